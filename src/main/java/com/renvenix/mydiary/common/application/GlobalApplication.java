package com.renvenix.mydiary.common.application;

import android.app.Application;

import com.renvenix.mydiary.common.database.DatabaseManager;

/**
 * The app's Application: the context that Constants reads paths from, and the owner of the
 * database thread, which it starts before any screen sends a request.
 */
public class GlobalApplication extends Application {
    private static GlobalApplication instance = null;

    public static GlobalApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A manager left by an earlier Application instance holds a database of the old context.
        DatabaseManager.getSingleton().stopManager();
        DatabaseManager.getSingleton().startManager(this);
    }
}
