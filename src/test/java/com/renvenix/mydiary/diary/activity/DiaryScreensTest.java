package com.renvenix.mydiary.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.format.DateFormat;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.mydiary.AppRun;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.intro.NewIntroActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The diary jobs, each from where the app opens it: the shelf with its sample diary of two papers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryScreensTest {

    @Before
    public void setUp() {
        TestSupport.mountStorage();
    }

    private ActivityController<DiaryListActivity> shelf() throws Exception {
        Activity start = AppRun.launch().get();
        return AppRun.follow(AppRun.follow(start, NewIntroActivity.class).get(), DiaryListActivity.class);
    }

    /** A long press on the first diary, then the item of its list with the given label. */
    private static void longPress(DiaryListActivity shelf, int label) {
        GridView grid = shelf.findViewById(R.id.diary_list_activity_grid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        clickItem(label);
    }

    private static void clickItem(int label) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        for (int i = 0; i < dialog.getItems().length; i++) {
            if (dialog.getItems()[i].toString().equals(text(label))) {
                dialog.clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + text(label));
    }

    private static String text(int res) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(res);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void informationShowsTitlePapersPagesAndDates() throws Exception {
        DiaryListActivity shelf = shelf().get();
        longPress(shelf, R.string.paper_19);
        DiaryInformationActivity info = AppRun.follow(shelf, DiaryInformationActivity.class).get();

        String today = DateFormat.format(info.getString(R.string.temp_20), System.currentTimeMillis()).toString();
        assertEquals(info.getString(R.string.setting_04), text(info, R.id.diary_information_activity_title));
        assertEquals("2", text(info, R.id.diary_information_activity_paper_count));
        assertEquals("2", text(info, R.id.diary_information_activity_page_count));
        assertEquals(today, text(info, R.id.diary_information_activity_reg_date));
        assertEquals(today, text(info, R.id.diary_information_activity_mod_date));
    }
}
