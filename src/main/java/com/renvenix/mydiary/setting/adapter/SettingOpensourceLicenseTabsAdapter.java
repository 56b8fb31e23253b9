/*
 * Builds the tab header views for the open-source license screen, one tab per title in the list
 * passed to the constructor.
 */
package com.renvenix.mydiary.setting.adapter;

import android.app.Activity;
import android.view.View;

import com.astuetz.viewpager.extensions.SwipeyTabButton;
import com.astuetz.viewpager.extensions.TabsAdapter;
import com.renvenix.mydiary.R;

import java.util.List;

public class SettingOpensourceLicenseTabsAdapter implements TabsAdapter {

	/**
	 * 컨텍스
	 */
	private Activity mContext = null;
	
	/**
	 * 리스트
	 */
	private List<String> dataList = null;
	
	/**
	 * 코드 생성자
	 * @param ctx
	 * @param dataList
	 */
	public SettingOpensourceLicenseTabsAdapter(Activity ctx,List<String> dataList) {
		mContext = ctx;
		this.dataList = dataList;
	}
	
	@Override
	public View getView(int position) {

		// A new tab button is inflated with no parent on every call, so tab views are never
		// reused.
		SwipeyTabButton tab = (SwipeyTabButton) mContext.getLayoutInflater().inflate(R.layout.setting_opensource_license_tab, null);

		// A position past the end of the list still gets a tab, but no text is set on it.
		if(position <dataList.size()) {
			tab.setText(dataList.get(position));
		} 
		
		return tab;
	}
}
