package com.renvenix.mydiary.editor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Splits a fixed array of item layouts into pages of at most PAGE_ITEM_COUNT items each.
 */
public class SingleLinePagerAdapter extends PagerAdapter {

	final int PAGE_ITEM_COUNT = 5;
	private int pageCount = 0;
	private int itemCount = 0;

	private LinearLayout[] itemLayout = null;

	private Context context = null;
	
	/**
	 * One flag per page. Set while a page holds its items, and cleared when the page is destroyed.
	 * Adding an item view that already has a parent throws IllegalStateException.
	 */
	private boolean[] pageFlag = null;

	public SingleLinePagerAdapter(Context ctx, LinearLayout[] itemLayout) {

		this.context = ctx;
		this.itemLayout = itemLayout;
		itemCount = itemLayout.length;
		// For example, 12 items give ceil(12 / 5) = 3 pages, and the last page holds 2 items.
		pageCount = (int)Math.ceil((float)itemCount / (float)PAGE_ITEM_COUNT);

		pageFlag = new boolean[pageCount];
		
		for(int i=0; i<pageFlag.length; i++) {
			pageFlag[i]  = false;
		}
		
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	/**
	 * Destroyed pages release their items and are removed from the container.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		LinearLayout pageLayout = (LinearLayout) view;
		pageLayout.removeAllViews();
		container.removeView(pageLayout);
		pageFlag[position] = false;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		LinearLayout pageLayout = new LinearLayout(context);

		int nowItemPosition = 0;
		
		for (int i = 0; i < pageCount; i++) {
			if (position == i) {
				
				// Item views are added to a page only once
				if(!pageFlag[i]) {
					nowItemPosition = i * PAGE_ITEM_COUNT;
					
					// This branch is true when the item count is a multiple of 5, so every page is
					// full. For example, 10 items give 2 pages.
					if (pageCount == (itemLayout.length / PAGE_ITEM_COUNT)) {
						for (int j = nowItemPosition; j < (nowItemPosition + PAGE_ITEM_COUNT); j++) {
							pageLayout.addView(itemLayout[j]);
						}
					} else {
						if (position == (pageCount - 1)) {
							for (int j = nowItemPosition; j < itemLayout.length; j++) {
								pageLayout.addView(itemLayout[j]);
							}
						} else if (position < (pageCount)) {
							for (int j = nowItemPosition; j < (nowItemPosition + PAGE_ITEM_COUNT); j++) {
								pageLayout.addView(itemLayout[j]);
							}
						}
					}
					pageFlag[i] = true;
				}
			}
		}

		container.addView(pageLayout);

		return pageLayout;
	}

}
