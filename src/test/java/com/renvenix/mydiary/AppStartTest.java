/*
 * Robolectric test of the launch path. It starts from the launcher intent and checks what
 * StartActivity does to storage. It then follows the intro to the diary shelf and backs out of the
 * app. Before each test, setUp mounts external storage and starts the server at the app's server
 * URL, so both are in place before any activity is built.
 */
package com.renvenix.mydiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.diary.activity.DiaryListActivity;
import com.renvenix.mydiary.intro.NewIntroActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The start: the launcher intent opens StartActivity, the intro and the diary shelf, with the
 * server stand-in running. README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.mountStorage();
        TestSupport.startServer();
    }

    @Test
    public void launcherOpensTheShelfAndBackClosesTheApp() throws Exception {
        // A file and a subdirectory are planted in the edit-thumbnail temp directory. This lets
        // the test check that launch deletes the files there but keeps the directories.
        File temp = new File(Constants.SAVE_SAMM_DIR_EDIT_THUMB_TEMP);
        new File(temp, "kept").mkdirs();
        assertTrue(new File(temp, "old.png").createNewFile());

        ActivityController<Activity> start = AppRun.launch();
        assertEquals(StartActivity.class, start.get().getClass());
        assertTrue(new File(Constants.SAVE_SAMM_DIR_BACKUP_FILE).isDirectory());
        // old.png must be gone while kept is still a directory.
        assertTrue(!new File(temp, "old.png").exists() && new File(temp, "kept").isDirectory());

        ActivityController<NewIntroActivity> intro = AppRun.follow(start.get(), NewIntroActivity.class);
        ActivityController<DiaryListActivity> shelf = AppRun.follow(intro.get(), DiaryListActivity.class);
        // The intro finishes once it opens the shelf, so pressing back on the shelf leads back to
        // StartActivity, not to the intro.
        assertTrue(intro.get().isFinishing());

        GridView grid = shelf.get().findViewById(R.id.diary_list_activity_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // the sample diary and the plus cell
        assertEquals(2, grid.getAdapter().getCount());

        // Back on the shelf finishes it. The pause and resume that follow simulate StartActivity
        // coming to the front again, where it must finish itself and so close the app.
        shelf.get().onBackPressed();
        assertTrue(shelf.get().isFinishing());
        start.pause().resume();
        assertTrue(start.get().isFinishing());
    }
}
