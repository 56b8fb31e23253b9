/*
 * Shares content through a system chooser. Images are first copied from their content Uris into
 * temp files and then sent as file Uris, while text is sent directly. Both image overloads rewrite
 * the caller's Uri list in place with the temp-file Uris, and the list changes only when the copy
 * succeeds.
 */
package com.renvenix.mydiary.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class ShareViaUtil {
	/**
	 * Share via image (Multiple)
	 *
	 * @param context
	 * @param shareDataList
	 * @return
	 * */

	public static boolean shareViaImage ( Context context ,  ArrayList<Uri> shareDataList ) {

		// ret turns false only when no Uri is left after the copy; a failed copy returns false
		// directly.
		boolean ret = true;
		ArrayList<String> targetFullPathList = new ArrayList<String>();
		ArrayList<InputStream> originalInputStreamList = new ArrayList<InputStream>();
		//temp
		File tempdir = new File ( Constants.SAVE_SAMM_DIR_TEMP );
		if(tempdir.exists() == false)
		{
			tempdir.mkdirs();
		}
		// A Uri that cannot be opened is left out of both lists, so the lists stay the same
		// length, but temp names keep the original index; for three Uris where the second is
		// missing, the files are tmp_[0] and tmp_[2].
		for ( int i=0; i<shareDataList.size(); ++i ) {
			try {
				originalInputStreamList.add ( context.getContentResolver().openInputStream ( shareDataList.get( i ) ) );
				String url = Constants.SAVE_SAMM_DIR_TEMP + "/tmp_[" + i + "]_share.png";
				targetFullPathList.add( url );
			}catch ( FileNotFoundException e ) {
				e.printStackTrace();
		    }
		}
		// fileCopy closes every stream opened above, whether it succeeds or fails.
		if(FileUtil.fileCopy(originalInputStreamList, targetFullPathList)) {
			shareDataList.clear();
			for(int i=0; i<targetFullPathList.size(); i++) {
				File file = new File(targetFullPathList.get(i));
				if(file != null) {
					shareDataList.add(Uri.fromFile(file));
				}
			}
			//done.
			if ( shareDataList != null && shareDataList.size() > 0 ) {
				Intent sharingIntent = new Intent();
				sharingIntent.setType("image/*");

				// A single file goes out with ACTION_SEND and one Uri; two or more go out with
				// ACTION_SEND_MULTIPLE and the whole list.
				if ( shareDataList.size() == 1 ) {
					sharingIntent.setAction( Intent.ACTION_SEND );
					sharingIntent.putExtra( Intent.EXTRA_STREAM, shareDataList.get( 0 ) );
				} else {
					sharingIntent.setAction( Intent.ACTION_SEND_MULTIPLE );
					sharingIntent.putExtra(Intent.EXTRA_STREAM, shareDataList);
				}
				String shareViaTitle = context.getString(R.string.common_03);
				context.startActivity(Intent.createChooser(sharingIntent, shareViaTitle));
			}else{
				ret = false;
			}
		}else{
			return false;
		}
		return ret;
	}

	/**
	 * Same as the overload above, except that the chooser title comes from stringResId.
	 */
	public static boolean shareViaImage ( Context context ,  ArrayList<Uri> shareDataList, int stringResId ) {

		boolean ret = true;
		ArrayList<String> targetFullPathList = new ArrayList<String>();
		ArrayList<InputStream> originalInputStreamList = new ArrayList<InputStream>();
		//temp
		File tempdir = new File ( Constants.SAVE_SAMM_DIR_TEMP );
		if(tempdir.exists() == false)
		{
			tempdir.mkdirs();
		}
		for ( int i=0; i<shareDataList.size(); ++i ) {
			try {
				originalInputStreamList.add ( context.getContentResolver().openInputStream ( shareDataList.get( i ) ) );
				String url = Constants.SAVE_SAMM_DIR_TEMP + "/tmp_[" + i + "]_share.png";
				targetFullPathList.add( url );
			}catch ( FileNotFoundException e ) {
				e.printStackTrace();
			}
		}
		if(FileUtil.fileCopy(originalInputStreamList, targetFullPathList)) {
			shareDataList.clear();
			for(int i=0; i<targetFullPathList.size(); i++) {
				File file = new File(targetFullPathList.get(i));
				if(file != null) {
					shareDataList.add(Uri.fromFile(file));
				}
			}
			//done.
			if ( shareDataList != null && shareDataList.size() > 0 ) {
				Intent sharingIntent = new Intent();
				sharingIntent.setType("image/*");

				if ( shareDataList.size() == 1 ) {
					sharingIntent.setAction( Intent.ACTION_SEND );
					sharingIntent.putExtra( Intent.EXTRA_STREAM, shareDataList.get( 0 ) );
				} else {
					sharingIntent.setAction( Intent.ACTION_SEND_MULTIPLE );
					sharingIntent.putExtra(Intent.EXTRA_STREAM, shareDataList);
				}
				String shareViaTitle = context.getString(stringResId);
				context.startActivity(Intent.createChooser(sharingIntent, shareViaTitle));
			}else{
				ret = false;
			}
		}else{
			return false;
		}
		return ret;
	}

	/**
	 * ShareViaText via string
	 *
	 * @param context
	 * @param shareData
	 * @return
	 * */

	public static boolean shareViaText ( Context context ,String shareAppTitle,  String shareData ) {
		// Any exception while building or starting the chooser makes this method return false.
		boolean ret = true;
		
		try {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra( android.content.Intent.EXTRA_TEXT, shareData );
			context.startActivity(Intent.createChooser(sharingIntent, shareAppTitle));
		} catch ( Exception e ) {
			ret = false;
		}
		
		return ret;
	}
}
