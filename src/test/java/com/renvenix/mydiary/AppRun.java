package com.renvenix.mydiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Follows the app as a user would: from the launcher intent, screen by screen. */
public final class AppRun {
    private AppRun() {
    }

    /** The intent the launcher sends, from the manifest's MAIN/LAUNCHER filter. */
    public static ActivityController<Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity", intent);
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Waits (bounded) for from to start the next screen, which must be cls, and opens it. */
    public static <T extends Activity> ActivityController<T> follow(final Activity from, Class<T> cls) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        TestSupport.settle();
        return controller;
    }

    /** Runs the database and the main looper until the condition holds, for at most 20 s (a loaded machine is slow). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                TestSupport.settle();
                if (condition.call()) {
                    return;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** Everything the main looper has now, including what background threads posted. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
