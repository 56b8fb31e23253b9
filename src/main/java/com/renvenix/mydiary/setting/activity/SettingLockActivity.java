/*
 * Runs a four-digit PIN pad that either records a new PIN, entered twice and compared, or checks
 * an entered PIN against the stored encrypted value. Digit and backspace presses update count and
 * four digit slots through calPin and devPin, and setPinIv redraws the four dots. The fourth digit
 * starts MyThread, which after 500 ms posts message 9 to handler, so getLockProcess runs on the UI
 * thread. getLockProcess joins the slots, dispatches by mode to setPin or checkPin, then clears
 * the dots and count. Outcomes reach the caller through setResult extras.
 */
package com.renvenix.mydiary.setting.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.thread.BaseThread;
import com.renvenix.mydiary.common.util.CommonUtil;
import com.renvenix.mydiary.common.util.EncryptUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;

public class SettingLockActivity extends BaseActivity {
	
	private TextView lockTitle = null;
	private TextView lockContent = null;
	
	private ImageView insertPinIv1 = null;
	private ImageView insertPinIv2 = null;
	private ImageView insertPinIv3 = null;
	private ImageView insertPinIv4 = null;
	
	private View findLockBtn = null;
	
	/**
	 * One view per entry of btnArray, filled in the same order; the last two ids are the backspace
	 * and back keys, not digits.
	 */
	private LinearLayout numbBtn[] = null;
	
	int btnArray[] = {
		R.id.lock_pin_numb_pad_0
		,R.id.lock_pin_numb_pad_1
		,R.id.lock_pin_numb_pad_2
		,R.id.lock_pin_numb_pad_3
		,R.id.lock_pin_numb_pad_4
		,R.id.lock_pin_numb_pad_5
		,R.id.lock_pin_numb_pad_6
		,R.id.lock_pin_numb_pad_7
		,R.id.lock_pin_numb_pad_8
		,R.id.lock_pin_numb_pad_9
		,R.id.lock_pin_numb_pad_back
		,R.id.lock_pin_back
	};
	
	/**
	 * Digits entered so far; it stays at 4 or more while a full entry waits for the handler, which
	 * is what makes devPin ignore presses then.
	 */
	private int count = 0;
	/**
	 * 1 while taking the first entry in setting mode and 2 while taking the confirmation; a
	 * mismatch keeps it at 2, so only the confirmation is retried against the first entry.
	 */
	private int setCount = 1;
	private String pinString = "";
	private String pinString1 = "";
	private String pinString2 = "";
	private String pinString3 = "";
	private String pinString4 = "";
	/**
	 * First entry in setting mode, kept until a matching confirmation arrives.
	 */
	private String prePinString = "";
	
	/**
	 * Taken from the "lock_mode" extra: "setting_pin" or "confirm_pin"; init finishes the activity
	 * on any other value.
	 */
	private String LOCK_ACTIVITY_MODE = "";
	private boolean fromSetting = false;
	
	private boolean newSetPin = false;
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.lock_pin_numb_pad_1 :
				calPin(1);
				break;
			case R.id.lock_pin_numb_pad_2 :
				calPin(2);
				break;
			case R.id.lock_pin_numb_pad_3 :
				calPin(3);
				break;
			case R.id.lock_pin_numb_pad_4 :
				calPin(4);
				break;
			case R.id.lock_pin_numb_pad_5 :
				calPin(5);
				break;
			case R.id.lock_pin_numb_pad_6 :
				calPin(6);
				break;
			case R.id.lock_pin_numb_pad_7 :
				calPin(7);
				break;
			case R.id.lock_pin_numb_pad_8 :
				calPin(8);
				break;
			case R.id.lock_pin_numb_pad_9 :
				calPin(9);
				break;
			case R.id.lock_pin_back :
				onBackPressed();
				break;
			case R.id.lock_pin_numb_pad_0 :
				calPin(0);
				break;
			case R.id.lock_pin_numb_pad_back :
				devPin();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_lock_activity);
		
		Intent intent = this.getIntent();
		// Extras are read before init because init chooses titles and texts from mode, newSetPin
		// and fromSetting.
		LOCK_ACTIVITY_MODE = intent.getStringExtra("lock_mode");
		newSetPin = intent.getBooleanExtra("new_pin", newSetPin);
		fromSetting = intent.getBooleanExtra("from_setting", false);
		init();
		
		setActionBar();
		setActionBarBack(true);
		
		// Outside the settings flow the action bar is hidden and a spacer view takes its place.
		if(!fromSetting){
			getActionBar().hide();
			findViewById(R.id.lock_actionbar_space_layout).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home arrow goes through onBackPressed so it follows the same fromSetting rule as
			// the back key.
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
		
	private void init(){
		lockTitle = (TextView)findViewById(R.id.lock_pin_title_tx);	
		lockContent = (TextView)findViewById(R.id.lock_pin_content_tx);	
		
		findLockBtn = findViewById(R.id.find_lock_btn);
		
		// Stays empty if the label lookup throws; it is shown as the title only in confirm mode
		// when not opened from settings.
		String appName = "";
		try {
			appName = (String)getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		lockContent.setText(getResources().getString(R.string.lock_02));
		
		// The find-lock button is visible in confirm mode and hidden in setting mode.
		if(LOCK_ACTIVITY_MODE.equals("setting_pin")){
			findLockBtn.setVisibility(View.INVISIBLE);
			setActionBarTitle(R.string.setting_06);
			if(newSetPin){
				setActionBarTitle(R.string.setting_08);
				lockTitle.setText(getResources().getString(R.string.lock_06));
				lockContent.setText(getResources().getString(R.string.setting_71));
			}else{
				lockTitle.setText(getResources().getString(R.string.lock_11));
			}
		}else if(LOCK_ACTIVITY_MODE.equals("confirm_pin")){
			setActionBarTitle(R.string.lock_05);
			if(newSetPin){
				setActionBarTitle(R.string.setting_08);
				if(fromSetting){
					lockTitle.setText(getResources().getString(R.string.lock_12));
				}else{
					lockTitle.setText(appName);
				}
			}else{
				if(fromSetting){
					lockTitle.setText(getResources().getString(R.string.lock_11));
				}else{
					lockTitle.setText(appName);
				}
			}
		}else{
			finish();
		}
		
		insertPinIv1 = (ImageView)findViewById(R.id.lock_insert_pin_1);
		insertPinIv2 = (ImageView)findViewById(R.id.lock_insert_pin_2);
		insertPinIv3 = (ImageView)findViewById(R.id.lock_insert_pin_3);
		insertPinIv4 = (ImageView)findViewById(R.id.lock_insert_pin_4);
		
		numbBtn = new LinearLayout[btnArray.length];
		
		// Every id in btnArray gets the shared listener, whose switch maps each id to calPin,
		// devPin or onBackPressed.
		for(int i = 0; i < btnArray.length; i++){
			numbBtn[i] = (LinearLayout)findViewById(btnArray[i]);
			numbBtn[i].setOnClickListener(onClickListener);
		}
		
		findLockBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(SettingLockActivity.this, SettingFindLockActivity.class));
			}
		});
		
	}

	/**
	 * Deletes the last digit: the dots are redrawn for count-1 and that digit slot is cleared.
	 * With count 0, or while a full entry is waiting to be processed, it does nothing.
	 */
	private void devPin() {
		
		if(count >= 4){
			return;
		}
		
		// Only counts 1 to 3 reach this point, so pinString4 is never cleared here; the next
		// fourth digit overwrites it.
		if(count == 1){
			setPinIv(count -1);
			pinString1 = "";
		}else if(count == 2){
			setPinIv(count -1);
			pinString2 = "";
		}else if(count == 3){
			setPinIv(count -1);
			pinString3 = "";
		}
		
		if(count > 0){
			count --;
		}
	}

	/**
	 * count is incremented first, so the slot filled is the new count: pressing 5 then 8 leaves
	 * count 2 and pinString2 "8". A press after the fourth raises count past 4 and matches no
	 * branch until getLockProcess resets it.
	 */
	private void calPin(int numb){
		
		count ++;
		
		if(count == 1){
			setPinIv(count);
			pinString1 = String.valueOf(numb);
		}else if(count == 2){
			setPinIv(count);
			pinString2 = String.valueOf(numb);
		}else if(count == 3){
			setPinIv(count);
			pinString3 = String.valueOf(numb);
		}else if(count == 4){
			setPinIv(count);
			pinString4 = String.valueOf(numb);
			// Processing on a delayed thread lets the fourth dot stay visible for 500 ms before
			// the dots are reset.
			myThread = new MyThread();
			myThread.start();
		}
		
	}
	
	/**
	 * A value n from 0 to 4 shows the first n dots as pw_1 and the rest as pw_0; other values
	 * change nothing.
	 */
	private void setPinIv(int count){
		
		if(count == 0){
			insertPinIv1.setBackgroundResource(R.drawable.pw_0);
			insertPinIv2.setBackgroundResource(R.drawable.pw_0);
			insertPinIv3.setBackgroundResource(R.drawable.pw_0);
			insertPinIv4.setBackgroundResource(R.drawable.pw_0);
		}
		if(count == 1){
			insertPinIv1.setBackgroundResource(R.drawable.pw_1);
			insertPinIv2.setBackgroundResource(R.drawable.pw_0);
			insertPinIv3.setBackgroundResource(R.drawable.pw_0);
			insertPinIv4.setBackgroundResource(R.drawable.pw_0);
		}else if(count == 2){
			insertPinIv1.setBackgroundResource(R.drawable.pw_1);
			insertPinIv2.setBackgroundResource(R.drawable.pw_1);
			insertPinIv3.setBackgroundResource(R.drawable.pw_0);
			insertPinIv4.setBackgroundResource(R.drawable.pw_0);
		}else if(count == 3){
			insertPinIv1.setBackgroundResource(R.drawable.pw_1);
			insertPinIv2.setBackgroundResource(R.drawable.pw_1);
			insertPinIv3.setBackgroundResource(R.drawable.pw_1);
			insertPinIv4.setBackgroundResource(R.drawable.pw_0);
		}else if(count == 4){
			insertPinIv1.setBackgroundResource(R.drawable.pw_1);
			insertPinIv2.setBackgroundResource(R.drawable.pw_1);
			insertPinIv3.setBackgroundResource(R.drawable.pw_1);
			insertPinIv4.setBackgroundResource(R.drawable.pw_1);
		}
	}
	
	private void getLockProcess(){
		// Digits 1, 2, 3, 4 in the slots give "1234".
		pinString = pinString1.trim() + pinString2.trim() + pinString3.trim() + pinString4.trim();
		if(LOCK_ACTIVITY_MODE.equals("setting_pin")){
			// The first pass only stores the entry and changes the prompt; the second pass
			// compares it in setPin.
			if(setCount == 1){
				prePinString = pinString.trim();
				if(newSetPin){
					lockTitle.setText(getResources().getString(R.string.lock_07));			
					lockContent.setText(getResources().getString(R.string.lock_03));					
				}else{
					lockTitle.setText(getResources().getString(R.string.lock_08));			
					lockContent.setText(getResources().getString(R.string.lock_03));					
				}
				
				setCount++;
				
			}else if(setCount == 2){
				setPin(prePinString, pinString.trim());
			}
		}else if(LOCK_ACTIVITY_MODE.equals("confirm_pin")){
			checkPin(pinString.trim());
		}
		
		// Dots and count are reset after every outcome, so after an error the next entry starts
		// from an empty pad.
		insertPinIv1.setBackgroundResource(R.drawable.pw_0);
		insertPinIv2.setBackgroundResource(R.drawable.pw_0);
		insertPinIv3.setBackgroundResource(R.drawable.pw_0);
		insertPinIv4.setBackgroundResource(R.drawable.pw_0);
		
		count = 0;
		pinString = "";
		
	}
	
	private void checkPin(String pinString){
		EncryptUtil encryptUtil = new EncryptUtil();

		// The entry is encrypted with EncryptUtil and compared as a string with the stored value;
		// a match returns RESULT_OK with "lock_result" = "ok", while a mismatch shows the error
		// text in orange and the exclamation icon and leaves the screen open.
		if(encryptUtil.encrypt(pinString).equals(SharedPreferencesUtil.getLockPasswd(this))){
			Intent i = new Intent();
			i.putExtra("lock_result", "ok");
			setResult(RESULT_OK, i);
			finish();
		}else{
			lockContent.setText(getResources().getString(R.string.lock_04));		
			lockContent.setTextColor(0xFFEF6F00);
			findViewById(R.id.lock_exclamation_iv).setVisibility(View.VISIBLE);
		}
	}
	
	private void setPin(String prePinString, String pinString){
		
		// On a match the encrypted PIN and lock mode "PIN" are saved, the lock exception flag is
		// set true, a toast chosen by newSetPin is shown and the activity returns RESULT_OK with
		// "lock_set_result" = "ok".
		if(prePinString.equals(pinString)){
			EncryptUtil encryptUtil = new EncryptUtil();
			SharedPreferencesUtil.saveLockPasswd(this, encryptUtil.encrypt(pinString));
			SharedPreferencesUtil.saveLockMode(this, "PIN");
			
			Intent i = new Intent();
			i.putExtra("lock_set_result", "ok");
			setResult(RESULT_OK, i);
			
			SharedPreferencesUtil.saveLockExeption(this, true);
			Logger.d("SettingLockActivity setPin : "+SharedPreferencesUtil.isLockExeption(this));
			
			if(newSetPin){
				Toast.makeText(this, ""+getResources().getString(R.string.lock_10), Toast.LENGTH_SHORT).show();	
			}else{
				Toast.makeText(this, ""+getResources().getString(R.string.lock_09), Toast.LENGTH_SHORT).show();	
			}
			finish();
			
		}else{
			// prePinString is kept, so the next four digits are checked against the same first
			// entry.
			setCount = 2;
			lockContent.setText(getResources().getString(R.string.lock_04));		
			lockContent.setTextColor(0xFFEF6F00);
			findViewById(R.id.lock_exclamation_iv).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// From settings only this screen closes; otherwise CommonUtil.finishApp is called first.
		if(fromSetting){
			finish();
		}else{
			CommonUtil.finishApp(SettingLockActivity.this);
			finish();
		}
	}
	
	int mNumb = -1;
	MyThread myThread = null;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only message 9, the one MyThread sends, triggers processing.
			if(msg.what == 9){
			
				getLockProcess();
				
			}
		}
	};
	
	// Waits briefly after the fourth digit, then hands the entered PIN to the UI thread
	class MyThread extends BaseThread{
		
		@Override
		public void run() {
			super.run();
			
			try {
				// An interrupted sleep is logged and the message is still sent, so the entry is
				// processed either way.
				sleep(500L);
			} catch (InterruptedException e) {
				Logger.e(e.getMessage());
			}
			
			handler.sendEmptyMessage(9);
			
		}
	}
	
}
