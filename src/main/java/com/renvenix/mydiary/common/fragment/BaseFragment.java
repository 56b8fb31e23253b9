package com.renvenix.mydiary.common.fragment;

import android.app.Fragment;

import com.renvenix.mydiary.paper.interfaces.OnItemClickListener;

/**
 * Base of the app's framework fragments. The host activity registers the listener that a
 * fragment reports its item clicks to.
 */
public class BaseFragment extends Fragment {

	private OnItemClickListener onItemClickListener = null;

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
