/*
 * Stand-in for the Samsung S Pen SDK (a device SDK that no package registry serves): a plain
 * replacement that lets the editor run, with only the members the app uses.
 */
package com.samsung.samm.common;

import android.graphics.Bitmap;

/** An image drawn into its rectangle. */
public class SObjectImage extends SObject {
	private Bitmap imageBitmap;

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}
}
