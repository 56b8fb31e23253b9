/*
 * Holds one flip page: on the main thread setView captures a view into bitmaps (a page screenshot,
 * a shadow strip and, for index -1 or a missing view, a last-page image), and later on the GL
 * thread buildTexture turns whichever bitmaps are present into textures and hands them to its
 * FlipDrawView. The pending bitmaps and the current texture are the state shared between the two
 * threads, so setView must come before buildTexture for a page to appear. The two device models
 * matched by isGLNotDevice get the square bitmap variants from GLDrawManager instead of the plain
 * ones.
 */
package com.renvenix.mydiary.diary.activity.view.flip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.application.GlobalApplication;
import com.renvenix.mydiary.common.log.Logger;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

public class ChildFlipView {
	private FlipDrawView drawView;
	/**
	 * Weak reference so this page does not keep the view alive; getView yields null once the view
	 * has been collected.
	 */
	private WeakReference<View> viewRef;
	/**
	 * -1 marks the last page, which gets the extra last-page bitmap in setView and the last-page
	 * quad when drawn.
	 */
	private int index = -1;
	private Texture texture;
	private GLBitmap screenshot;
	private GLBitmap shadowBitmap;
	private GLBitmap lastPageBitmap;
	private Texture shadowTexture;
	private Texture lastPageTexture;

	private final String GALAXY_NEXUS = "Galaxy Nexus";
	private final String GALAXY_S4 = "SHV-E300S";

	public ChildFlipView() {
		drawView = new FlipDrawView();
	}

	/**
	 * Must run on the GL thread with a current context, since old textures are destroyed with gl
	 * directly. Each bitmap is uploaded only while still present and is then recycled, so
	 * repeating the call without a new setView leaves the existing textures in place.
	 */
	public void buildTexture(FlipRenderer renderer, GL10 gl) {
		if (shadowBitmap != null && shadowBitmap.bitmap != null) {
			if (shadowTexture != null)
				shadowTexture.destroy(gl);
			shadowTexture = Texture.getTexture2D(shadowBitmap, renderer, gl);
			GLDrawManager.recycleBitmap(shadowBitmap);
			drawView.setShadowTexture(shadowTexture);
		}

		if (lastPageBitmap != null && lastPageBitmap.bitmap != null) {
			if (lastPageTexture != null)
				lastPageTexture.destroy(gl);
			lastPageTexture = Texture.getTexture2D(lastPageBitmap, renderer, gl);
			GLDrawManager.recycleBitmap(lastPageBitmap);
			drawView.setLastPageTexture(lastPageTexture);
		}

		if (screenshot != null && screenshot.bitmap != null) {
			if (texture != null)
				texture.destroy(gl);

			texture = Texture.getTexture2D(screenshot, renderer, gl);
			GLDrawManager.recycleBitmap(screenshot);
			drawView.setTexture(texture);

			// Page corners in texture pixel units: (0,h), (0,0), (w,0), (w,h); FlipDrawView reads
			// w back from element 9, so a 480-wide texture puts 480 there.
			float h = texture.getHeight();
			float w = texture.getWidth();
			drawView.setDrawViewVertices(new float[] { 0, h, 0, 0, 0, 0, w, 0,
					0, w, h, 0 });
		}
	}

	public int getIndex() {
		return index;
	}

	public View getView() {
		return viewRef != null ? viewRef.get() : null;
	}

	/**
	 * Returns false when the page is already current and true when new bitmaps were prepared and a
	 * buildTexture pass is needed; throws off the main thread.
	 */
	public boolean setView(int index, View view) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("is Not Main Thread");
		}

		this.index = index;

		// The same view with either a screenshot still waiting for upload or a live texture on the
		// GPU needs no rebuild, so only the index is updated.
		if (getView() == view
				&& ((this.screenshot != null && this.screenshot.bitmap != null) || Texture.isValidTexture(texture)))
			return false;

		viewRef = null;
		if (texture != null) {
			// Destruction is deferred because this runs on the main thread, which has no GL
			// context.
			texture.postDestroy();
			texture = null;
		}

		GLDrawManager.recycleBitmap(screenshot);
		GLDrawManager.recycleBitmap(shadowBitmap);
		GLDrawManager.recycleBitmap(lastPageBitmap);
		Logger.e("Build.MODEL : " + Build.MODEL);
		String deviceModel = Build.MODEL;

		if (view != null) {
			viewRef = new WeakReference<View>(view);
			if (index == -1) {
				if (deviceModel != null && isGLNotDevice(deviceModel)) {
					Bitmap bitmap = BitmapFactory.decodeResource(GlobalApplication.getInstance().getResources(),
							R.drawable.viewer_last);
					this.lastPageBitmap = GLDrawManager.makeGLBitmapSquare(bitmap);
				} else {
					this.lastPageBitmap = GLDrawManager.makeGLBitmap(R.drawable.viewer_last);
				}
			}

			if (deviceModel != null && isGLNotDevice(deviceModel))
				screenshot = GLDrawManager.takeScreenshotSquare(view);
			else
				screenshot = GLDrawManager.takeScreenshot(view);
		} else {
			// With no view there is no screenshot to take, only the last-page image, whatever the
			// index.
			if (deviceModel != null && isGLNotDevice(deviceModel)) {
				Bitmap bitmap = BitmapFactory.decodeResource(GlobalApplication.getInstance().getResources(),
						R.drawable.viewer_last);
				this.lastPageBitmap = GLDrawManager.makeGLBitmapSquare(bitmap);
			} else {
				this.lastPageBitmap = GLDrawManager.makeGLBitmap(R.drawable.viewer_last);
			}
		}

		if (deviceModel != null && isGLNotDevice(deviceModel)) {
			Bitmap bitmap = BitmapFactory.decodeResource(GlobalApplication.getInstance()
					.getResources(), R.drawable.viewer_shadow_page);
			this.shadowBitmap = GLDrawManager.makeGLBitmapSquare(bitmap);
		} else {
			this.shadowBitmap = GLDrawManager.makeGLBitmap(R.drawable.viewer_shadow_page);
		}

		return true;
	}

	public boolean isGLNotDevice(String device) {
		return device.equals(GALAXY_NEXUS) || device.equals(GALAXY_S4);
	}
	
	public Texture getTexture() {
		return this.texture;
	}

	public FlipDrawView getDrawView() {
		return drawView;
	}

	public void setDrawView(FlipDrawView drawView) {
		this.drawView = drawView;
	}

	public void abandonTexture() {
		this.texture = null;
	}

	public void recycleBitmap() {
		GLDrawManager.recycleBitmap(screenshot);
		GLDrawManager.recycleBitmap(shadowBitmap);
		GLDrawManager.recycleBitmap(lastPageBitmap);
	}
}
