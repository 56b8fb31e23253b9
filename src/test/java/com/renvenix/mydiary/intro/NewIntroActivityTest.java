/*
 * Robolectric tests of NewIntroActivity as the app launch reaches it through AppRun. The first
 * test checks that a first run writes two papers, two templates, one diary and their image files,
 * and that a second launch adds nothing more. The other tests check what follows the version
 * reported by StandInServer: an update dialog that can be declined, a non-cancelable dialog whose
 * positive button opens the store page, or DiaryListActivity when there is no network or the
 * server is stopped. setUp mounts storage and starts the server before every test.
 */
package com.renvenix.mydiary.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.renvenix.mydiary.AppRun;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryListActivity;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.editor.control.TemplateDBManager;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The intro: sample content on the first run, then the version check against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewIntroActivityTest {

    @Before
    public void setUp() {
        // Mounting runs before every test because the first-run check reads the sample image files
        // back from storage.
        TestSupport.mountStorage();
        // The version tests need the server answering; the tests that change it set their own
        // version or stop it and restart it afterwards.
        TestSupport.startServer();
    }

    /**
     * Launches the app's entry activity and follows the intent it starts into NewIntroActivity,
     * returning the created instance; calling it again acts as a second launch.
     */
    private NewIntroActivity openIntro() throws Exception {
        return AppRun.follow(AppRun.launch().get(), NewIntroActivity.class).get();
    }

    /**
     * Any object that is neither a PaperListManager nor a DiaryListManager is cast to
     * TemplateDBManager, so passing another type throws ClassCastException. answer.list() is read
     * straight after the call, with no settle in between.
     */
    private int count(Object manager) {
        TestSupport.Answer answer = new TestSupport.Answer();
        if (manager instanceof PaperListManager) {
            ((PaperListManager) manager).getPaperListAll(answer);
        } else if (manager instanceof DiaryListManager) {
            ((DiaryListManager) manager).getDiaryList(answer);
        } else {
            ((TemplateDBManager) manager).getTemplateAll(answer);
        }
        return answer.list().size();
    }

    @Test
    public void firstRunAddsTheSamplesOnce() throws Exception {
        NewIntroActivity intro = openIntro();
        // Lets the sample insertion finish before the preference, counts and files are checked.
        TestSupport.settle();
        // The first run must set this flag; the second launch below then has to leave every count
        // as it was.
        assertTrue(SharedPreferencesUtil.isSampleInsertCheck(intro));
        assertEquals(2, count(PaperListManager.getInstance()));
        assertEquals(2, count(TemplateDBManager.getInstance()));
        ArrayList<DiaryModel> diaries = new ArrayList<>();
        // Diaries are gathered through answerInto and then settled, because they arrive in
        // onSuccess rather than through a list read at once.
        DiaryListManager.getInstance().getDiaryList(answerInto(diaries));
        TestSupport.settle();
        assertEquals(1, diaries.size());
        assertEquals(intro.getString(R.string.setting_04), diaries.get(0).getTitle());
        // One path from each of the save, thumbnail and template-thumbnail folders is checked.
        for (String path : new String[] {Constants.SAVE_SAMM_DIR_SAVE + "/everydiary_sample_3.png",
                Constants.SAVE_SAMM_DIR_THUMB + "/everydiary_sample_thumbnail_1.png",
                Constants.SAVE_SAMM_DIR_TEMPLATE_THUMB + "/everydiary_template_2.png"}) {
            // File.length() returns 0 for a missing file, so this catches an absent file as well
            // as an empty one; the path is the failure message.
            assertTrue(path, new File(path).length() > 0);
        }

        // The intro has to hand over to the shelf before the second launch is made.
        AppRun.follow(intro, DiaryListActivity.class);
        openIntro();
        TestSupport.settle();
        // Second launch: the counts still match the first run, two papers, one diary and two
        // templates, so nothing was inserted twice.
        assertEquals(2, count(PaperListManager.getInstance()));
        assertEquals(1, count(DiaryListManager.getInstance()));
        assertEquals(2, count(TemplateDBManager.getInstance()));
    }

    /**
     * Copies the delivered list into a list the caller owns; the cast is unchecked because Answer
     * delivers ArrayList<?>.
     */
    private static TestSupport.Answer answerInto(final ArrayList<DiaryModel> into) {
        return new TestSupport.Answer() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(ArrayList<?> list) {
                into.addAll((ArrayList<DiaryModel>) list);
            }
        };
    }

    /**
     * Polls until Robolectric has recorded an alert dialog, because the version answer arrives
     * asynchronously, then returns the latest one.
     */
    private AlertDialog awaitDialog() {
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionOffersAnUpdateThatCanBeDeclined() throws Exception {
        // With these values the intro shows the intro_03 dialog, whose negative button declines
        // the update.
        StandInServer.setVersion(2, "1.1", 1);
        NewIntroActivity intro = openIntro();
        AlertDialog dialog = awaitDialog();
        assertEquals(intro.getString(R.string.intro_03), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the pending main-looper work so the decline has taken effect before the shelf is
        // expected.
        AppRun.idle();
        AppRun.follow(intro, DiaryListActivity.class);
    }

    @Test
    public void newerMajorVersionForcesTheUpdate() throws Exception {
        // With these values the dialog shows intro_02 instead and cannot be dismissed by
        // cancelling.
        StandInServer.setVersion(3, "2.0", 2);
        NewIntroActivity intro = openIntro();
        AlertDialog dialog = awaitDialog();
        assertEquals(intro.getString(R.string.intro_02), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // getNextStartedActivity removes the intent it returns, so the null check at the end shows
        // that nothing else, such as the shelf, was started after the store intent.
        Intent market = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.renvenix.mydiary", market.getDataString());
        assertTrue(intro.isFinishing());
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheShelfOpensAfterTheSplash() throws Exception {
        // With no active network the shelf must still open.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        long start = System.currentTimeMillis();
        AppRun.follow(openIntro(), DiaryListActivity.class);
        // The shelf must not open before 800 ms have passed, measured with the wall clock.
        assertTrue(System.currentTimeMillis() - start >= 800);
    }

    @Test
    public void unreachableServerOpensTheShelf() throws Exception {
        // The server is restarted in finally, so a failed assertion cannot leave it stopped for
        // any later test.
        StandInServer.stop();
        try {
            AppRun.follow(openIntro(), DiaryListActivity.class);
        } finally {
            TestSupport.startServer();
        }
    }
}
