package com.renvenix.mydiary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.renvenix.mydiary.common.database.DatabaseManager;
import com.renvenix.mydiary.editor.interfaces.OnDefaultTagDBResultListener;
import com.renvenix.mydiary.editor.interfaces.OnTemplateDBResultListener;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.server.StandInServer;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** What every test of the app needs from the host: a device's storage and a settled database. */
public final class TestSupport {
    private TestSupport() {
    }

    /** External storage mounted with 1 GB free, as on a device. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    }

    /** The server stand-in, at the app's server_url. */
    public static void startServer() {
        try {
            StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the DatabaseThread finish its queue, then runs what it posted to the main looper,
     * until neither has work left (a callback may send the next request).
     */
    public static void settle() {
        Looper dbLooper = DatabaseManager.getSingleton().obtainMessage().getTarget().getLooper();
        for (int i = 0; i < 100; i++) {
            shadowOf(dbLooper).idle();
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("the database and the main looper did not settle");
    }

    /** Catches a manager's answer; settles the database before handing it out. */
    public static class Answer implements OnPaperListDBResultListener, OnTemplateDBResultListener,
            OnDefaultTagDBResultListener {
        private ArrayList<?> list;
        private Exception failure;
        private boolean answered;
        public Thread thread;

        @Override
        public void onSuccess(ArrayList<?> list) {
            this.list = list;
            answer();
        }

        @Override
        public void onFail(Exception ex) {
            failure = ex;
            answer();
        }

        private void answer() {
            if (answered) {
                throw new AssertionError("answered twice");
            }
            answered = true;
            thread = Thread.currentThread();
        }

        /** The list a request succeeded with (null for most writes). */
        @SuppressWarnings("unchecked")
        public <T> ArrayList<T> list() {
            settle();
            if (failure != null) {
                throw new AssertionError("the request failed", failure);
            }
            if (!answered) {
                throw new AssertionError("no answer");
            }
            return (ArrayList<T>) list;
        }
    }
}
