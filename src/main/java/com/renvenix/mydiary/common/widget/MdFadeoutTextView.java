package com.renvenix.mydiary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text used as a button: it fades while pressed and stays faded while disabled.
 */
public class MdFadeoutTextView extends TextView {

	public MdFadeoutTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(!isEnabled() ? 0.4f : isPressed() ? 0.6f : 1f);
	}
}
