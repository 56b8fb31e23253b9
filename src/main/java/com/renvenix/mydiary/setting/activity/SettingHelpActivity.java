package com.renvenix.mydiary.setting.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.setting.adapter.HelpFragmentPagerAdapter;

/**
 * 도움말: eight help pages in a pager.
 */
public class SettingHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help_activity);
		setActionBarTitle(R.string.setting_05);
		setActionBarBack(true);

		ViewPager viewPager = (ViewPager) findViewById(R.id.setting_help_viewpager);
		viewPager.setAdapter(new HelpFragmentPagerAdapter(getFragmentManager()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
