/*
 * Sends one empty message from its own thread to the handler it was given, so that the handler
 * runs the viewer's image loading on its thread.
 */
package com.renvenix.mydiary.paper.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renvenix.mydiary.common.thread.BaseThread;

class PaperViewerDataThread extends BaseThread {

	@SuppressLint("HandlerLeak")
	private Handler dataHandler = null;

	public PaperViewerDataThread(Handler dataHandler) {
		this.dataHandler = dataHandler;
	}

	@Override
	public void run() {
		super.run();

		Message msg = Message.obtain();
		dataHandler.sendMessage(msg);
	}

}
