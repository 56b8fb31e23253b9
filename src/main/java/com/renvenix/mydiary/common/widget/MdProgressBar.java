/*
 * ProgressBar subclass whose three constructors forward their arguments unchanged to ProgressBar;
 * nothing else is overridden, so it acts as a stock ProgressBar.
 */
package com.renvenix.mydiary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MdProgressBar extends ProgressBar{

    public MdProgressBar(Context context) {
        super(context);
    }

    public MdProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public MdProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
