package com.renvenix.mydiary.store.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import ennote.yatoyato.stacklog.StackLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows dialogs, toasts and progress dialogs; the progress dialogs run on their own
 * HandlerThreads, kept by id.
 */
public class DialogManager {
	
	private static final String LOGTAG = DialogManager.class.getSimpleName();
	
	private Context context;
	
	private List<AlertDialog> simpleDialogList;
	private AlertDialog.Builder simpleDialogBuilder;
	
	/**
	 * Static and made once, so a later DialogManager keeps the progress dialogs that are still open.
	 */
	private static Map<Integer, HandlerThread> handlerThreadMap = new HashMap<Integer, HandlerThread>();
	
	public DialogManager(Context context) {
		this.context = context;
		initialize();
	}

	private void initialize() {
		this.simpleDialogList = new ArrayList<AlertDialog>();
		simpleDialogBuilder = new AlertDialog.Builder(this.context);
		// A null listener leaves the OK button only dismissing the dialog.
		simpleDialogBuilder.setPositiveButton(android.R.string.ok, null);
	}
	
	/**
	 * show simple dialog that can be shown only ok button
	 * 
	 * @param titleStringId
	 * @param messageStringId
	 */
	public void showSimpleDialog(int titleStringId, int messageStringId) {
		showSimpleDialog(this.context.getResources().getString(titleStringId),
			this.context.getResources().getString(messageStringId));
	}
	
	/**
	 * show simple dialog that shown only ok button
	 * 
	 * @param title
	 * @param message
	 */
	public void showSimpleDialog(String title, String message) {
		AlertDialog dialog = getSimpleDialog();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.show();
	}
	
	/**
	 * Built without the shared builder, so this dialog has no OK button.
	 */
	public static void showSimpleDialog(Context context, String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.show();
	}
	
	/**
	 * show progress dialog instantly on new Thread
	 * 
	 * @param dialogId
	 * @param msgStringId
	 */
	public void showProgressDialog(int dialogId, int msgStringId) {
		showProgressDialog(this.context, dialogId,
			this.context.getResources().getString(msgStringId));
	}
	
	public static void showProgressDialog(Context context, int dialogId, String msgString) {
		HandlerThread handlerThread = new ProgressDialogHandlerThread(context, msgString);
		handlerThread.start();
		// A dialogId reused before dismissal overwrites the earlier entry in the map.
		handlerThreadMap.put(dialogId, handlerThread);
	}
	
	/**
	 * show toast
	 * 
	 * @param stringId
	 */
	public void showSimpleToast(int stringId) {
		showSimpleToast(this.context, this.context.getResources().getString(stringId));
	}
	
	public void showSimpleToast(String msg) {
		showSimpleToast(this.context, msg, Toast.LENGTH_SHORT);
	}
	
	public static void showSimpleToast(Context context, String msg) {
		showSimpleToast(context, msg, Toast.LENGTH_SHORT);
	}
	
	public static void showSimpleToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
	
	/**
	 * show Image toast via converting image to view
	 * 
	 * @param drawable
	 */
	public void showImageToast(Drawable drawable) {
		showImageToast(this.context, drawable, Toast.LENGTH_SHORT);
	}
	
	public void showImageToast(Drawable drawable, int duration) {
		showImageToast(this.context, drawable, duration);
	}
	
	public static void showImageToast(Context context, Drawable drawable) {
		showImageToast(context, drawable, Toast.LENGTH_SHORT);
	}
	
	public static void showImageToast(Context context, Drawable drawable, int duration) {
		ImageView imageView = new ImageView(context);
		Toast toast = new Toast(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setImageDrawable(drawable);
		toast.setView(imageView);
		toast.setDuration(duration);
		toast.show();
	}
	
	/**
	 * return a recycled dialog that is not showing, or a new one made by AlertDialog.Builder
	 * 
	 * @return
	 */
	private AlertDialog getSimpleDialog() {
		AlertDialog dialog;
		Iterator<AlertDialog> iterator = this.simpleDialogList.iterator();
		while (iterator.hasNext()) {
			dialog = iterator.next();
			if (!dialog.isShowing()) {
				return dialog;
			}
		}
		dialog = newSimpleDialog();
		return dialog;
	}
	
	private AlertDialog newSimpleDialog() {
		return this.simpleDialogBuilder.create();
	}
	
	public void recycleDialog(AlertDialog dialog) {
		// hide keeps the dialog so it can be shown again; close dismisses it later.
		dialog.hide();
		simpleDialogList.add(dialog);
	}
	
	/**
	 * AlertDialog close all widgets
	 */
	public void close() {
		// Only recycled dialogs are dismissed here.
		for (Dialog dialog : simpleDialogList) {
			dialog.dismiss();
		}
		simpleDialogList.clear();
	}
	
	/**
	 * An unknown or already removed id is ignored; the warning only reports ids still open.
	 */
	public static void dismissProgressDialog(int dialogId) {
		HandlerThread handlerThread = handlerThreadMap.remove(dialogId);
		
		if (handlerThread != null) {
			handlerThread.quit();
		}
		
		if (handlerThreadMap.size() > 0) {
			StackLog.w(LOGTAG, "dismissProgressDialog: active handlerThread still remained: size:" + handlerThreadMap.size());
		}
	}
	
	private static class ProgressDialogHandlerThread extends HandlerThread {
		
		private Context context;
		private String msgString;
		private ProgressDialog dialog;

		public ProgressDialogHandlerThread(Context context, String name, int priority) {
			// The name is also the progress message; an empty one falls back to the context hash
			// code as the thread name.
			super(TextUtils.isEmpty(name)? String.valueOf(context.hashCode()) :
					name, priority);
			this.context = context;
			initialize(name);
		}
		
		public ProgressDialogHandlerThread(Context context, String name) {
			super(TextUtils.isEmpty(name)? String.valueOf(context.hashCode()) :
					name);
			this.context = context;
			initialize(name);
		}
		
		private void initialize(String msgString) {
			// Daemon, so an open progress thread does not keep the process alive.
			setDaemon(true);
			this.msgString = msgString;
		}

		@Override
		protected void onLooperPrepared() {
			super.onLooperPrepared();
			// The dialog is made and shown on this thread once its looper exists, so both its
			// handler and its window belong to this looper.
			this.dialog = new ProgressDialog(this.context);
			this.dialog.setMessage(msgString);
			this.dialog.setIndeterminate(true);
			this.dialog.show();
		};
		
		@Override
		public boolean quit() {
			// Called from another thread: the dismissal and the quit are posted to this looper, so
			// they run on the dialog's own thread, after its show.
			new Handler(getLooper()).post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					ProgressDialogHandlerThread.super.quit();
				}
			});
			return true;
		}
	}
}
