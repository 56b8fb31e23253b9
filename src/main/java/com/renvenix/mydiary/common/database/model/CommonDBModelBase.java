/*
 * Base for the database request objects; it holds one listener and delivers results to it through
 * an android.os.Handler. A worker calls onSelected, onExecuted or onFailure. Each of these wraps
 * its argument in a Message tagged with a DatabaseConstants code and posts it. handleMessage later
 * unpacks the message and invokes the matching listener callback. Each constructor sets only one
 * of the two listener fields, so the other stays null and its branch is skipped.
 */
package com.renvenix.mydiary.common.database.model;

import android.os.Handler;
import android.os.Message;

import com.renvenix.mydiary.common.database.common.CommonCursor;
import com.renvenix.mydiary.common.database.common.DatabaseConstants;
import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.log.Logger;

public class CommonDBModelBase implements ICommonDBModel {
    ICommonDBModel.OnDBSelectionListener onSelectListener = null;
    ICommonDBModel.OnDBExecutionListener onExecuteListener = null;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the model, and callbacks run there. Construction on a thread without a Looper
     * makes that constructor throw.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what) {
                case DatabaseConstants.DATABASE_SELECTION:
                    if(onSelectListener != null) {
                        onSelectListener.onDBSelection((CommonCursor)msg.obj);
                    }
                    break;
                case DatabaseConstants.DATABASE_EXECUTION:
                    if(onExecuteListener != null) {
                        onExecuteListener.onDBExecution((Long)msg.obj);
                    }
                    break;
                // A failure goes to whichever listener is set. msg.obj is cast to Exception for
                // the log line before either callback runs.
                case DatabaseConstants.DATABASE_FAILURE:
                    Logger.e("Database Failure Exception : " + ((Exception)msg.obj).toString());

                    if(onSelectListener != null) {
                        onSelectListener.onFailure((Exception)msg.obj);
                    }
                    if(onExecuteListener != null) {
                        onExecuteListener.onFailure((Exception)msg.obj);
                    }
                    break;
            }
        }
    };

    public CommonDBModelBase(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
        this.onExecuteListener = onExecuteListener;
    }

    public CommonDBModelBase(ICommonDBModel.OnDBSelectionListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void onSelected(CommonCursor c) {
        Message msg = handler.obtainMessage();
        msg.what = DatabaseConstants.DATABASE_SELECTION;
        msg.obj = c;

        handler.sendMessage(msg);
    }

    public void onExecuted(long  id) {
        Message msg = handler.obtainMessage();
        msg.what = DatabaseConstants.DATABASE_EXECUTION;
        // The long is autoboxed to Long, which matches the (Long) cast in handleMessage.
        msg.obj = id;

        handler.sendMessage(msg);
    }

    public void onFailure(Exception e) {
        Message msg = handler.obtainMessage();
        msg.what = DatabaseConstants.DATABASE_FAILURE;
        msg.obj = e;

        handler.sendMessage(msg);
    }
}
