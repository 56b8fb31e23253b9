/*
 * Stand-in for the Samsung S Pen SDK (a device SDK that no package registry serves): a plain
 * replacement that lets the editor run, with only the members the app uses.
 */
package com.samsung.spensdk.applistener;

/** Called after every change of the canvas history. */
public interface HistoryUpdateListener {
	void onHistoryChanged(boolean canUndo, boolean canRedo);
}
