/*
 * Settings screen that toggles a PIN lock and a mobile-network option, both stored through
 * SharedPreferencesUtil, and opens related settings screens. On create, init binds the views and
 * reads the stored lock mode and network flag to draw the checkbox images and enable or disable
 * the PIN rows. Tapping the lock row starts a PIN confirm or PIN entry screen for a result, and
 * onActivityResult then updates the checkbox, the stored lock mode and the password. The
 * lockIvFrag and notiUsingNetworkFrag flags mirror what each checkbox shows and decide which
 * branch the next tap takes.
 */
package com.renvenix.mydiary.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.activity.DiaryListActivity;

/**
 * 설정 메인 화면 (PIN, 비밀번호 찾기 질문, .. )
 */ 
public class SettingMainActivity extends BaseActivity{

	private LinearLayout appInfoLayout = null;
	private LinearLayout helpLayout = null;
	private LinearLayout setPinLayout = null;
	
	private LinearLayout setPinHintLayout = null;
	
	private LinearLayout lockBtn = null;
	private LinearLayout notiNetworkBtn = null;
	
	private ImageView lockIv = null;
	private ImageView notiNetworkIv = null;
	/**
	 * Stored lock mode: "" is read as no lock and "PIN" as PIN lock; any other value leaves the
	 * checkbox and PIN rows as the layout drew them.
	 */
	private String isLock = "";
	private boolean isNotiNetwork = true;
	/**
	 * True while the lock checkbox is drawn checked; only lockChecked and lockUnChecked change it.
	 */
	private boolean lockIvFrag = false;
	private boolean notiUsingNetworkFrag = false;
	
	private LinearLayout backupLayout = null;
	
	private TextView pinSetTv = null;
	private TextView pinSetHintTv = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main_activity);
		
		init();
		
		setActionBarTitle(R.string.common_06);
		setActionBarBack(true);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; goto parent activity.
			onBackPressed(); 
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// When the screen was opened with the NOTI_PRESS extra set, DiaryListActivity is started
		// after finishing; CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead
		// of stacking a new one, and the flag is passed on.
		boolean notiPress = getIntent().getBooleanExtra(SettingBackUpAndReStoreActivity.NOTI_PRESS, false);
		if(notiPress)
		{
			Intent intent = new Intent(this, DiaryListActivity.class);  
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(SettingBackUpAndReStoreActivity.NOTI_PRESS, notiPress);
			startActivity(intent);
			
		}
	}

	private void init()
	{
		appInfoLayout = (LinearLayout) findViewById(R.id.setting_appinfo_layout);
		helpLayout = (LinearLayout) findViewById(R.id.setting_help_layout);
		setPinLayout = (LinearLayout) findViewById(R.id.setting_pin_layout);
		setPinHintLayout = (LinearLayout) findViewById(R.id.setting_pin_hint_layout);
		
		pinSetTv = (TextView) findViewById(R.id.setting_pin_title_tv);
		pinSetHintTv = (TextView) findViewById(R.id.setting_pin_hint_title_tv);
		
		
		appInfoLayout.setOnClickListener(onClickListener);
		helpLayout.setOnClickListener(onClickListener);
		setPinLayout.setOnClickListener(onClickListener);
		setPinHintLayout.setOnClickListener(onClickListener);
		
		lockIv = (ImageView) findViewById(R.id.setting_lock_check_iv);
		lockBtn = (LinearLayout) findViewById(R.id.setting_lock_layout);
		// initLockCb must run after the PIN text views and rows are found, because it enables or
		// disables them.
		lockBtn.setOnClickListener(onLockCheckListener);
		initLockCb();

		notiNetworkIv = (ImageView) findViewById(R.id.setting_using_network_iv);
		notiNetworkBtn = (LinearLayout) findViewById(R.id.setting_using_network_layout);
		notiNetworkBtn.setOnClickListener(onNotiNetworkCheckListener);
		initNotiNetwork();
		
		backupLayout = (LinearLayout) findViewById(R.id.setting_main_activity_backup);
		backupLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingMainActivity.this, SettingBackUpAndReStoreActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	private void initLockCb()
	{
		isLock = SharedPreferencesUtil.getLockMode(this);
		// No lock: unchecked box and disabled PIN and hint rows, so their click handlers cannot be
		// reached.
		if("".equals(isLock))
		{
			lockUnChecked();
			pinSetTv.setEnabled(false);
			pinSetHintTv.setEnabled(false);
			setPinLayout.setEnabled(false);
			setPinHintLayout.setEnabled(false);
		}
		else if("PIN".equals(isLock))
		{
			lockChecked();
			pinSetTv.setEnabled(true);
			pinSetHintTv.setEnabled(true);
			setPinLayout.setEnabled(true);
			setPinHintLayout.setEnabled(true);
		}
	}
	
	private void initNotiNetwork()
	{
		isNotiNetwork = SharedPreferencesUtil.isUseMobileNetwork(this);
		if(isNotiNetwork)
		{
			notiUsingNetworkChecked();
		}
		else
		{
			notiNotUsingNetworkChecked();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Each return to the foreground clears the lock exception flag.
		SharedPreferencesUtil.saveLockExeption(this, false);
	}

	View.OnClickListener onClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.setting_appinfo_layout:
				startActivity(new Intent(SettingMainActivity.this, SettingAppinfoActivity.class));
				break;
			case R.id.setting_help_layout:
				startActivity(new Intent(SettingMainActivity.this, SettingHelpActivity.class));
				break;
			case R.id.setting_pin_layout:
				
				// Changing the PIN first confirms the current one; an OK result is handled in
				// onActivityResult, which then opens entry of the new PIN.
				if("PIN".equals(SharedPreferencesUtil.getLockMode(SettingMainActivity.this)))
				{
					// 기존 PIN 확인 후 새 PIN 설정 (420)
					SharedPreferencesUtil.saveLockExeption(SettingMainActivity.this, false);
					Intent i = new Intent(SettingMainActivity.this,	SettingLock2Activity.class);
					i.putExtra("lock_mode",
							"confirm_pin");
					i.putExtra("new_pin", true);
					i.putExtra("from_setting", true);
					
					startActivityForResult(i,
							Constants.REQUEST_LOCK_NEW_SET_RESULT);	
				
				}
				break;
				
			case R.id.setting_pin_hint_layout:
				
				if("PIN".equals(SharedPreferencesUtil.getLockMode(SettingMainActivity.this)))
				{
					
					startActivity(new Intent(SettingMainActivity.this, SettingLockHintActivity.class));
				}
				break;
			default:
				break;
			}
			
		}
		
	};
	
	View.OnClickListener onLockCheckListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			// Turning the lock off needs the current PIN; the checkbox is redrawn only in
			// onActivityResult, not here.
			if(lockIvFrag)
			{
				// 잠금 해제: PIN 확인 (400)
				SharedPreferencesUtil.saveLockExeption(SettingMainActivity.this, false);
				Intent i = new Intent(SettingMainActivity.this,
						SettingLock2Activity.class);
				i.putExtra("lock_mode",
						"confirm_pin");
				i.putExtra("from_setting", true);
				
				startActivityForResult(i,
						Constants.REQUEST_LOCK_RESULT);	
			}
			else
			{
				// 잠금 설정: 새 PIN 입력 (410)
				SharedPreferencesUtil.saveLockExeption(SettingMainActivity.this, false);
				// The mode is saved as "PIN" before any PIN is entered; if the entry screen
				// returns anything but RESULT_OK, onActivityResult resets mode and password to "".
				SharedPreferencesUtil.saveLockMode(SettingMainActivity.this, "PIN");
				
				setPinLayout.setEnabled(true);
				setPinHintLayout.setEnabled(true);
				
				Intent i = new Intent(SettingMainActivity.this,	SettingLockActivity.class);
				i.putExtra("lock_mode",
						"setting_pin");
				i.putExtra("from_setting", true);
				
				startActivityForResult(i,
						Constants.REQUEST_LOCK_SET_RESULT);	
			}
			
		}
		
	};
	
	View.OnClickListener onNotiNetworkCheckListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each tap flips the stored value and redraws the box, so the flag and the preference
			// stay in step.
			if(notiUsingNetworkFrag)
			{
				SharedPreferencesUtil.setUseMobileNetwork(SettingMainActivity.this, false);
				notiNotUsingNetworkChecked();
			}
			else
			{
				SharedPreferencesUtil.setUseMobileNetwork(SettingMainActivity.this, true);
				notiUsingNetworkChecked(); 
			}
		}
	};
	
	private void lockChecked()
	{
		lockIvFrag = true;
		lockIv.setBackgroundResource(R.drawable.checkbox_04_check);
	}
	
	private void lockUnChecked()
	{
		lockIvFrag = false;
		lockIv.setBackgroundResource(R.drawable.checkbox_03);
	}
	
	private void notiUsingNetworkChecked()
	{
		notiUsingNetworkFrag = true;
		notiNetworkIv.setBackgroundResource(R.drawable.checkbox_04_check);
	}
	
	private void notiNotUsingNetworkChecked()
	{
		notiUsingNetworkFrag = false;
		notiNetworkIv.setBackgroundResource(R.drawable.checkbox_03);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Constants.REQUEST_LOCK_RESULT:
			
			if(resultCode == RESULT_OK)
			{
				// The lock is removed only when lock_result is "ok", but the toast shows for every
				// RESULT_OK; any other result code redraws the box as checked.
				if("ok".equals(data.getStringExtra("lock_result")))
				{
					lockUnChecked();
					pinSetTv.setEnabled(false);
					pinSetHintTv.setEnabled(false);
					
					
					SharedPreferencesUtil.saveLockMode(this, "");
					SharedPreferencesUtil.saveLockPasswd(this, "");
					
					setPinLayout.setEnabled(false);
					setPinHintLayout.setEnabled(false);
				}
				Toast.makeText(this, "" + getResources().getString(R.string.lock_01), Toast.LENGTH_SHORT).show();
			}
			else
			{
				lockChecked();
				pinSetTv.setEnabled(true);
				pinSetHintTv.setEnabled(true);
				
				
			}			
			break;
		case Constants.REQUEST_LOCK_SET_RESULT:
			
			if(resultCode == RESULT_OK)
			{
				// RESULT_OK without "ok" changes nothing, so the mode saved on tap stays "PIN".
				if("ok".equals(data.getStringExtra("lock_set_result")))
				{
					lockChecked();
					pinSetTv.setEnabled(true);
					pinSetHintTv.setEnabled(true);
					
				}			
			}
			else
			{
				// Cancelled setup: undo the "PIN" mode saved on tap and blank the password.
				lockUnChecked();
				pinSetTv.setEnabled(false);
				pinSetHintTv.setEnabled(false);
				
				
				SharedPreferencesUtil.saveLockMode(this, "");
				SharedPreferencesUtil.saveLockPasswd(this, "");
			}
			
			break;
			
		case Constants.REQUEST_LOCK_NEW_SET_RESULT:
			
			if(resultCode == RESULT_OK)
			{
				
				SharedPreferencesUtil.saveLockExeption(SettingMainActivity.this, false);
				// Current PIN confirmed: open the same screen in setting_pin mode with new_pin to
				// take the replacement, started without a result and with no transition animation.
				Intent i = new Intent(SettingMainActivity.this,	SettingLock2Activity.class);
				i.putExtra("lock_mode",
						"setting_pin");
				i.putExtra("new_pin", true);
				i.putExtra("from_setting", true);
				startActivity(i);
				overridePendingTransition(0, 0);
				
			}			
			
			break;
			
		default:
			break;
		}
	}
	
	
}
