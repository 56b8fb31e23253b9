/*
 * Single-method callback that passes a position and an index to its implementer.
 */
package com.renvenix.mydiary.paper.interfaces;

public interface OnCheckBoxClickListener {

	public void onClick(int position, int index);
	
}
