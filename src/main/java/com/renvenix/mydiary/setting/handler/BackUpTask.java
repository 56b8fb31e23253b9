/*
 * Runs a backup off the main thread. It copies the diary database file into the backup folder and
 * gathers every file under the save folder except the backup folder. It then checks that their
 * combined size fits in free external storage and writes them all into one zip named by the
 * current time. onPreExecute shows a cancellable progress dialog and a progress notification,
 * doInBackground copies and zips while makeZip publishes per-file progress, and onPostExecute or
 * onCancelled then tidies up. The temporary database copy and the zip are kept in fields so that
 * onCancelled can delete them.
 */
package com.renvenix.mydiary.setting.handler;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.database.DatabaseManager;
import com.renvenix.mydiary.common.util.MemoryUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.setting.activity.SettingBackUpAndReStoreActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 백업 테스크
 *
 */
public class BackUpTask extends AsyncTask<Integer, Integer, Integer> {

	/**
	 * 백업완료
	 */
	public final int BACKUP_COMPLETE = 2;
	/**
	 * 백업 실패
	 */
	public final int BACKUP_FAIL = 3;
	/**
	 * 백업 노티 인덱스
	 */
	public static final int BACKUP_NOTI_IDX = 100;
	/**
	 * 컨텍스트
	 */
	private Context context = null;
	/**
	 * 파일이름 리스트
	 */
	private ArrayList<String> fileNameList = new ArrayList<String>();
	/**
	 * 프로그레스 다이얼로그
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * 노티 매니저
	 */
	private NotificationManager notiManager = null;
	/**
	 * 노티
	 */
	private Notification notification = null;

	// backup와 zip 파일은 삭제에 쓰임
	File backupFile = null,backupZip = null;
	
	/**
	 * 백업 테스크
	 * @param context
	 * @param msg
	 */
	public BackUpTask(Context context,String msg) {
		this.context = context;
		progressDialog = SettingBackUpAndReStoreActivity.getProgressDialog(context, msg);
		notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// The dialog's button cancels the task with interruption; makeZip checks isCancelled
		// between files, and onCancelled then removes any partial output.
		progressDialog.setButton(context.getString(R.string.common_02), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancel(true);
			}
		});
		
		progressDialog.show();
		
		notification = SettingBackUpAndReStoreActivity.setNotificationProgressBar(
				context, 
				context.getClass(), 
				R.drawable.ic_launcher, 
				context.getString(R.string.setting_27), 
				context.getString(R.string.setting_35), 
				context.getString(R.string.setting_35), 
				BACKUP_NOTI_IDX);
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		// 데이터 베이스 정보
		File dbFile = new File(DatabaseManager.getSingleton().getReadableDatabase().getPath());
		File backupDir = new File(Constants.SAVE_SAMM_DIR_BACKUP_FILE);

		if (!backupDir.exists()) {
			backupDir.mkdirs();
		}

		// The millisecond suffix gives each temporary database copy its own name; the copy is
		// deleted once it has been zipped, so only the zip remains.
		backupFile = new File(backupDir, "MyDiaryDatabase.sqlite" + System.currentTimeMillis());

		fileNameList.clear();
		// The database copy goes first in the list, so it becomes the zip's first entry, ahead of
		// the files collected next.
		fileNameList.add(backupFile.getAbsolutePath());
		File imageDir = new File(Constants.SAVE_SAMM_DIR);
		recursiveZip(imageDir,fileNameList);
		
		// Fails before anything is written if the summed sizes of the listed files exceed free
		// external storage.
		if(!isSpaceCheck(fileNameList)){
			return BACKUP_FAIL;
		}
		
		int byteCount = 0;
		byte[] buffer = new byte[SettingBackUpAndReStoreActivity.BUFFER_SIZE];

		if (dbFile.exists()) {
			try {

				FileInputStream fis = new FileInputStream(dbFile);
				BufferedInputStream bis = new BufferedInputStream(fis);
				FileOutputStream fos = null;
				BufferedOutputStream bos = null;
				try {
					backupFile.createNewFile();
					fos = new FileOutputStream(backupFile);
					bos = new BufferedOutputStream(fos);
					// Copies in chunks of BUFFER_SIZE bytes until read returns -1 at end of file.
					while ((byteCount = bis.read(buffer, 0, SettingBackUpAndReStoreActivity.BUFFER_SIZE)) != -1) {
						bos.write(buffer, 0, byteCount);
					}
					bos.flush();
					bos.close();
					fos.close();
					bis.close();
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
					// On a failed copy, each stream is closed without throwing and the partial
					// copy is deleted before failure is reported.
					closeQuietly(bos);
					closeQuietly(fos);
					closeQuietly(bis);
					closeQuietly(fis);
					backupFile.delete();
					return BACKUP_FAIL;
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return BACKUP_FAIL;
			}
			
			if(!makeZip(fileNameList)){
				backupFile.delete();
				return BACKUP_FAIL;
			}	
			backupFile.delete();
		}
		return BACKUP_COMPLETE;
	}
	
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		progressDialog.setProgress(values[0]);
		
		// The notification bar uses a fixed maximum of 100, which matches the percentage computed
		// in makeZip.
		notification.contentView.setProgressBar(R.id.notification_progress_bar, 100, values[0], false);
		notification.contentView.setTextViewText(R.id.notification_progress_bar_count,values[0] + "%");
		notiManager.notify(BACKUP_NOTI_IDX, notification);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		switch (result) {
		case BACKUP_COMPLETE:

			// Progress published from makeZip stops below 100, so on completion the dialog and the
			// notification are set to 100 here.
			progressDialog.setProgress(100);
			
			notification.contentView.setProgressBar(R.id.notification_progress_bar, 100, 100, false);
			notification.contentView.setTextViewText(R.id.notification_progress_bar_count, "100%");
			notiManager.notify(BACKUP_NOTI_IDX, notification);

			((SettingBackUpAndReStoreActivity)context).setAdapterData();
			
			Toast.makeText(context, R.string.setting_36,Toast.LENGTH_SHORT).show();

			// The progress notification is removed, and a plain completion notification is then
			// posted under the same id.
			notiManager.cancel(BACKUP_NOTI_IDX);
			
			SettingBackUpAndReStoreActivity.setNotification(
					context, 
					context.getClass(), 
					R.drawable.ic_launcher, 
					context.getString(R.string.setting_27),
					context.getString(R.string.app_name),
					context.getString(R.string.setting_36), 
					BACKUP_NOTI_IDX);
			
			long date = System.currentTimeMillis();
			// Stores the finish time, in milliseconds, as the last backup date.
			SharedPreferencesUtil.saveBackUpDate(context, date);
			
			break;
		case BACKUP_FAIL:
			notiManager.cancel(BACKUP_NOTI_IDX);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle(R.string.editor_13);
			alertDialog.setMessage(R.string.setting_38);
			alertDialog.setNeutralButton(R.string.common_01, null);
			alertDialog.show();
			break;
		default:
		break;
	}
}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();

		// Either file may be null or missing, depending on how far doInBackground got before it
		// was cancelled.
		if(backupFile != null && backupFile.exists()) {
			backupFile.delete();
		}
		
		if(backupZip != null && backupZip.exists()) {
			backupZip.delete();
		}
	
		progressDialog.dismiss();
		Toast.makeText(context, R.string.setting_37, Toast.LENGTH_SHORT).show();
		notiManager.cancel(BACKUP_NOTI_IDX);
	}
	

	public boolean makeZip(ArrayList<String> fileNameList) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		ZipOutputStream zos = null;
		ZipEntry zipEntry = null;

		File backupDir = new File(Constants.SAVE_SAMM_DIR_BACKUP_FILE);
		
		if (!backupDir.exists()) {
			backupDir.mkdirs();
		}

		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd HH-mm-ss");
		String date = dateformat.format(Long.valueOf(System.currentTimeMillis()));

		// The zip's name is the current local time in the pattern above, with no extension.
		backupZip = new File(backupDir, date);

		try {
			backupZip.createNewFile();

			try {
				fos = new FileOutputStream(backupZip);
				bos = new BufferedOutputStream(fos);
				zos = new ZipOutputStream(bos);

				for (int i = 0; i < fileNameList.size(); i++) {
					// Returning here leaves the partly written zip on disk, and onCancelled
					// deletes it through backupZip.
					if(isCancelled()) {
						return false;
					}
					
					fis = new FileInputStream(fileNameList.get(i));
					bis = new BufferedInputStream(fis);
					// Each entry is named by the file's full path as listed, not by a relative
					// name.
					zipEntry = new ZipEntry(fileNameList.get(i));
					zos.putNextEntry(zipEntry);

					int count = 0;
					byte[] buffer = new byte[SettingBackUpAndReStoreActivity.BUFFER_SIZE];
					while ((count = bis.read(buffer, 0, SettingBackUpAndReStoreActivity.BUFFER_SIZE)) != -1) {
						zos.write(buffer, 0, count);
					}
					zos.closeEntry();

					bis.close();
					fis.close();

					// Uses the index before this file is counted, so for 4 files it reports 0, 25,
					// 50 and 75; the step to 100 comes from onPostExecute.
					publishProgress(((int)((float)i / (float)fileNameList.size() * 100.0f)));

				}

				zos.close();
				bos.close();
				fos.close();
				

				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Also runs after success, when these streams have already been closed above.
			closeQuietly(zos);
			closeQuietly(bos);
			closeQuietly(fos);
			closeQuietly(bis);
			closeQuietly(fis);
		}

		return false;
	}

	/**
	 * Closes the stream if one was opened, logging the error instead of throwing so that closing
	 * the remaining streams continues.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects file paths depth first: subfolders are walked before the folder's own files are
	 * added.
	 */
	private void recursiveZip(File p_targetFile, ArrayList<String> p_fileList) {

		if (p_targetFile.isDirectory()) {
			for (File childFile : p_targetFile.listFiles()) {
				// A child whose path plus a slash equals the backup folder constant is not walked,
				// so the backup folder's contents are left out.
				if(!(childFile.getPath() + "/").equals(Constants.SAVE_SAMM_DIR_BACKUP_FILE)) {
					recursiveZip(childFile, p_fileList);
				}
			}
		}

		// list() returns null for a plain file, and the null check below handles that case.
		String[] list = p_targetFile.list();

		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				File fileEntry = new File(p_targetFile.getPath() + "/" + list[i]);
				// Folders were already handled by the recursion above, so only files are added
				// here.
				if(fileEntry.isDirectory()) {
					continue;
				}
				
				p_fileList.add(p_targetFile.getPath() + "/" + list[i]);
			}
		}
	}
	
	private boolean isSpaceCheck(ArrayList<String> fileNameList) {
		boolean ret = true;
		long totalSpace = getTotlaSpace(fileNameList);
		
		// Compares the byte total with free external storage as reported by MemoryUtil; a total
		// equal to the free space passes.
		if(totalSpace > MemoryUtil.getAvailableExternalMemorySize(context)) { 
			ret = false;
		} 
		
		return ret;
	}
	
	private long getTotlaSpace(ArrayList<String> fileNameList) {
		long totalSpace = 0;
		for (int i = 0; i < fileNameList.size(); i++) {
			File file = new File(fileNameList.get(i));
			// length() returns 0 for a path that does not exist, so such an entry adds nothing to
			// the total.
			totalSpace += file.length();
		}
		
		return totalSpace;
	}
}
