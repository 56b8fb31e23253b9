/*
 * Callback with one no-argument method, onDeleteSuccess, and no failure counterpart.
 */
package com.renvenix.mydiary.paper.interfaces;

public interface OnPaperDeleteListener {

	public void onDeleteSuccess();

}
