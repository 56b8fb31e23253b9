package com.renvenix.mydiary.diary.activity.view.flip;

import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture made from a page bitmap. Width and height are those of the source, the bitmap
 * sizes those of the uploaded, possibly padded, bitmap.
 */
public class Texture {
	private final int[] id = new int[1];
	private int width, height, bitmapWidth, bitmapHeight;
	private boolean destroyed = false;
	private FlipRenderer renderer;

	/**
	 * Uploads the bitmap at once on the GL thread, so the caller may recycle it afterwards.
	 */
	public static Texture getTexture2D(GLBitmap bmp, FlipRenderer renderer, GL10 gl) {
		Texture texture = new Texture();
		texture.renderer = renderer;
		texture.width = bmp.width;
		texture.height = bmp.height;
		texture.bitmapWidth = bmp.bitmap.getWidth();
		texture.bitmapHeight = bmp.bitmap.getHeight();
		gl.glGenTextures(1, texture.id, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.id[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp.bitmap, 0);
		return texture;
	}

	public static boolean isValidTexture(Texture texture) {
		return texture != null && !texture.destroyed;
	}

	public void destroy(GL10 gl) {
		if (!destroyed) {
			gl.glDeleteTextures(1, id, 0);
			destroyed = true;
		}
	}

	/**
	 * From a thread without GL: the renderer deletes the texture before its next frame.
	 */
	public void postDestroy() {
		renderer.postDestroyTexture(this);
	}

	public int[] getId() {
		return id;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}
}
