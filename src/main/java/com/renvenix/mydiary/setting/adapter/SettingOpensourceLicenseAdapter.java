package com.renvenix.mydiary.setting.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.mydiary.R;

import java.util.List;

/**
 * 라이선스 페이지 어뎁터: one page of licence text per tab.
 */
public class SettingOpensourceLicenseAdapter extends PagerAdapter {

	private Activity mContext = null;
	private List<String> descList = null;
	private int pageCount = 0;

	public SettingOpensourceLicenseAdapter(Activity ctx, List<String> descList, int pageCount) {
		mContext = ctx;
		this.descList = descList;
		this.pageCount = pageCount;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = mContext.getLayoutInflater().inflate(R.layout.setting_opensource_license_desc, container, false);
		((TextView) page.findViewById(R.id.license_desc)).setText(descList.get(position));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
