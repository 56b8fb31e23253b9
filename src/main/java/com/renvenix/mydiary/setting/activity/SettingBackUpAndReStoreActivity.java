/*
 * Lists the files in the backup directory and lets the user create a new backup with BackUpTask or
 * restore one with ReStoreTask after confirming. restoreList is one list instance shared with the
 * adapter, and setAdapterData refills it on every resume. Static helpers build a non-cancelable
 * 0–100 progress dialog and post notifications whose tap intent carries NOTI_PRESS. onBackPressed
 * reads NOTI_PRESS so that an activity opened from a notification leads back to
 * SettingMainActivity.
 */
package com.renvenix.mydiary.setting.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.setting.adapter.SettingRestoreDetailAdapter;
import com.renvenix.mydiary.setting.handler.BackUpTask;
import com.renvenix.mydiary.setting.handler.ReStoreTask;
import com.renvenix.mydiary.setting.model.RestoreModel;

import java.io.File;
import java.util.ArrayList;

/************************************
 * File Name   : SettingBackUpAndReStoreActivity.java
 * Description : 백업 및 복구 관리
 ************************************/
public class SettingBackUpAndReStoreActivity extends BaseActivity {

	public static String PACKAGE_DIR 	= "/data/com.renvenix.mydiary/databases/";
	public static int BUFFER_SIZE		= 1024;

	/**
	 * Intent extra key; both notification helpers set it to true, and onBackPressed reads it and
	 * passes it on.
	 */
	public static String NOTI_PRESS = "noti_press";

	private Button backupBtn = null;
	private ListView listView = null;
	private TextView backupListEmpty = null;
	
	/**
	 * The adapter is given this same instance and setAdapterData changes it in place, so
	 * reassigning the field would leave the adapter showing the old list.
	 */
	private ArrayList<RestoreModel> restoreList = new ArrayList<RestoreModel>();
	private SettingRestoreDetailAdapter adapter = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_backup_and_restore_activity);
		
		backupBtn = (Button)findViewById(R.id.setting_backup_and_restore_activity_backup_btn);
		listView = (ListView)findViewById(R.id.setting_backup_and_restore_activity_listview);
		backupListEmpty = (TextView)findViewById(R.id.setting_backup_and_restore_activity_empty_text);
		adapter = new SettingRestoreDetailAdapter(this, restoreList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The position is final because the confirm dialog's callback captures it to pick the
			// restore entry.
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingBackUpAndReStoreActivity.this);
				alertDialog.setTitle(R.string.setting_30);
				alertDialog.setMessage(R.string.setting_42);
				// The negative button does nothing beyond the dialog's own dismissal.
				alertDialog.setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				
				// Confirming uses the neutral button labelled common_01, not the positive one.
				alertDialog.setNeutralButton(R.string.common_01, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {						

						
						// The entry is read when confirm is pressed; its title, which is the
						// backup file name, becomes the task's only argument.
						RestoreModel restoreModel = restoreList.get(position);
						ReStoreTask reStoreTask = new ReStoreTask(SettingBackUpAndReStoreActivity.this, getString(R.string.setting_39), true);
						reStoreTask.execute(new String[] {restoreModel.getTitle()});
						
					}
				});
				
				alertDialog.show();
			}
		});
		
		backupBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The task gets this activity and the setting_35 title.
				BackUpTask backUpTask = new BackUpTask(SettingBackUpAndReStoreActivity.this, getString(R.string.setting_35));
				backUpTask.execute(new Integer[] {100});
			}
		});
		
		setActionBar();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.onBackPressed();
				break;
				
			default:
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void setActionBar() {
		super.setActionBar();
		setActionBarTitle(R.string.setting_25);
		setActionBarBack(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refilled on every resume rather than only in onCreate, so files added or removed while
		// the activity was paused show up.
		setAdapterData();
	}
	
	@Override
	public void onBackPressed() {
		// super runs first and closes this activity. Then, only when it was opened from a
		// notification, SettingMainActivity is started with CLEAR_TOP and SINGLE_TOP and the flag
		// passed on.
		super.onBackPressed();
		boolean notiPress = getIntent().getBooleanExtra(NOTI_PRESS, false);

        if(notiPress){
        	Intent intent = new Intent(SettingBackUpAndReStoreActivity.this, SettingMainActivity.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        	intent.putExtra(NOTI_PRESS, notiPress);
        	startActivity(intent);
        }
	}
	
	public void setAdapterData() {
		
		// Clearing first stops repeated resumes from adding duplicate entries.
		restoreList.clear();

		File restoreDir = new File(Constants.SAVE_SAMM_DIR_BACKUP_FILE);
		// A missing directory leaves the list empty, so the empty-text view becomes visible.
		if (restoreDir.exists()){
			String[] fileList = restoreDir.list();
			// Walks the names backwards, so the display is the reverse of File.list order: names
			// returned as a, b, c appear as c, b, a.
			for (int i = fileList.length-1; i >= 0; i--) {
				RestoreModel model = new RestoreModel();
				model.setTitle(fileList[i]);
				File file = new File(restoreDir, fileList[i]);
				// Formats the file's byte length into a localized, human-readable size string.
				model.setSpace(Formatter.formatFileSize(this, file.length()));
				// Stores the directory, not the full file path; the title plus this path locate
				// the file.
				model.setFilePath(restoreDir.getPath());
				restoreList.add(model);
			}
		}
		
		if (restoreList.size() == 0) {
			backupListEmpty.setVisibility(View.VISIBLE);
		} else {
			backupListEmpty.setVisibility(View.GONE);
		}

		// The list was changed in place, so the adapter must be notified before it redraws.
		adapter.notifyDataSetChanged();

	}

	/**
	 * Returns the dialog without showing it; the caller must call show(). The progress runs from 0
	 * to 100, and the dialog cannot be cancelled with back.
	 */
	public static ProgressDialog getProgressDialog(Context context, String title) {

		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(title);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);

		return progressDialog;

	}

	/**
	 * Posts an auto-cancelling notification whose tap opens cls with NOTI_PRESS and onCreateLock
	 * set to true. The PendingIntent uses request code 0 and no flags, so by platform rules an
	 * existing PendingIntent with an equal intent is reused, keeping its original extras.
	 */
	public static void setNotification(Context context, Class<?> cls, int imgResId, String ticker, String title, String text, int notiID) {
        
        Intent popIntent = new Intent(context, cls); 
        popIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        popIntent.putExtra(NOTI_PRESS, true);
        popIntent.putExtra("onCreateLock", true);
        
        PendingIntent pi = PendingIntent.getActivity(context, 0, popIntent, 0);

        Notification noti = new Notification(imgResId, ticker, System.currentTimeMillis());
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
		noti.setLatestEventInfo(context, title, text, pi);        
        
        NotificationManager notiManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.notify(notiID, noti);

    }

	/**
	 * Posts an ongoing notification with a custom progress layout starting at 0 of 100 and "0%".
	 * The Notification is returned so its content view can be updated and posted again under the
	 * same notiID.
	 */
	public static Notification setNotificationProgressBar(Context context, Class<?> cls, int imgResId, String ticker, String title, String text, int notiID) {
        
        Intent popIntent = new Intent(context, cls); 
        popIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        popIntent.putExtra(NOTI_PRESS, true);
        
        Notification noti = new Notification(imgResId, ticker, System.currentTimeMillis());
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_progressbar_layout);
        remoteView.setTextViewText(R.id.notification_progress_content_text, text);
        remoteView.setImageViewResource(R.id.notification_progress_title_img, imgResId);
        remoteView.setProgressBar(R.id.notification_progress_bar, 100, 0, false);
        remoteView.setTextViewText(R.id.notification_progress_bar_count, "0%");

        // An ongoing notification cannot be swiped away; it stays until it is cancelled or
        // replaced.
        noti.flags |= Notification.FLAG_ONGOING_EVENT;
        noti.contentView = remoteView;
        // FLAG_ONE_SHOT lets this tap intent be used only once; unlike setNotification, no
        // onCreateLock extra is added.
        noti.contentIntent = PendingIntent.getActivity(context, 0, popIntent, PendingIntent.FLAG_ONE_SHOT);
        
        NotificationManager notiManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.notify(notiID, noti);
        
        return noti;
    }

}
