/*
 * Stand-in for the Samsung S Pen SDK (a device SDK that no package registry serves): a plain
 * replacement that lets the editor run, with only the members the app uses.
 */
package com.samsung.samm.common;

/** Options handed to the canvas before saving. */
public class SOptionSCanvas {
	public SAMMOption mSAMMOption = new SAMMOption();

	public static class SAMMOption {
		/** 0 saves the page at the canvas size, the only size the stand-in writes. */
		public void setSaveImageSize(int saveImageSize) {
		}
	}
}
