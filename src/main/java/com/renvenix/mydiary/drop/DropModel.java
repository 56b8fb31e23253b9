package com.renvenix.mydiary.drop;

/**
 * Base of the items a drop grid shows; itemClick marks the one item picked in a chooser.
 */
public class DropModel {
	private boolean itemClick = false;

	public boolean isItemClick() {
		return itemClick;
	}

	public void setItemClick(boolean itemClick) {
		this.itemClick = itemClick;
	}
}
