/*
 * Opens PaperViewerActivity the way a user reaches it, from the shelf through the paper list to
 * the first slot, on one two-page paper dated March 5 and tagged park and rain. The tests cover
 * turning pages with taps and a sideways move, hiding and showing the bars, and three menu
 * entries: edit, which hands the shown page to the editor; information, which lists dates, pages,
 * tags and the diaries that hold the paper; and add to a diary. setUp waits for the "1/2" label so
 * each test starts on a loaded first page.
 */
package com.renvenix.mydiary.paper.activity;

import static com.renvenix.mydiary.paper.PaperListManagerTest.insert;
import static com.renvenix.mydiary.paper.PaperListManagerTest.links;
import static com.renvenix.mydiary.paper.PaperListManagerTest.paper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvenix.mydiary.AppRun;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryCreateActivity;
import com.renvenix.mydiary.diary.activity.DiaryListActivity;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.editor.activity.EditSCanvasActivity;
import com.renvenix.mydiary.paper.model.PaperModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The viewer and the information popup, opened from the paper list and the viewer's menu. */
@RunWith(RobolectricTestRunner.class)
public class PaperViewerActivityTest {

    private int idx;
    private PaperViewerActivity viewer;
    private TextView pageNumber;

    @Before
    public void setUp() {
        TestSupport.mountStorage();
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5);
        PaperModel written = paper(day.getTimeInMillis(), "D", "park;&_;_&rain");
        // Even with modDate 0, the information screen shows 2024.03.05 for the modification date
        // too.
        written.setModDate(0);
        idx = insert(written);
        DiaryListActivity shelf = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
        TestSupport.settle();
        shelf.findViewById(R.id.diary_list_activity_bottom_left_btn).performClick();
        PaperListActivity list = AppRun.follow(shelf, PaperListActivity.class).get();
        ExpandableListView groups = list.findViewById(R.id.paper_list_activity_listview);
        // Null convertView and parent make the adapter build the first row, and clicking its first
        // slot opens the viewer.
        groups.getExpandableListAdapter().getChildView(0, 0, false, null, null)
                .findViewById(R.id.paper_list_adapter_child_item_layout_01).performClick();
        viewer = AppRun.follow(list, PaperViewerActivity.class).get();
        pageNumber = viewer.findViewById(R.id.paper_viewer_activity_page_number);
        // Polls until the label reads "1/2", the two pages coming from the paper's two file paths.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1/2".equals(pageNumber.getText().toString());
            }
        });
    }

    /**
     * Sends a down at fromX and an up at toX, both at y 100 and the same time, so equal values
     * give a tap and unequal ones a horizontal move.
     */
    private void tap(float fromX, float toX) {
        View gesture = viewer.findViewById(R.id.gesture_layout);
        long now = SystemClock.uptimeMillis();
        gesture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        gesture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private void openMenuAndPick(int entry) {
        viewer.getActionBar().getCustomView().findViewById(R.id.diary_viewer_action_menu_layout_btn).performClick();
        // menuLayout is read directly, which works because the test shares the viewer's package.
        assertEquals(View.VISIBLE, viewer.menuLayout.getVisibility());
        viewer.menuLayout.findViewById(entry).performClick();
    }

    @Test
    public void turnsPagesByTapAndSwipeHidesBarsAndEditsTheShownPage() {
        int width = viewer.getResources().getDisplayMetrics().widthPixels;
        // A tap near the right edge moves to page 2; a second one stays on 2/2 because it is the
        // last page.
        tap(width - 5, width - 5);
        assertEquals("2/2", pageNumber.getText().toString());
        tap(width - 5, width - 5);
        assertEquals("2/2", pageNumber.getText().toString());
        // Moving from x 5 to x 100 goes back to 1/2.
        tap(5, 100);
        assertEquals("1/2", pageNumber.getText().toString());
        tap(width - 5, width - 5);
        // A tap in the middle hides the action bar; a second middle tap shows it again once 500 ms
        // of main-looper time has run.
        tap(width / 2, width / 2);
        assertFalse(viewer.getActionBar().isShowing());
        tap(width / 2, width / 2);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(viewer.getActionBar().isShowing());

        openMenuAndPick(R.id.paper_viewer_menu_layout_edit);
        Intent editor = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditSCanvasActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(idx, editor.getIntExtra("PaperIdx", -1));
        // PaperPageNum is 0-based: the shown page 2/2 is sent as 1, with "/save/b.png", the second
        // entry of the file path.
        assertEquals(1, editor.getIntExtra("PaperPageNum", -1));
        assertEquals("/save/b.png", editor.getStringExtra("PaperPath"));
        // Starting the editor also finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void informationShowsDatesPagesTagsAndTheDiariesHoldingThePaper() {
        // Two diaries are made, each holding only this paper, so the information screen has two
        // diaries to list.
        for (String title : new String[] {"trip", "home"}) {
            DiaryModel diary = new DiaryModel();
            diary.setTitle(title);
            DiaryListManager.getInstance().makeDiary(diary, links(0, idx), new TestSupport.Answer());
        }
        openMenuAndPick(R.id.paper_viewer_menu_layout_information);
        PaperInformationActivity information = AppRun.follow(viewer, PaperInformationActivity.class).get();

        assertEquals("2024.03.05", text(information, R.id.paper_information_activity_date));
        assertEquals("2024.03.05", text(information, R.id.paper_information_activity_mod_date));
        assertEquals("2", text(information, R.id.paper_information_activity_paper_count));
        // Tags are joined with a comma, and the diaries are listed one per line with a bullet, in
        // the order they were made.
        assertEquals("park,rain", text(information, R.id.paper_information_activity_tag));
        assertEquals("•trip\n•home", text(information, R.id.paper_information_activity_diary));
        information.findViewById(R.id.popup_title_close_btn).performClick();
        assertTrue(information.isFinishing());
    }

    @Test
    public void addToADiaryWaitsForADiaryToBeChosen() {
        openMenuAndPick(R.id.paper_viewer_menu_layout_diary_add);
        DiaryCreateActivity wizard = AppRun.follow(viewer, DiaryCreateActivity.class).get();
        // Adding from the viewer sends DIARY_PROCESS 107; the paper list's long press sends 109.
        assertEquals(107, wizard.getIntent().getIntExtra("DIARY_PROCESS", -1));
        // no diary to choose yet: Done would bind the paper to none
        assertFalse(shadowOf(wizard).getOptionsMenu().findItem(R.id.diary_create_menu_done).isEnabled());
    }

    private static String text(PaperInformationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
