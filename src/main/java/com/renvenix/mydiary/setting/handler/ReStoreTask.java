/*
 * Restores diary data from a backup zip on a background thread, showing progress both in a
 * progress dialog and in an ongoing notification. onPreExecute shows both views. doInBackground
 * checks free space, wipes the data directory except the backup folder, extracts each entry, and
 * swaps the database file in through restoreDB. onProgressUpdate mirrors each percentage to both
 * views, and onPostExecute or onCancelled then dismisses the dialog and replaces or removes the
 * notification, all under RESTORE_NOTI_IDX. The restoreDBFailed flag is how restoreDB reports an
 * error back to the loop.
 */
package com.renvenix.mydiary.setting.handler;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.database.DatabaseManager;
import com.renvenix.mydiary.common.util.MemoryUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.setting.activity.SettingBackUpAndReStoreActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 복원 처리를 백그라운드로 동작하는 태스크
 * 태스크의 상태를 프로그래스 다이얼로그에 보여주고 있는 도중에도 사용자가 그만 둘 수도 있다.
 * */
public class ReStoreTask  extends AsyncTask<String, Integer, Integer> {

	/**
	 * Result codes returned from doInBackground and switched on in onPostExecute.
	 */
	public final int RESTORE_COMPLETE = 0;
	public final int RESTORE_FAIL = 1;
	/**
	 * Notification id shared by the progress notification, the completion notification and every
	 * cancel call, so each one replaces or removes the same entry.
	 */
	public final static int RESTORE_NOTI_IDX = 200;
	
	private Context context = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Path of the downloaded backup that onPostExecute deletes; it is taken from params[1], or
	 * from params[0] when isCancelRestore is set.
	 */
	private String restoreSaveFileName = null;
	/**
	 * When false, the dialog gets a cancel button; when true, no button is added and params[0]
	 * doubles as the file to delete afterwards.
	 */
	private boolean isCancelRestore = false;
	private NotificationManager notiManager = null;
	private Notification notification = null;
	/**
	 * Set only by restoreDB when copying the database throws, and checked right after each
	 * restoreDB call so the loop stops with RESTORE_FAIL.
	 */
	private boolean restoreDBFailed = false;
	
	public ReStoreTask(Context context, String dialogMessage, boolean isCancelRestore) {
		this.context = context;
		this.progressDialog = SettingBackUpAndReStoreActivity.getProgressDialog(context, dialogMessage);
		this.notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.isCancelRestore = isCancelRestore;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// 프로그래스 다이얼로그를 보여주기 전 처리
		
		if(!isCancelRestore) {
			// cancel(true) makes isCancelled() true in the extraction loop, and AsyncTask then
			// calls onCancelled instead of onPostExecute.
			progressDialog.setButton(context.getString(R.string.common_02), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancel(true);
				}
			});
		}
		progressDialog.show();
		// Kept in a field because onProgressUpdate and onPostExecute edit its content view and
		// re-post it under the same id.
		notification = SettingBackUpAndReStoreActivity.setNotificationProgressBar(context, context.getClass(), R.drawable.ic_launcher, context.getString(R.string.setting_30), context.getString(R.string.setting_39), context.getString(R.string.setting_39), RESTORE_NOTI_IDX);
	}

	@Override
	protected Integer doInBackground(String... params) {

		try {
			// params[1], when present, names the backup file to delete; the isCancelRestore check
			// runs second, so params[0] wins when both apply.
			if(params.length > 1) 
				restoreSaveFileName = params[1];
			if(isCancelRestore)
				restoreSaveFileName = params[0];
			
			// param[0] 에는 복원할 zip 파일경로가 들어있다.
			String backUpFile = params[0].replace(Constants.SAVE_SAMM_DIR_BACKUP_FILE, "");
			
			// 압축해제시 용량의 2배 이상이 필요하다. (임시파일생성되기 때문)
			File tmpFile = new File(Constants.SAVE_SAMM_DIR_BACKUP_FILE + backUpFile); 
			// Stripping the backup folder prefix and adding it back lets params[0] be either a
			// bare file name or a full path under that folder; for a 50 MB zip the check asks for
			// 100 MB free.
			long needSpace = tmpFile.length() * 2;
			long availableSpace = MemoryUtil.getAvailableExternalMemorySize(context);
			// Runs before any deletion, so a lack of space leaves the existing data untouched.
			if(needSpace > availableSpace) return RESTORE_FAIL;
			
			// 복원하기전에 먼저 기존 데이터는 삭제한다.
			File removeFolder = new File(Constants.SAVE_SAMM_DIR);
			// Removes everything under SAVE_SAMM_DIR except the backup folder, which still holds
			// the zip being read.
			deleteFile(removeFolder);
			
			ZipFile zipFile = new ZipFile(Constants.SAVE_SAMM_DIR_BACKUP_FILE + backUpFile);
			try {
			Enumeration<?> enumeration = zipFile.entries();
			int countProgress = 1;
			while(enumeration.hasMoreElements()) {
				if(isCancelled()) return null;
				// Reported before the entry is handled, as a truncated percentage of the entry
				// count: with 3 entries the steps are 33, 66 and 100, since 2/3 of 100 is cast
				// down from 66.67.
				int tmpFileCount = (int)((float)countProgress / (float)zipFile.size() * 100);
				publishProgress(tmpFileCount);
				
				ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
				String entryPath = zipEntry.getName();

				// The database entry is written into the backup folder instead of its own path,
				// then copied over the live database by restoreDB.
				if(entryPath.contains("MyDiaryDatabase.sqlite")) 
					entryPath = Constants.SAVE_SAMM_DIR_BACKUP_FILE + "MyDiaryDatabase.sqlite";
				// The entry name itself is the output path, so isInsideDir compares its canonical
				// form with SAVE_SAMM_DIR; the redirected database path is exempted by the second
				// test.
				File tmpTargetFile  = new File(entryPath);
				// Entries that resolve outside SAVE_SAMM_DIR, other than the database, are skipped,
				// but they still advance the progress count.
				if(!isInsideDir(tmpTargetFile, new File(Constants.SAVE_SAMM_DIR)) && !entryPath.equals(Constants.SAVE_SAMM_DIR_BACKUP_FILE + "MyDiaryDatabase.sqlite")) {
					countProgress++;
					continue;
				}

				InputStream fis = zipFile.getInputStream(zipEntry);
				BufferedInputStream bis = new BufferedInputStream(fis);
				FileOutputStream fos = null;
				try {
				File tmpTargetDir = new File(tmpTargetFile.getParent());
				// Missing parent directories are created first, since FileOutputStream does not
				// create them.
				if(!tmpTargetDir.exists()) tmpTargetDir.mkdirs();
				if(!tmpTargetFile.exists()) tmpTargetFile.createNewFile();
				
				fos = new FileOutputStream(entryPath);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				
				byte[] buffer = new byte[SettingBackUpAndReStoreActivity.BUFFER_SIZE]; 
				int length; 
				// Copies the entry in BUFFER_SIZE chunks until read returns -1 at the end of the
				// entry.
				while ((length = bis.read(buffer, 0, SettingBackUpAndReStoreActivity.BUFFER_SIZE)) != -1) {
					bos.write(buffer, 0, length);
				}
				bos.flush();
				bos.close();
				} finally {
				// Closes the entry streams and the output even when the copy throws; the
				// IOException then ends the restore with RESTORE_FAIL through the outer catch.
				bis.close();
				fis.close();
				if(fos != null) fos.close();
				}
				
				countProgress++;
				
				if(entryPath.contains("MyDiaryDatabase.sqlite")) {
					// The database is swapped in as soon as its entry is extracted, before later
					// entries are processed.
					restoreDB(entryPath);
					if(restoreDBFailed) return RESTORE_FAIL;
				}
			}
			} finally {
			// Also runs on the early returns for cancellation and database failure.
			zipFile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException, whether from the zip, a stream or the canonical path lookup in
			// isInsideDir, ends the restore as RESTORE_FAIL.
			return RESTORE_FAIL;
		}

		return RESTORE_COMPLETE;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// 다이얼로그 갱신 (values[0]은 진행(퍼센트)를 나타낸다)
		progressDialog.setProgress(values[0]);
		// Shows the percentage on the notification's bar out of 100 and as text, then re-posts
		// under the same id so the notification updates in place.
		notification.contentView.setProgressBar(R.id.notification_progress_bar, 100, values[0], false);
		notification.contentView.setTextViewText(R.id.notification_progress_bar_count, values[0] + "%");
		notiManager.notify(RESTORE_NOTI_IDX, notification);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// 프로그래스 다이얼로그를 닫고나서 처리
		progressDialog.dismiss();
		
		// Both success and failure delete the backup named by restoreSaveFileName.
		if(result != null) {
			// restore 작업이 끝나면 받아둔 백업파일을 삭제한다.
			File removeFile = new File(restoreSaveFileName);
			removeFile.delete();
		}
		
		switch (result) {
		case RESTORE_COMPLETE:
			progressDialog.setProgress(100);
			notification.contentView.setProgressBar(R.id.notification_progress_bar, 100, 100, false);
			notification.contentView.setTextViewText(R.id.notification_progress_bar_count, 100 + "%");
			notiManager.notify(RESTORE_NOTI_IDX, notification);
			Toast.makeText(context, R.string.setting_40, Toast.LENGTH_SHORT).show();
			
			// 진행 노티를 제거하고 완료 노티를 다시 생성
			notiManager.cancel(RESTORE_NOTI_IDX);
			PaperListManager.getInstance().dispose();
			SettingBackUpAndReStoreActivity.setNotification(context, context.getClass(), R.drawable.ic_launcher, context.getString(R.string.setting_30), context.getString(R.string.app_name), context.getString(R.string.setting_40), RESTORE_NOTI_IDX);
			
			long date = System.currentTimeMillis();
			// Stores the completion time in milliseconds since the epoch.
			SharedPreferencesUtil.saveRestoreDate(context, date);
			break;
		case RESTORE_FAIL:
			// On failure the progress notification is removed and an alert with a single button is
			// shown; no restore time is saved.
			notiManager.cancel(RESTORE_NOTI_IDX);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle(R.string.editor_13);
			alertDialog.setMessage(R.string.setting_38);
			alertDialog.setNeutralButton(R.string.common_01, null);
			alertDialog.show();
			break;
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Runs instead of onPostExecute after cancel(true), so the dialog and notification are
		// cleared here and the backup file is left in place.
		progressDialog.dismiss();
		notiManager.cancel(RESTORE_NOTI_IDX);
	}
	
	
	
	/**
	 * Closes the app's open database connection, so that the next query opens the restored file,
	 * overwrites that file with the extracted copy, then deletes the copy, even when copying failed.
	 */
	private void restoreDB(String restoreFilePath) {
		// The writable database is fetched here only for its file path; closing it releases the
		// file before it is overwritten.
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		File originFile = new File(db.getPath());
		db.close();
		File restoreFile = new File(restoreFilePath);
		
		byte[] buffer = new byte[SettingBackUpAndReStoreActivity.BUFFER_SIZE];
		int length = 0;
		// If the extracted copy is missing, nothing is overwritten and restoreDBFailed stays
		// false.
		if (restoreFile.exists()) {
			try {
				FileInputStream fis = new FileInputStream(restoreFile);
	            BufferedInputStream bis = new BufferedInputStream(fis);
	             
	            FileOutputStream fos = new FileOutputStream(originFile);
	            BufferedOutputStream bos = new BufferedOutputStream(fos);
	             
	            try {
					while ((length = bis.read(buffer, 0, SettingBackUpAndReStoreActivity.BUFFER_SIZE)) != -1) {
						 bos.write(buffer, 0, length);
					}
					 bos.flush();
					 fis.close(); bis.close(); fos.close(); bos.close();
				} catch (IOException e) {
					e.printStackTrace();
					restoreDBFailed = true;
				} finally {
					// Closes again whatever the try closed or left open, so the streams are
					// released when the copy throws midway.
					try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
					try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
				}
	             
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// The extracted copy is removed whenever it existed, whether the copy finished or not.
			restoreFile.delete();
		}
	}
	
	/**
	 * Canonical paths resolve ".", ".." and symbolic links before the prefix test. With base
	 * /data/d, /data/d/x passes, /data/dx fails because the prefix ends with the separator, and
	 * /data/d/../x becomes /data/x and fails.
	 */
	private boolean isInsideDir(File target, File baseDir) throws IOException {
		String base = baseDir.getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}
	
	private void deleteFile(File file) {
		// Depth-first, because File.delete removes a directory only once it is empty.
		if(file.isDirectory()) {
			File fileList[] = file.listFiles();
			for(File childFile : fileList) {
				// Appending "/" lets a child path match SAVE_SAMM_DIR_BACKUP_FILE, which ends with
				// a slash. A matching folder is skipped at any depth, and deleting its parent
				// folders then fails because they are not empty.
				String removePath = childFile.getPath()+"/";
				if(!removePath.equals(Constants.SAVE_SAMM_DIR_BACKUP_FILE)) {
					deleteFile(childFile);
				}
			}
		}
		file.delete();
	}
}
