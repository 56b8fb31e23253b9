/*
 * Stand-in for the Samsung S Pen SDK (a device SDK that no package registry serves): a plain
 * replacement that lets the editor run, with only the members the app uses.
 */
package com.samsung.spensdk.applistener;

import com.samsung.samm.common.SObject;

/** An inserted image or text object was selected or let go. */
public interface SObjectSelectListener {
	void onSObjectSelected(SObject sObject, boolean selected);
}
