/*
 * Plain TextView with only the constructor that layout inflation calls, taking context and
 * attributes.
 */
package com.renvenix.mydiary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MdTextView extends TextView {

	public MdTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
