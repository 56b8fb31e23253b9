/*
 * Base activity that shows SettingLockActivity when the user comes back to a screen while the
 * stored lock mode is "PIN". The per-instance IsLock flag starts false, so the first onStart shows
 * no lock and arms the flag. Starting any activity from here clears the flag, so returning from
 * that activity does not lock. Returning without having started one, for example after the app was
 * in the background, finds the flag armed and shows the lock screen. Page views are tracked only
 * on a fresh create.
 */
package com.renvenix.mydiary.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.GoogleAnalyticsTrackerUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;

public class SettingBaseActivity extends Activity {
	
	/**
	 * Recreated on every onCreate, so a new instance always starts unlocked.
	 */
	private IsLock isLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isLock = new IsLock(this);
		
		// A non-null saved state means the activity is being recreated, for example after
		// rotation, so tracking only on null avoids counting the same screen twice.
		if (savedInstanceState == null){
			GoogleAnalyticsTrackerUtil.trackPageView(getClass().getSimpleName());
		}

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Trace: open screen → flag false, no lock, armed true; start child → false; return → no
		// lock, armed again; app backgrounded and resumed → true → lock screen.
		if(isLock.get()){
			showLockScreen();
			Logger.d(getClass().getSimpleName() + " onStart: showLockScreen after");
		} else {
			isLock.set(true);
			Logger.d(getClass().getSimpleName() + " onStart: not showLockScreen");
		}
	}
	
	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		// The flag is cleared after super.startActivity returns.
		isLock.set(false);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
		isLock.set(false);
	}
	
	/**
	 * Both get and set check the lock mode on every call. Outside "PIN" mode, get returns false
	 * and set ignores writes, so the stored value stays as it was last set in PIN mode.
	 */
	private class IsLock{
		private Context context;
		private boolean isLock;
		
		public IsLock(Context context){
			this.context = context;
		}
		
		public boolean get(){
			if(SharedPreferencesUtil.getLockMode(this.context).equals("PIN")){
				return this.isLock;
			}
			return false;
		}
		
		public void set(boolean isLock){
			if(SharedPreferencesUtil.getLockMode(this.context).equals("PIN")){
				this.isLock = isLock;
			}
		}
	}
	
	private void showLockScreen(){
		Intent intent = new Intent(this, SettingLockActivity.class);
		intent.putExtra("lock_mode", "confirm_pin");
		// Goes through the overridden startActivity, which clears the flag, so coming back from
		// the lock screen does not reopen it.
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Empty hook for subclasses to override.
	 */
	public void setActionBar(){
		
	}

	public void setActionBarTitle(String title){
		getActionBar().setTitle(title);
	}
	
	public void setActionBarTitle(int title){
		getActionBar().setTitle(title);
	}
	
	public void setActionBarIcon(Drawable icon){
		getActionBar().setIcon(icon);
	}
	
	public void setActionBarIcon(int icon){
		getActionBar().setIcon(icon);
	}
	
	public void setActionBarBack(boolean back){
		getActionBar().setDisplayHomeAsUpEnabled(back);
	}
}
