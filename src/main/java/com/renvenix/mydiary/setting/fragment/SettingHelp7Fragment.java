package com.renvenix.mydiary.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.fragment.BaseFragment;

/**
 * Help page 8 of 8.
 */
public class SettingHelp7Fragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setting_help7_fragment, container, false);
	}
}
