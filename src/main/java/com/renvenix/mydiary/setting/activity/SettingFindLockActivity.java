/*
 * Password recovery screen: it shows the stored hint question, or setting_50 when none is stored,
 * and the user types an answer. The find button is enabled only while the answer is not blank. On
 * tap, the answer is compared with the stored hint answer, or setting_52 when none is stored. On a
 * match, the stored lock password is decrypted with EncryptUtil and shown through the setting_58
 * format; otherwise setting_59 is shown.
 */
package com.renvenix.mydiary.setting.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.util.EncryptUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.common.util.StringUtil;
import com.renvenix.mydiary.common.widget.MdEditText;
import com.renvenix.mydiary.common.widget.MdFadeoutTextView;
import com.renvenix.mydiary.common.widget.MdTextView;

/************************************
 * File Name   : SettingFindLockActivity.java
 * Description : 잠금 - 비밀번호 찾기
 ************************************/
public class SettingFindLockActivity extends BaseActivity {
	
	private MdTextView hintQuestion = null;
	private MdEditText hintAnswer = null;
	private MdFadeoutTextView findBtn = null;
	private MdTextView lockPassword = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_find_lock_activity);
		
		setActionBarTitle(R.string.setting_55);
		setActionBarBack(true);
		
		hintQuestion = (MdTextView)findViewById(R.id.hint_question);
		hintAnswer = (MdEditText)findViewById(R.id.hint_answer);
		findBtn = (MdFadeoutTextView)findViewById(R.id.find_btn);
		lockPassword = (MdTextView)findViewById(R.id.lock_password);
		
		// Sets the button's initial state with the same test the text watcher applies on each
		// change, so the two stay consistent.
		findBtn.setEnabled(!StringUtil.isNullSpace(hintAnswer.getText().toString()));
		
		hintAnswer.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (hintAnswer != null) {
					// Re-evaluated on every keystroke, so clearing the field disables the button
					// again.
					findBtn.setEnabled(!StringUtil.isNullSpace(hintAnswer.getText().toString()));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {				
			
			}
		});
		
		String lockHintQuestion = SharedPreferencesUtil.getLockHintQuestion(this);
		if (StringUtil.isNullSpace(lockHintQuestion)) {
			lockHintQuestion = getString(R.string.setting_50);
		}
		hintQuestion.setText(lockHintQuestion);
		
		findBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before showing the result.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(hintAnswer.getWindowToken(), 0);
				
				// Both sides go through the same StringUtil helper before comparing.
				String userInputAnswer = StringUtil.getNullToSpace(hintAnswer.getText());
				String savedLockHintAnswer = StringUtil.getNullToSpace(SharedPreferencesUtil.getLockHintAnswer(SettingFindLockActivity.this));
				// When no answer is stored, the setting_52 string becomes the expected answer.
				if(StringUtil.isNullSpace(savedLockHintAnswer)){
					savedLockHintAnswer = getString(R.string.setting_52);
				}
				
				// String.equals compares exactly, so an answer that differs only in letter case,
				// such as "Abc" against "abc", is rejected.
				if (userInputAnswer.equals(savedLockHintAnswer)) {
					// A new EncryptUtil is made on each successful match to decrypt the stored
					// password.
					EncryptUtil encryptUtil = new EncryptUtil();
					String pwStr = String.format(getString(R.string.setting_58), 
							encryptUtil.decrypt(SharedPreferencesUtil.getLockPasswd(SettingFindLockActivity.this)));
					
					lockPassword.setVisibility(View.VISIBLE);
					lockPassword.setText(pwStr);
					
				} else {
					
					// Both outcomes write to the same lockPassword view and make it visible.
					lockPassword.setVisibility(View.VISIBLE);
					lockPassword.setText(getString(R.string.setting_59));
					
				}
				
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow behaves like the back key before the event goes on to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				this.onBackPressed();
				break;
				
			default:
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
}
