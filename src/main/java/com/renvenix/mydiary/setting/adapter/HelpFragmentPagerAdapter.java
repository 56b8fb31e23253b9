/*
 * Supplies a pager with eight help pages that are built once in the constructor and kept in a list
 * whose order fixes the page order. getItem and getCount both read that list, so valid positions
 * run from 0 to 7.
 */
package com.renvenix.mydiary.setting.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.renvenix.mydiary.common.fragment.BaseFragment;
import com.renvenix.mydiary.common.viewpager.FragmentPagerAdapter;
import com.renvenix.mydiary.setting.fragment.SettingHelp0Fragment;
import com.renvenix.mydiary.setting.fragment.SettingHelp1Fragment;
import com.renvenix.mydiary.setting.fragment.SettingHelp2Fragment;
import com.renvenix.mydiary.setting.fragment.SettingHelp3Fragment;
import com.renvenix.mydiary.setting.fragment.SettingHelp4Fragment;
import com.renvenix.mydiary.setting.fragment.SettingHelp5Fragment;
import com.renvenix.mydiary.setting.fragment.SettingHelp6Fragment;
import com.renvenix.mydiary.setting.fragment.SettingHelp7Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 도움말 어뎁터.
 *
 */
public class HelpFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * 설정에서 쓰일 프래그먼트
	 */
	private List<BaseFragment> settingHelpFragments = new ArrayList<BaseFragment>();
	
	/**
	 * 코드 생성자
	 * @param fm
	 */
	public HelpFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		// Adding order is page order: the first fragment added is shown at position 0 and the last
		// at position 7.
		settingHelpFragments.add(new SettingHelp0Fragment());
		settingHelpFragments.add(new SettingHelp1Fragment());
		settingHelpFragments.add(new SettingHelp2Fragment());
		settingHelpFragments.add(new SettingHelp3Fragment());
		settingHelpFragments.add(new SettingHelp4Fragment());
		settingHelpFragments.add(new SettingHelp5Fragment());
		settingHelpFragments.add(new SettingHelp6Fragment());
		settingHelpFragments.add(new SettingHelp7Fragment());
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the same prebuilt instance for a given position each time; a position outside 0
		// to 7 throws from List.get.
		return settingHelpFragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// -2: 항상 위치 없음(POSITION_NONE)으로 처리
		return -2;
	}

	@Override
	public int getCount() {
		// Always 8, since the list is filled only in the constructor.
		return settingHelpFragments.size();
	}
}
