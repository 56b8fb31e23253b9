package com.renvenix.mydiary.drop;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over a list of DropModel that DropGridView can reorder. Subclasses set dataList and
 * bind each cell with a DropHolder tag whose item is the cell's model.
 */
public abstract class DropAdapter extends BaseAdapter {

	protected ArrayList<DropModel> dataList = null;

	public DropAdapter() {
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * Moves the item to the position, shifting the items between, and redraws.
	 */
	public void moveItem(Object item, int position) {
		if (dataList.remove(item)) {
			dataList.add(position, (DropModel) item);
			notifyDataSetChanged();
		}
	}
}
