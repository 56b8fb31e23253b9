/*
 * The concrete diary list screen. It reloads all diaries through DiaryListManager into the
 * inherited diaryList on every resume, after request 102 returns result 202, and after back is
 * pressed. Each reload refreshes the list adapter, the pager and the "n/total" indicator. It
 * releases the manager in onDestroy.
 */
package com.renvenix.mydiary.diary.activity;

import android.content.Intent;
import android.view.View;

import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;

import java.util.ArrayList;

/**
 * 다이어리 리스트 액티비티
 */
public class DiaryListActivity extends DiaryListBaseActivity  {
	
	@Override
	protected void onResume() {
		super.onResume();
		setAdapterData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		case 102:
			if (resultCode == 202)
				setAdapterData();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setAdapterData();
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DiaryListManager.getInstance().dispose();
	}
	
	
	private void setAdapterData() {
		DiaryListManager.getInstance().getDiaryList(new OnPaperListDBResultListener() {
			
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				//리스트 모델 설정
				diaryList.clear();
				for (int i = 0; i < dataList.size(); i++) {
					diaryList.add((DiaryModel) dataList.get(i));
				}
				
				//쿼리 결과가 없는 경우 빈화면 처리
				if (diaryList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					viewPagerIndicateText.setVisibility(View.GONE);
				} else {
					
					// A placeholder item from getPlusModel is added only in list mode when neither
					// move-edit nor check mode is on. The indicator count includes it, so 3
					// diaries show "1/4".
					if (!isPagerMode && !adapter.isMoveEdit() && !adapter.isCheck())
						diaryList.add(getPlusModel());
					emptyLayout.setVisibility(View.GONE);
					viewPagerIndicateText.setVisibility(View.VISIBLE);
				}
				
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					// Setting the pager adapter again goes through DiaryPagerView.setAdapter,
					// which restores the previous page, clamped to the new count.
					viewPager.setAdapter(pageAdapter);
					pageAdapter.notifyDataSetChanged();
					viewPagerIndicateText.setText((viewPager.getCurrentItem() + 1) + "/" + diaryList.size());
				}
				
				setActionBarEnable();
			}
			
			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			}
		});
	}
}
