/*
 * Stand-in for the TabsAdapter interface of the android-viewpagerextensions library
 * (com.astuetz.viewpager.extensions), which no package registry serves. Members the app calls only.
 */
package com.astuetz.viewpager.extensions;

import android.view.View;

public interface TabsAdapter {

	/** The tab view for the pager page at position. */
	View getView(int position);
}
