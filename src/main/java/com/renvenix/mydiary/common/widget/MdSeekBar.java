/*
 * SeekBar subclass whose three constructors forward directly to SeekBar; it overrides nothing else
 * and behaves like a stock SeekBar in layouts.
 */
package com.renvenix.mydiary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MdSeekBar extends SeekBar{

    public MdSeekBar(Context context) {
        super(context);
    }

    public MdSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public MdSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
