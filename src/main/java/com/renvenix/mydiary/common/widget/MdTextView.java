package com.renvenix.mydiary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Adds no behavior. The two-argument constructor lets layouts inflate it from XML.
 */
public class MdTextView extends TextView {

	public MdTextView(Context context) {
		super(context);
	}

	public MdTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MdTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
