/*
 * Opens a list dialog for choosing how to import an image. Item 0 starts a camera capture that
 * writes to tempUri with request code 210, and item 1 opens the gallery picker with request code
 * 211. The result returns to the hosting activity's onActivityResult, so the context must be a
 * BaseActivity. Before either choice is handled, a true flag is stored through
 * SharedPreferencesUtil.saveLockExeption.
 */
package com.renvenix.mydiary.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;

import java.io.File;

public class InputImageListDialog {
	
	/**
	 * This is static, so it holds the last choice across all dialogs, not per instance.
	 */
	static int inputPosition = 0; // default : camera
	public Uri tempUri = null;
	
	public InputImageListDialog(final Context context, Uri uri){


		this.tempUri = uri;
		
		new AlertDialog.Builder(context)
		.setTitle(R.string.common_28)
		.setItems(R.array.editor_input_image, new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferencesUtil.saveLockExeption(context, true);
				inputPosition = which;
				if (inputPosition == 0) {
					try
					{
						File dir = new File(Constants.SAVE_SAMM_DIR_TEMP);
						if (!dir.exists()) {
							dir.mkdirs(); 
						}
						
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, InputImageListDialog.this.tempUri);
						((BaseActivity)context).startActivityForResult(intent, 210);
						
					} catch (Exception e){											
						// Any failure, including a ClassCastException when the context is not a
						// BaseActivity or no activity handling the intent, ends in this toast
						// rather than a crash.
						Toast.makeText(context,"Unable to import image", Toast.LENGTH_SHORT).show();	
					}
				} else if (inputPosition == 1) {
					try
					{	
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("vnd.android.cursor.dir/image");
						intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				    	((BaseActivity)context).startActivityForResult(intent, 211);
					    
					} catch (Exception e){												
						// Item indexes other than 0 and 1 do nothing apart from storing the flag
						// and inputPosition.
						Toast.makeText(context,"Unable to import image", Toast.LENGTH_SHORT).show();				
					}
				}
			} 
		}).show();
	}
}
