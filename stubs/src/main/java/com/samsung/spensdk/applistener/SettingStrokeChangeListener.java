/*
 * Stand-in for the Samsung S Pen SDK (a device SDK that no package registry serves): a plain
 * replacement that lets the editor run, with only the members the app uses.
 */
package com.samsung.spensdk.applistener;

/** Choices made in the pen and eraser setting panels. */
public interface SettingStrokeChangeListener {
	void onStrokeWidthChanged(int strokeWidth);

	void onStrokeStyleChanged(int strokeStyle);

	void onStrokeAlphaChanged(int strokeAlpha);

	void onEraserWidthChanged(int eraserWidth);

	void onStrokeColorChanged(int strokeColor);

	void onClearAll(boolean undoWarning);
}
