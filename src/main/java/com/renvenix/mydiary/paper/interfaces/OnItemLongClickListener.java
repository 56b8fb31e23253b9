/*
 * Single-method callback that passes a long-press position and index to its implementer.
 */
package com.renvenix.mydiary.paper.interfaces;

public interface OnItemLongClickListener {

	public void onLongClick(int position, int index);
	
}
