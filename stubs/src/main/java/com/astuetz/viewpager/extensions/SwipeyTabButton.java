/*
 * Stand-in for SwipeyTabButton of the android-viewpagerextensions library
 * (com.astuetz.viewpager.extensions), which no package registry serves: a plain button used as one
 * tab of SwipeyTabsView.
 */
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SwipeyTabButton extends Button {

	public SwipeyTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
