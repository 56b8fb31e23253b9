/*
 * Pairs a bitmap with its content size, which can be smaller than a power-of-two padded bitmap.
 */
package com.renvenix.mydiary.diary.activity.view.flip;

import android.graphics.Bitmap;

public class GLBitmap {
	/**
	 * Stays -1 until a capture or decode fills it in.
	 */
	public int width = -1;
	public int height = -1;
	public Bitmap bitmap = null;
}
