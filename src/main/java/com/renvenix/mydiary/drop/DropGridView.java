package com.renvenix.mydiary.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid whose cells are reordered by dragging: a long press picks the cell up, moving the finger
 * over another cell moves the picked model there in the adapter's list, and lifting the finger
 * drops it. Without a long press it behaves as a plain GridView; callers turn dragging off with
 * setLongClickable(false) or their own long-click listener.
 */
public class DropGridView extends GridView {

	private static final float DRAG_ALPHA = 0.5f;

	/** view: the picked cell; droped: the cell it was last moved over. */
	private AnimationView dragView = null;

	/** The model of the picked cell, kept because cells are rebound while they move. */
	private Object dragItem = null;

	public DropGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!(getAdapter() instanceof DropAdapter) || !(view.getTag() instanceof DropHolder)) {
					return false;
				}
				dragView = new AnimationView();
				dragView.view = view;
				dragItem = ((DropHolder) view.getTag()).item;
				view.setAlpha(DRAG_ALPHA);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		DropAdapter adapter = (DropAdapter) getAdapter();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && position != adapter.dataList.indexOf(dragItem)) {
				dragView.droped = getChildAt(position - getFirstVisiblePosition());
				adapter.moveItem(dragItem, position);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setAlpha(1f);
			}
			dragView = null;
			break;
		}
		return true;
	}
}
