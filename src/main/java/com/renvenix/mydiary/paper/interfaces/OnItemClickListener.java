/*
 * Single-method callback that hands an item click's position and index to its implementer.
 */
package com.renvenix.mydiary.paper.interfaces;

public interface OnItemClickListener {

	public void onItemClick(int position, int index);
	
}
