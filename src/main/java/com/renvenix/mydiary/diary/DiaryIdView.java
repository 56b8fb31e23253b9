/*
 * A View that only holds an int position, starting at -1. DiaryPagerView looks for this type among
 * a page's children and compares that position with its current item.
 */
package com.renvenix.mydiary.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DiaryIdView extends View {
	
	int position = -1;
	
	public DiaryIdView(Context context) {
		super(context);
	}
	
	public DiaryIdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiaryIdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
