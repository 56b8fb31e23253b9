/*
 * Stand-in for the Samsung S Pen SDK (a device SDK that no package registry serves): a plain
 * replacement that lets the editor run, with only the members the app uses.
 */
package com.samsung.spensdk.applistener;

/** Choices made in the text setting panel. */
public interface SettingTextChangeListener {
	void onTextAlignmentChanged(int alignment);

	void onTextColorChanged(int textColor);

	void onTextFontChanged(String font);

	void onTextSizeChanged(int size);

	void onTextStyleChanged(int style);
}
