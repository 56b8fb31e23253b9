/*
 * A completion screen with four exits, and each one sets RESULT_OK and finishes. They are: open
 * the editor, go to DiaryCreateActivity, return to the main screen, or close. The diary index
 * comes in as the "IDX" extra (default -1) and is passed on to whichever screen is opened. The
 * DiaryCreateActivity option is enabled or disabled only after an asynchronous query of all papers
 * returns.
 */
package com.renvenix.mydiary.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.editor.activity.EditSCanvasActivity;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;

import java.util.ArrayList;

public class DiaryCreateCompleteActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_create_complate_activity);
		
		final LinearLayout paperWriter = (LinearLayout) findViewById(R.id.diary_create_complate_activity_paper_writer_layout);
		final LinearLayout paperCall = (LinearLayout) findViewById(R.id.diary_create_complate_activity_paper_call_layout);
		
		TextView mainBtn = (TextView) findViewById(R.id.diary_create_complate_activity_main_btn);		
		
		final ImageView close = (ImageView) findViewById(R.id.popup_title_close_btn);
		TextView title = (TextView) findViewById(R.id.poptitle_tv);
		title.setText(R.string.common_10);
		
		paperWriter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DiaryCreateCompleteActivity.this, EditSCanvasActivity.class);
				// The editor gets DIARY_PROCESS fixed at 108 and a flag marking this screen as the
				// origin. The other path forwards the incoming DIARY_PROCESS instead.
				i.putExtra("IDX", getIntent().getIntExtra("IDX", -1));
				i.putExtra("DIARY_PROCESS", 108);
				i.putExtra("from_dairy_comlate_activity", true);
				// The next screen starts before this one finishes, so it takes this screen's place
				// while the caller still receives RESULT_OK.
				startActivity(i);		
				setResult(RESULT_OK);
				finish();
			}
		});
		
		paperCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DiaryCreateCompleteActivity.this, DiaryCreateActivity.class);
				i.putExtra("DIARY_PROCESS", getIntent().getIntExtra("DIARY_PROCESS", -1));
				i.putExtra("IDX", getIntent().getIntExtra("IDX", -1));
				startActivity(i);		
				setResult(RESULT_OK);
				finish();
			}
		});
		
		mainBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		
		// Called after all listeners are attached. Until the paper query returns, the option keeps
		// the enabled state from its layout.
		setBtnState(paperCall);
	}
	
	/**
	 * The empty body ignores the back key, so the screen can only be left through one of the four
	 * buttons.
	 */
	@Override
	public void onBackPressed() { }
	
	private void setBtnState(final LinearLayout paperCall) {
		
		PaperListManager.getInstance().getPaperListAll(new OnPaperListDBResultListener() {
			
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				boolean enabled = false;
				
				if (dataList.size() > 0)
					enabled = true;
				
				paperCall.setEnabled(enabled);
				
				// Direct children are toggled as well, so they also show the state. For example,
				// zero papers disables the layout and each of its direct children.
				for (int i = 0; i < paperCall.getChildCount(); i++) {
					paperCall.getChildAt(i).setEnabled(enabled);
				}
			}
			
			@Override
			public void onFail(Exception e) {
				// On failure the option keeps its layout state and only the message is logged.
				Logger.e(e.getMessage());
			}
		});
	}
}
