/*
 * Stand-in for SwipeyTabsView of the android-viewpagerextensions library
 * (com.astuetz.viewpager.extensions), which no package registry serves. A plain tab strip: one tab
 * per pager page from the TabsAdapter; tapping a tab turns the pager to its page, and the tab of
 * the current page is shown selected.
 */
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SwipeyTabsView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private TabsAdapter adapter = null;
	private ViewPager pager = null;

	public SwipeyTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(TabsAdapter adapter) {
		this.adapter = adapter;
		initTabs();
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(this);
		initTabs();
	}

	private void initTabs() {
		removeAllViews();
		if (adapter == null || pager == null || pager.getAdapter() == null) {
			return;
		}
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			View tab = adapter.getView(i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
