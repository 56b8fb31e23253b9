/*
 * Stand-in for the Samsung S Pen SDK (a device SDK that no package registry serves): a plain
 * replacement that lets the editor run, with only the members the app uses.
 */
package com.samsung.samm.common;

import android.graphics.RectF;

/** An object placed on the canvas inside a rectangle. */
public class SObject {
	private RectF rect = new RectF();

	public void setRect(RectF rect) {
		this.rect = new RectF(rect);
	}

	public RectF getRect() {
		return rect;
	}
}
