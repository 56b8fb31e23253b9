/*
 * Shows a caller-supplied ProgressDialog for a fixed time using a background thread. The thread
 * waits 100 ms and posts a show message, which runs the listener's process() on the handler's
 * thread. It then sleeps for the given time and posts a stop message, which dismisses the dialog.
 * The handler and both message ids are shared between the thread and the callbacks. Timing starts
 * as soon as either constructor runs. Neither constructor calls show() on the dialog.
 */
package com.renvenix.mydiary.editor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.thread.BaseThread;
import com.renvenix.mydiary.editor.interfaces.OnProgressProcessListener;

public class EDProgressDialog {

	//[s] Static Field
	/**
	 * ProgressDialog MessageTextView Height
	 */	
	public static final int MESSAGE_TEXT_VIEW_HEIGHT = 100;
	//[e] Static Field
	
	//[s] Field
	// Context
	Context context = null;
	
	// ProgressDialog
	ProgressDialog progressDialog = null;
	
	// Converting Time
	int time = -1;
	
	// Listener of the converting time
	OnProgressProcessListener listener = null;
	
	// Handler Defalt
	Handler handler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that constructs this object,
		// so construction must happen on a thread with a Looper, and both messages are handled
		// there.
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if(msg.what == PROGRESS_HANDLER_MESSAGE_SHOW) {
				if(listener!=null) listener.process();
			} else if(msg.what == PROGRESS_HANDLER_MESSAGE_STOP) {
				progressDialog.dismiss();
			}
		}
	};
	
	// Hander Message Id
	public int PROGRESS_HANDLER_MESSAGE_STOP = 0;
	/**
	 * These ids are only read when a message arrives, so declaring them after the handler field is
	 * harmless.
	 */
	public int PROGRESS_HANDLER_MESSAGE_SHOW = 1;
	//[e] Field
	
	//[s] Constructor
	public EDProgressDialog(boolean isProgress, ProgressDialog progressDialog, int time, OnProgressProcessListener listener) {
		this.progressDialog = progressDialog;
		this.time = time;
		this.listener = listener;
		

		// Without progress, the spinner drawable is removed and the message TextView gets a fixed
		// height of MESSAGE_TEXT_VIEW_HEIGHT (100) with vertical centering. Any exception here,
		// such as a null message view, is swallowed and the timing still runs.
		if(isProgress == false) {
			try {
				this.progressDialog.setIndeterminateDrawable(null);
				TextView textView = (TextView) this.progressDialog.findViewById(android.R.id.message);
				textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MESSAGE_TEXT_VIEW_HEIGHT));
				textView.setGravity(Gravity.CENTER_VERTICAL);
				
			} catch(Exception ignore){}
		}		
		

		new ProgressThread().start();	
	}
	public EDProgressDialog(ProgressDialog progressDialog, int time, OnProgressProcessListener listener) {
		this.progressDialog = progressDialog;
		this.time = time;
		this.listener = listener;
		
		
		new ProgressThread().start();
	}
	//[e] Constructor
	
	//[s] Inner class
	/**
	 * ProgressThread
	 */
    class ProgressThread extends BaseThread {
        @Override
        public void run() {
            try {
                // processing
            	Thread.sleep(100);
                handler.sendEmptyMessage(PROGRESS_HANDLER_MESSAGE_SHOW);
                // A negative time makes Thread.sleep throw IllegalArgumentException. With time =
                // -1, the error is logged and the stop message follows right after the show
                // message, so the dialog closes almost at once.
                Thread.sleep(time);
                
            } catch (Exception e) {
                Logger.e(e.getMessage()+"");
            }

            // complatation of progress bar
            handler.sendEmptyMessage(PROGRESS_HANDLER_MESSAGE_STOP);
        }
    }
	//[e] Inner class
	
}
