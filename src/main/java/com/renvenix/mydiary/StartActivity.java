/*
 * Launch entry point that, on a fresh start, makes the backup folder, clears leftover editor
 * thumbnail files and forwards shared stream or text extras to NewIntroActivity. The isStart flag
 * is kept in the saved-state bundle and makes the second onResume finish this activity. onCreate
 * starts an analytics session that onDestroy dispatches and then stops after a short delay.
 */
package com.renvenix.mydiary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.util.GoogleAnalyticsTrackerUtil;
import com.renvenix.mydiary.intro.NewIntroActivity;

import java.io.File;

public class StartActivity extends BaseActivity {
    
    /** 시작 여부  */
    private boolean isStart = false;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        GoogleAnalyticsTrackerUtil.startNewSession( this );

        // Only a fresh launch does the setup and forwarding; a recreated instance just restores
        // isStart, so the intro is not started a second time.
        if( savedInstanceState == null ) {
            File file = new File( Constants.SAVE_SAMM_DIR_BACKUP_FILE );
            if( !file.exists() ) {
                file.mkdirs();
            }

            // onCreate 시 temp 폴더를 초기화 시켜준다.
            File tempEditorFilePath = new File( Constants.SAVE_SAMM_DIR_EDIT_THUMB_TEMP );
            if( tempEditorFilePath != null && tempEditorFilePath.exists() ) {
                File[] tempEditorFileArray = tempEditorFilePath.listFiles();
                // listFiles returns null when the path is not a readable directory; only plain
                // files are deleted, and subfolders stay.
                if( tempEditorFileArray != null ) {
                    for( File tempEditorFile : tempEditorFileArray ) {
                        if( tempEditorFile.isFile() ) {
                            tempEditorFile.delete();
                        }
                    }
                }
            }

            Intent mainIntent = new Intent( this, NewIntroActivity.class );
            mainIntent.putExtra( Intent.EXTRA_STREAM, (Parcelable)getIntent().getParcelableExtra( Intent.EXTRA_STREAM ) );
            mainIntent.putExtra( Intent.EXTRA_TEXT, getIntent().getStringExtra( Intent.EXTRA_TEXT ) );
            startActivity( mainIntent );
        } else {
            isStart = savedInstanceState.getBoolean( "isStart" );
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume, right after the intro is launched, only sets the flag; the next one,
        // when the user comes back here, finishes this activity.
        if( isStart ) {
            finish();
        } else {
            isStart = true;
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        outState.putBoolean( "isStart", isStart );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GoogleAnalyticsTrackerUtil.dispatch();

        new Thread( new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep( 1000 );
                } catch ( Exception e ) {
                }
                GoogleAnalyticsTrackerUtil.stopSession();
            }
        } ).start();

    }
}
