/*
 * Shows open-source license texts as swipeable pages under a tab strip. onCreate fills titleList
 * and descList in matching order, builds the pager adapter from descList with a page count equal
 * to the number of titles, then gives the tab view titleList and links it to the same ViewPager so
 * tabs and pages move together. setData must run before either adapter is built, since both read
 * the lists.
 */
package com.renvenix.mydiary.setting.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.astuetz.viewpager.extensions.SwipeyTabsView;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.setting.adapter.SettingOpensourceLicenseAdapter;
import com.renvenix.mydiary.setting.adapter.SettingOpensourceLicenseTabsAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingOpensourceLicenseActivity extends BaseActivity {
	/**
	 * Parallel lists: the title at index i labels the description at index i; setData adds three
	 * of each.
	 */
	private List<String> titleList = new ArrayList<String>();
	private List<String> descList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_opensource_license);
		setActionBarTitle(R.string.setting_46_2);
		setActionBarBack(true);

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

		// 데이터 셋팅
		setData();
		// 뷰페이져 셋팅
		initViewPager(titleList.size(), viewPager);

		//탭 셋팅
		SwipeyTabsView swipeyTabsView = (SwipeyTabsView) findViewById(R.id.swipey_tabs);
		// The tab adapter reads titleList, which setData has already filled, so tab count matches
		// page count.
		SettingOpensourceLicenseTabsAdapter settingOpensourceLicenseTabsAdapter = new SettingOpensourceLicenseTabsAdapter(this, titleList);
		swipeyTabsView.setAdapter(settingOpensourceLicenseTabsAdapter);
		swipeyTabsView.setViewPager(viewPager);
	}

	/**
	 * 데이터 셋팅
	 */
	private void setData() {
		// Titles and descriptions are added in the same order so each index pairs one tab with its
		// page.
		String androidLicenseTitleStr = getString(R.string.setting_license_title_android);
		String spenLicenseTitleStr = getString(R.string.setting_license_title_spen);
		String viewpagerextensionsLicenseTitleStr = getString(R.string.setting_license_title_viewpagerextensions);

		titleList.add(androidLicenseTitleStr);
		titleList.add(spenLicenseTitleStr);
		titleList.add(viewpagerextensionsLicenseTitleStr);

		String androidLicenseDescStr = getString(R.string.setting_license_desc_android);
		String spenLicenseDescStr = getString(R.string.setting_license_desc_spen);
		String viewpagerextensionsLicenseDescStr = getString(R.string.setting_license_desc_viewpagerextensions);

		descList.add(androidLicenseDescStr);
		descList.add(spenLicenseDescStr);
		descList.add(viewpagerextensionsLicenseDescStr);
	}

	/**
	 * 뷰페이져
	 */
	private void initViewPager(int pageCount, ViewPager viewPager) {
		// Page count is passed separately from descList; both are 3 here, so every page has a
		// description.
		SettingOpensourceLicenseAdapter mPagerAdapter = new SettingOpensourceLicenseAdapter (SettingOpensourceLicenseActivity.this,
				descList,
				pageCount);

		viewPager.setAdapter(mPagerAdapter);
		// Open on the first page with no gap between pages.
		viewPager.setCurrentItem(0);
		viewPager.setPageMargin(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home icon acts as the back key.
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; goto parent activity.
			onBackPressed(); 
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
