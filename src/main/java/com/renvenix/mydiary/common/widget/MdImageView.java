/*
 * ImageView subclass with three constructors that pass straight to ImageView; nothing else is
 * overridden, so it behaves exactly like a stock ImageView.
 */
package com.renvenix.mydiary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MdImageView extends ImageView{

    public MdImageView(Context context) {
        super(context);
    }

    public MdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
