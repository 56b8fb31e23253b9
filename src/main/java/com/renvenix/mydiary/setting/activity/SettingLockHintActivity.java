/*
 * Lets the user edit the lock hint question and answer. onCreate fills both MdEditText fields from
 * SharedPreferencesUtil, onCreateOptionsMenu inflates the menu and attaches text watchers that
 * enable the done item only when both fields are non-blank, and done saves both values and leaves
 * the screen. Cancel and home leave without saving.
 */
package com.renvenix.mydiary.setting.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.common.util.StringUtil;
import com.renvenix.mydiary.common.widget.MdEditText;

/**
 * Lock Hint화면
 *
 */
public class SettingLockHintActivity extends BaseActivity{
	
	private MdEditText hintQuestionTv = null;
	private MdEditText hintAnswerTv = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_lock_hint_activity);
		
		setActionBarTitle(R.string.setting_47);
		setActionBarBack(true);
		hintQuestionTv = (MdEditText)findViewById(R.id.hint_question);
		hintAnswerTv = (MdEditText)findViewById(R.id.hint_answer);
		
		String savedHintQuestion = SharedPreferencesUtil.getLockHintQuestion(this);
		String savedHintAnswer = SharedPreferencesUtil.getLockHintAnswer(this);
		
		// A blank saved value is not written into its field, so that field keeps whatever the
		// layout gives it.
		if(!StringUtil.isNullSpace(savedHintQuestion)){
			hintQuestionTv.setText(savedHintQuestion);
		}
		if(!StringUtil.isNullSpace(savedHintAnswer)){
			hintAnswerTv.setText(savedHintAnswer);
		}
	}
	
	
	
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Actionbar menu
		getMenuInflater().inflate(R.menu.setting_lock_hint_activity_menu, menu);
		// The watchers are added here because they need the inflated menu; both are identical, so
		// editing either field re-evaluates the done item from both texts.
		hintQuestionTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(menu != null && hintQuestionTv != null && hintAnswerTv != null){
					String questionStr = hintQuestionTv.getText().toString();
					String answerStr = hintAnswerTv.getText().toString();
					
					// The loop stops at the done item; its enabled state changes only on text
					// edits, so until the first edit it keeps the state from the menu resource.
					for (int i = 0; i < menu.size(); i++) {
						MenuItem menuItem = menu.getItem(i);
						switch (menuItem.getItemId()) {
							case R.id.setting_lock_hint_menu_done: {
								menuItem.setEnabled(!StringUtil.isNullSpace(questionStr) && !StringUtil.isNullSpace(answerStr));
								return;
							}
						}
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		hintAnswerTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(menu != null && hintQuestionTv != null && hintAnswerTv != null){
					String questionStr = hintQuestionTv.getText().toString();
					String answerStr = hintAnswerTv.getText().toString();
					
					for (int i = 0; i < menu.size(); i++) {
						MenuItem menuItem = menu.getItem(i);
						switch (menuItem.getItemId()) {
							case R.id.setting_lock_hint_menu_done: {
								menuItem.setEnabled(!StringUtil.isNullSpace(questionStr) && !StringUtil.isNullSpace(answerStr));
								return;
							}
						}
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Adds nothing to the base behaviour.
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
			// Home and cancel share the back path, so neither saves the fields.
			case R.id.setting_lock_hint_menu_cancel:
				onBackPressed();
				break;
			case R.id.setting_lock_hint_menu_done:
				saveLockHint();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	// 저장
	private void saveLockHint(){
		// Both texts pass through StringUtil.getNullToSpace before the blank check, so the check
		// always sees a string.
		String questionTvStr = StringUtil.getNullToSpace(hintQuestionTv.getText());
		String answerTvStr = StringUtil.getNullToSpace(hintAnswerTv.getText());
		
		// 널이나 빈문자열일 경우 저장하지않는다.
		if(StringUtil.isNullSpace(questionTvStr) || StringUtil.isNullSpace(answerTvStr)) return;
		SharedPreferencesUtil.saveLockHintQuestion(this, questionTvStr);
		SharedPreferencesUtil.saveLockHintAnswer(this, answerTvStr);
		// Leaving through onBackPressed closes the screen only after both values are stored.
		onBackPressed();
	}
	
}
