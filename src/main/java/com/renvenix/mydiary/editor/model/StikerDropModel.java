package com.renvenix.mydiary.editor.model;

import android.graphics.Bitmap;

/**
 * The sticker being dragged onto the page and where StikerDropView draws it.
 */
public class StikerDropModel {

	private Bitmap bitmap;
	private boolean enable;
	private float x;
	private float y;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Ends the drag: hides the preview and resets its position. The bitmap stays, because the drop
	 * inserts it after this call.
	 */
	public void clear() {
		enable = false;
		x = 0;
		y = 0;
	}
}
