/*
 * Stand-in for the Samsung S Pen SDK (a device SDK that no package registry serves): a plain
 * replacement that lets the editor run, with only the members the app uses.
 */
package com.samsung.spensdk.applistener;

import android.view.MotionEvent;
import android.view.View;

/** Sees every canvas touch first; returning true keeps the canvas from handling it. */
public interface SPenTouchListener {
	void onTouchButtonUp(View v, MotionEvent ev);

	void onTouchButtonDown(View v, MotionEvent ev);

	boolean onTouchFinger(View v, MotionEvent ev);

	boolean onTouchPen(View v, MotionEvent ev);

	boolean onTouchPenEraser(View v, MotionEvent ev);
}
