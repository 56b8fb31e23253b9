/*
 * Stand-in for the Samsung S Pen SDK (a device SDK that no package registry serves): a plain
 * replacement that lets the editor run, with only the members the app uses.
 */
package com.samsung.spensdk.applistener;

/** Called once, on the UI thread, when the canvas is ready for content. */
public interface SCanvasInitializeListener {
	void onInitialized();
}
