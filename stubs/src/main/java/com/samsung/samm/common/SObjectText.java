/*
 * Stand-in for the Samsung S Pen SDK (a device SDK that no package registry serves): a plain
 * replacement that lets the editor run, with only the members the app uses.
 */
package com.samsung.samm.common;

/** Text written inside its rectangle; the size is in the SDK's small units (about 4 px each). */
public class SObjectText extends SObject {
	private int color = 0xFF000000;
	private int style;
	private float size = 10;
	private String text = "";

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/** A {@link android.graphics.Typeface} style such as Typeface.NORMAL. */
	public void setStyle(int style) {
		this.style = style;
	}

	public int getStyle() {
		return style;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public float getSize() {
		return size;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
