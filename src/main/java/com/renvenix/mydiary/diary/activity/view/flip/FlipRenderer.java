/*
 * Drives GLSurfaceView rendering for the flip pages: it sets fixed GL state and a projection, and
 * on each frame first destroys textures queued from other threads, then hands drawing to FlipView.
 * Texture reloads requested through updateTexture are ignored until the surface exists, and each
 * new surface triggers a full reload.
 */
package com.renvenix.mydiary.diary.activity.view.flip;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.View;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FlipRenderer implements GLSurfaceView.Renderer {
	private FlipViewController flipViewController;
	private FlipView flipView;
	private boolean created = false;
	private final ArrayList<Texture> postDestroyTextures = new ArrayList<Texture>();
	private int width;
	private int height = 0;

	public FlipRenderer(FlipViewController flipViewController, FlipView flipView) {
		this.flipViewController = flipViewController;
		this.flipView = flipView;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

		// A new surface brings a new GL context whose earlier textures no longer exist, so the
		// view's textures are invalidated and reloaded.
		created = true;
		flipView.invalidateTexture();
		flipViewController.reloadTexture();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45, 1.0f, 0.1f, 100.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		gl.glTranslatef(0, 0, -1.206f);
		// Shifts the 0..1 page mesh so its centre sits on the viewing axis.
		gl.glTranslatef(-0.5f, -0.5f, 0);
		// Textures are destroyed here because this is the GL thread; postDestroyTexture may be
		// called from any thread, hence the lock on the shared list.
		synchronized (postDestroyTextures) {
			for (Texture texture : postDestroyTextures)
				texture.destroy(gl);
			postDestroyTextures.clear();
		}

		flipView.draw(this, gl, width, height);
	}

	public void postDestroyTexture(Texture texture) {
		synchronized (postDestroyTextures) {
			postDestroyTextures.add(texture);
		}
	}

	public void updateTexture(int frontIndex, View frontView, int backIndex, View backView) {
		if (!created)
			return;
		flipView.reloadTexture(frontIndex, frontView, backIndex, backView);
		flipViewController.getSurfaceView().requestRender();
	}
}
