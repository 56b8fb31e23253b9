/*
 * Dialog activity that asks whether to save the current paper on its own or insert it into one of
 * the user's diaries, and hands the choice back to the caller through setResult. onCreate loads
 * the diaries asynchronously through DiaryListManager. With none, it forces paper-only mode and
 * disables the diary option. Otherwise it checks the first diary and shows the grid. Grid taps and
 * the two radio images update the shared fields savePaperMode, diaryPosition and prePosition. The
 * OK button re-reads the diaries, turns diaryPosition into that diary's idx, fetches the diary's
 * papers to count them, and then finishes with the result intent.
 */
package com.renvenix.mydiary.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.editor.adapter.EditSaveDialogDiaryAdapter;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.util.ArrayList;

/**
 * <PRE>
 * 저장 다이얼로그
 * </PRE>
 */
public class EditSaveDialog extends BaseActivity{
	/**
	 * Mode values sent back to the caller in the "save_paper" extra.
	 */
	private final int SAVE_PAPER_ONLY = 0, SAVE_DIARY_LIST = 1;
	private ArrayList<DiaryModel> dm = null;
	private GridView gv = null;
	/**
	 * prePosition is the grid cell currently checked, so that only one diary stays checked.
	 * diaryPosition is the last tapped grid position. diaryIdx is the diary idx resolved from
	 * diaryPosition when OK is pressed.
	 */
	private int savePaperMode = SAVE_DIARY_LIST,
				prePosition = 0,
				diaryPosition = 0,
				diaryIdx = 0;
	private LinearLayout okBtn = null,
						 cancelBtn = null;
	private TextView noDiaryTv = null;
	private ImageView savePaperOnlyIv = null,
					  saveInDiaryIv = null;
	private TextView saveInDiaryTv = null;
	private EditSaveDialogDiaryAdapter editSaveDialogDiaryAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.edit_save_dialog);

	    TextView title = (TextView)findViewById(R.id.poptitle_tv);
	    title.setText(getResources().getString(R.string.common_09));

	    ImageView closeBtn = (ImageView)findViewById(R.id.popup_title_close_btn);
	    closeBtn.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});

	    okBtn = (LinearLayout)findViewById(R.id.edit_save_dialog_ok_btn);
	    cancelBtn = (LinearLayout)findViewById(R.id.edit_save_dialog_cancel_btn);
	    noDiaryTv = (TextView)findViewById(R.id.edit_save_no_diary_tv);
	    savePaperOnlyIv = (ImageView)findViewById(R.id.edit_save_paper_iv);
	    saveInDiaryIv = (ImageView)findViewById(R.id.edit_save_insert_diary_iv);
	    saveInDiaryTv = (TextView)findViewById(R.id.edit_save_diary_tv);

	    // 다이어리 리스트 그리드뷰
	    gv = (GridView)findViewById(R.id.edit_save_dialog_diary_gv);

	    okBtn.setOnClickListener(mOnClickListener);
	    cancelBtn.setOnClickListener(mOnClickListener);
	    savePaperOnlyIv.setOnClickListener(mOnClickListener);
	    saveInDiaryIv.setOnClickListener(mOnClickListener);

	    // The callback touches the views and listeners bound above, so those lookups must run
	    // before this request.
	    DiaryListManager.getInstance().getDiaryList(new OnPaperListDBResultListener() {

			@Override
			public void onSuccess(ArrayList<?> dataList) {
				dm = new ArrayList<DiaryModel>();
				for(int i=0; i<dataList.size(); i++){
					dm.add((DiaryModel)dataList.get(i));
				}

				// In this branch no adapter or item listener is set, so diaryPosition stays 0 and
				// mItemClick never runs.
				if (dm.size() == 0) { // 보유 다이어리가 없으면, 종이만 저장 모드로 전환
					savePaperMode = SAVE_PAPER_ONLY;
					saveInDiaryIv.setBackgroundResource(R.drawable.btn_radio_dim);
					saveInDiaryIv.setEnabled(false);
					savePaperOnlyIv.setBackgroundResource(R.drawable.btn_radio_on);
					saveInDiaryTv.setTextColor(0xffdddddd);
					noDiaryTv.setVisibility(View.VISIBLE);
					gv.setVisibility(View.GONE);
				}else{
					// The first diary is checked because prePosition and diaryPosition both start
					// at 0 and must point at the checked cell.
					dm.get(0).setCheck(true);
					savePaperMode = SAVE_DIARY_LIST;
					gv.setVisibility(View.VISIBLE);
					noDiaryTv.setVisibility(View.GONE);
					editSaveDialogDiaryAdapter = new EditSaveDialogDiaryAdapter(EditSaveDialog.this, R.layout.edit_save_diary_cell_layout, dm);
				    gv.setAdapter(editSaveDialogDiaryAdapter);
				    gv.setOnItemClickListener(mItemClick);

				}
			}

			@Override
			public void onFail(Exception e) {}
		});
	}

    /**
     * Only switches the mode and the radio images. The enabled state of the diary option is left
     * as it is.
     */
    private void setInsertDiary() {
    	savePaperMode = SAVE_DIARY_LIST;
		saveInDiaryIv.setBackgroundResource(R.drawable.btn_radio_on);
		savePaperOnlyIv.setBackgroundResource(R.drawable.btn_radio_off);
    }

	/**
	 * 다이얼로그 셀 선택 시 이벤트
	 */
	private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Example: cell 0 is checked and the user taps cell 2. Cell 2 becomes checked, cell 0
			// is unchecked, and prePosition becomes 2. Tapping the checked cell again leaves it
			// checked.
			diaryPosition = position;
			dm.get(position).setCheck(true);
			if(position != prePosition){
				dm.get(prePosition).setCheck(false);
			}
			editSaveDialogDiaryAdapter.notifyDataSetChanged();
			prePosition = position;
			// Picking a diary also switches back to diary mode, even if paper-only was selected
			// before.
			setInsertDiary();
		}
	};

	/**
	 * 버튼 클릭 리스너
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit_save_dialog_ok_btn: // 저장 버튼

				// The diary list is fetched again, and the local dm below hides the field. The
				// loop picks the entry whose index equals diaryPosition. If no index matches,
				// diaryIdx keeps its earlier value.
				DiaryListManager.getInstance().getDiaryList(new OnPaperListDBResultListener() {

					@Override
					public void onSuccess(ArrayList<?> dataList) {
						ArrayList<DiaryModel> dm = new ArrayList<DiaryModel>();
						for(int i=0; i<dataList.size(); i++){
							dm.add((DiaryModel)dataList.get(i));
						}

						for(int i=0; i<dm.size(); i++){
	        				if (diaryPosition == i) {
								diaryIdx = dm.get(i).getIdx();
							}
	        			}

						// This runs in paper-only mode as well. The size of the returned list
						// becomes diary_paper_last_position.
						PaperListManager.getInstance().getPaperListByDiaryIdx(diaryIdx, new OnPaperListDBResultListener() {

							@Override
							public void onSuccess(ArrayList<?> dataList) {
								ArrayList<PaperModel> pm = (ArrayList<PaperModel>)dataList;
								Intent intent = new Intent();
				        		intent.putExtra("save_paper", savePaperMode);
				        		// The value sent under "diary_position" is the diary idx, not the
				        		// grid position.
				        		intent.putExtra("diary_position", diaryIdx);
					        	intent.putExtra("diary_paper_last_position", pm.size());
				        		setResult(RESULT_OK, intent);
								finish();
							}

							@Override
							public void onFail(Exception e) {}
						});
					}

					// If either lookup fails, no result is set and the dialog stays open.
					@Override
					public void onFail(Exception e) {}
				});
				break;
			case R.id.edit_save_dialog_cancel_btn: // 취소 버튼
				finish();
				break;
			case R.id.edit_save_paper_iv: // 종이만 저장 버튼
				savePaperMode = SAVE_PAPER_ONLY;
				savePaperOnlyIv.setBackgroundResource(R.drawable.btn_radio_on);
				// The diary radio is only reset when it is enabled, so the dimmed image from the
				// no-diary case is kept.
				if (saveInDiaryIv.isEnabled()) {
					saveInDiaryIv.setBackgroundResource(R.drawable.btn_radio_off);
				}
				break;
			case R.id.edit_save_insert_diary_iv: // 다이어리 삽입 저장 버튼
				setInsertDiary();
				break;
			default:
				break;
			}
		}
	};
}
