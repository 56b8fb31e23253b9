/*
 * A ViewPager that highlights the selected page and keeps an optional "n/total" indicator TextView
 * in step. The page-change listener and setCurrentItem run the same pass. Every child page is
 * dimmed to ALPHA and shrunk to RATE. Then the page whose DiaryIdView child holds the current
 * index is restored to full size and opacity and plays the scale animation. setAdapter remembers
 * the old index and selects it again on a later looper turn, clamped to the new count.
 */
package com.renvenix.mydiary.diary;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renvenix.mydiary.R;

public class DiaryPagerView extends ViewPager {
	
	private Animation waveScaleAnimation = null;
	
	/**
	 * Opacity for pages that are not selected; the selected page goes back to 1.
	 */
	public static final float ALPHA = 0.5f;
	
	/**
	 * Scale factor on both axes for pages that are not selected; for example, a 400px-wide page
	 * draws at 320px.
	 */
	public static final float RATE = 0.8f;
	
	private TextView	viewPagerIndicateText = null;
	
	/**
	 * Registered by both constructors, so swipes and programmatic changes both reach
	 * onPageSelected.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			
			if (viewPagerIndicateText != null)
				viewPagerIndicateText.setText((position + 1) + "/" + getAdapter().getCount());
			
			// Each direct child is cast to ViewGroup, so every page view the adapter supplies must
			// be a ViewGroup.
			for (int i = 0; i < getChildCount(); i++) {
				View itemView = getChildAt(i);
				
				itemView.setAlpha(ALPHA);
				itemView.setScaleX(RATE);
				itemView.setScaleY(RATE);
				
				for(int j = 0; j < ((ViewGroup) itemView).getChildCount(); j++) {
					View v = ((ViewGroup) itemView).getChildAt(j);
					
					// Pages are matched by the position stored in their DiaryIdView and not by
					// child index, because a ViewPager's child order does not track adapter
					// positions.
					if (v instanceof DiaryIdView && ((DiaryIdView) v).getPosition() == getCurrentItem()) {
						
						itemView.setAlpha(1f);
						itemView.setScaleX(1f);
						itemView.setScaleY(1f);
						itemView.startAnimation(waveScaleAnimation);
						break;
					}
				}
			}
		}
		
		@Override
		public void onPageScrolled(int position, float rate, int x) {

		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};

	public DiaryPagerView(Context context) {
		super(context);
		
		setOnPageChangeListener(onPageChangeListener);
		waveScaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale);
	}

	public DiaryPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOnPageChangeListener(onPageChangeListener);
		waveScaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale);
	}
	
	@Override
	public void setAdapter(final PagerAdapter adapter) {
		// Read before super.setAdapter, which resets the current item to 0 when an adapter was
		// already attached.
		final int position = getCurrentItem();
		
		super.setAdapter(adapter);
		
		// Posted so the selection runs after the new adapter's pages exist. For example, old index
		// 4 with a new count of 3 selects item 2 without animation.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				
				if (adapter.getCount() > position)
					DiaryPagerView.this.setCurrentItem(position, false);
				else
					DiaryPagerView.this.setCurrentItem(adapter.getCount() - 1, false);
			}
		});		
	}
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
		
		// Posted so the highlight pass sees the children laid out for the new item. The indicator
		// update is skipped while no adapter is set.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				
				if (viewPagerIndicateText != null && getAdapter() != null)
					viewPagerIndicateText.setText((getCurrentItem() + 1) + "/" + getAdapter().getCount());
				
				for (int i = 0; i < getChildCount(); i++) {
					View itemView = getChildAt(i);
					
					itemView.setAlpha(ALPHA);
					itemView.setScaleX(RATE);
					itemView.setScaleY(RATE);
					
					for(int j = 0; j < ((ViewGroup) itemView).getChildCount(); j++) {
						View v = ((ViewGroup) itemView).getChildAt(j);
						
						if (v instanceof DiaryIdView && ((DiaryIdView) v).getPosition() == getCurrentItem()) {
							itemView.setAlpha(1f);
							itemView.setScaleX(1f);
							itemView.setScaleY(1f);
							itemView.startAnimation(waveScaleAnimation);
							break;
						}
					}
				}
			}
		});
		
	}
	
	public TextView getViewPagerIndicateText() {
		return viewPagerIndicateText;
	}

	public void setViewPagerIndicateText(TextView viewPagerIndicateText) {
		this.viewPagerIndicateText = viewPagerIndicateText;
	}
}
