/*
 * Converts between Bitmap and Drawable, using BitmapDrawable in both directions.
 */
package com.renvenix.mydiary.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtil {
    public static Drawable convertBitmapToDrawable(Context context, Bitmap bmp) {
        if (bmp == null){
			return null;
		} else {
			return new BitmapDrawable(context.getResources(), bmp);
        }
    }

    /**
     * Accepts only a BitmapDrawable; any other Drawable type makes the cast throw
     * ClassCastException.
     */
    public static Bitmap convertDrawableToBitmap(Drawable d) {
        return  ((BitmapDrawable)d).getBitmap();
    }
}
