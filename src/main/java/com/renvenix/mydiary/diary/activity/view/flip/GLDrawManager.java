package com.renvenix.mydiary.diary.activity.view.flip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.renvenix.mydiary.common.application.GlobalApplication;

/**
 * The Class GLDrawManager.
 */
public class GLDrawManager {
	/**
	 * Multiply degrees by π/180 for radians, or radians by 180/π for degrees.
	 */
	public static final float TO_RADIANS = 0.017453294F;
	public static final float TO_DEGREES = 57.295776F;

	public static void recycleBitmap(Bitmap bm) {
		if (bm != null) {
			bm.recycle();
		}
	}

	public static void recycleBitmap(GLBitmap glBitmap) {
		if (glBitmap != null && glBitmap.bitmap != null) {
			glBitmap.bitmap.recycle();
			// Clearing the field makes a second call do nothing.
			glBitmap.bitmap = null;
		}
	}

	/**
	 * Draws the view into a bitmap of the view's size.
	 *
	 * @param view the view to capture
	 * @return the captured bitmap, or null if the view is null or has no size
	 */
	public static GLBitmap takeScreenshot(View view) {
		GLBitmap result = null;
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
			// RGB_565 has no alpha and uses two bytes per pixel.
			Bitmap.Config config = Bitmap.Config.RGB_565;
			result = new GLBitmap();
			result.width = view.getWidth();
			result.height = view.getHeight();
			result.bitmap = Bitmap.createBitmap(view.getWidth(),
					view.getHeight(), config);
			Canvas c = new Canvas(result.bitmap);
			view.draw(c);
		}
		return result;
	}

	/**
	 * Draws the view into a bitmap whose sides are rounded up to powers of two.
	 *
	 * @param view the view to capture
	 * @return the captured bitmap, or null if the view is null or has no size
	 */
	public static GLBitmap takeScreenshotSquare(View view) {
		GLBitmap result = null;
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
			// round each side up to the next power of two
			int width = Integer.highestOneBit(view.getWidth() - 1) << 1;
			// For example, 720 gives highestOneBit(719) = 512, doubled to 1024. An exact 512 stays
			// 512.
			int height = Integer.highestOneBit(view.getHeight() - 1) << 1;
			Bitmap.Config config = Bitmap.Config.RGB_565;
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
					view.getHeight(), config);
			Canvas c = new Canvas(bitmap);
			view.draw(c);
			result = new GLBitmap();
			// The recorded size is the view's, not the padded bitmap's.
			result.width = view.getWidth();
			result.height = view.getHeight();
			result.bitmap = Bitmap.createBitmap(width, height, config);
			Canvas result_c = new Canvas(result.bitmap);
			// The capture sits in the top-left corner; the padding stays empty.
			result_c.drawBitmap(bitmap, 0.0f, 0.0f, null);
			if (bitmap != null)
				bitmap.recycle();
		}
		return result;
	}

	/**
	 * Decodes a drawable resource into a GL bitmap.
	 *
	 * @param id the id
	 * @return the gL bitmap
	 */
	public static GLBitmap makeGLBitmap(int id) {
		GLBitmap glbitmap = new GLBitmap();
		glbitmap.bitmap = BitmapFactory.decodeResource(GlobalApplication
				.getInstance().getResources(), id);
		glbitmap.width = glbitmap.bitmap.getWidth();
		glbitmap.height = glbitmap.bitmap.getHeight();
		return glbitmap;
	}

	/**
	 * Make a bitmap square.
	 *
	 * @param bitmap the need to make bitmap
	 * @return the gL bitmap
	 */
	public static GLBitmap makeGLBitmapSquare(Bitmap bitmap) {
		// ARGB_8888 keeps alpha, unlike the RGB_565 screenshots.
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		GLBitmap glbitmap = new GLBitmap();
		glbitmap.width = bitmap.getWidth();
		glbitmap.height = bitmap.getHeight();
		// round each side up to the next power of two
		int width = Integer.highestOneBit(bitmap.getWidth() - 1) << 1;
		int height = Integer.highestOneBit(bitmap.getHeight() - 1) << 1;
		glbitmap.bitmap = Bitmap.createBitmap(width, height, config);
		Canvas c = new Canvas(glbitmap.bitmap);
		// The source is placed top-left; glbitmap keeps its unpadded size.
		c.drawBitmap(bitmap, 0.0f, 0.0f, null);
		if (bitmap != null)
			bitmap.recycle();

		return glbitmap;
	}
}
