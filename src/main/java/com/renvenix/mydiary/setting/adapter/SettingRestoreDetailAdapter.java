/*
 * Feeds a list view with backup entries, one row per RestoreModel showing its title, its size text
 * and its file path. getView reuses recycled rows through a Holder stored in each row's tag, so
 * the three TextView lookups happen only when a row is first inflated. The adapter holds the
 * caller's list itself rather than a copy, so changes to that list appear on the next refresh.
 */
package com.renvenix.mydiary.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.setting.model.RestoreModel;

import java.util.ArrayList;

/**
 * 설정 백업 복원 상세 어뎁터
 *
 */
public class SettingRestoreDetailAdapter extends BaseAdapter {
	
	/**
	 * 컨텍스트
	 */
	private Context context = null;
	
	/**
	 * 복원 모델 리스트
	 */
	private ArrayList<RestoreModel> restoreList = null;
	
	/**
	 * 홀더 클래스
	 *
	 */
	class Holder{
		// 타이틀, 용량,파일경
		public TextView title = null,space = null,filePath = null;
	}
	
	/**
	 * 설정 백업 복원 상세 어뎁터
	 * @param context
	 * @param restoreList
	 */
	public SettingRestoreDetailAdapter(Context context,ArrayList<RestoreModel> restoreList) {
		this.context = context;
		this.restoreList = restoreList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_restore_detail_adapter, null);

			holder.title = (TextView) convertView.findViewById(R.id.setting_restore_detail_adapter_title);
			holder.space = (TextView) convertView.findViewById(R.id.setting_restore_detail_adapter_space);
			holder.filePath = (TextView) convertView.findViewById(R.id.setting_restore_detail_adapter_path);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries the Holder set when it was first inflated, so
			// findViewById is skipped here.
			holder = (Holder) convertView.getTag();
		}

		// Every recycled row gets all three texts set again, so nothing from the entry it last
		// showed remains.
		RestoreModel model = restoreList.get(position);
		
		holder.title.setText(model.getTitle());
		// The size text carries its own unit.
		holder.space.setText(model.getSpace());
		holder.filePath.setText(model.getFilePath());
		
		return convertView;
	}

	@Override
	public int getCount() {
		return restoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return restoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}
}
