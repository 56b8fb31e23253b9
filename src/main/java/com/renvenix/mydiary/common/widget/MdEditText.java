/*
 * Plain EditText with only the constructor that layout inflation calls, taking context and
 * attributes.
 */
package com.renvenix.mydiary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MdEditText extends EditText {

	public MdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
