/*
 * Drives the diary shelf as it is reached from the launcher through the intro, with the server
 * running and the sample diary present. select checks that an options-menu item is visible and
 * enabled before triggering it. titlesInDatabase reads diary titles back through DiaryListManager.
 * touch builds events at the centre of a grid cell. The tests cover switching between grid and
 * pager (and keeping that choice), reordering by drag in move mode, and deleting in delete mode.
 */
package com.renvenix.mydiary.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.mydiary.AppRun;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.intro.NewIntroActivity;
import com.renvenix.mydiary.paper.PaperListManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The diary shelf, reached from the launcher with the sample diary in it. */
@RunWith(RobolectricTestRunner.class)
public class DiaryListActivityTest {

    /**
     * setUp assigns both fields again for each test.
     */
    private ActivityController<DiaryListActivity> shelf;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.mountStorage();
        TestSupport.startServer();
        shelf = AppRun.follow(AppRun.follow(AppRun.launch().get(), NewIntroActivity.class).get(), DiaryListActivity.class);
        grid = shelf.get().findViewById(R.id.diary_list_activity_grid);
    }

    private void select(int itemId) {
        // Idling first runs any work posted to the main looper, so the menu state checked below is
        // current.
        AppRun.idle();
        Menu menu = shadowOf(shelf.get()).getOptionsMenu();
        // The assertion means every select also verifies that the item is offered at that moment.
        assertTrue(menu.findItem(itemId).isVisible() && menu.findItem(itemId).isEnabled());
        shelf.get().onOptionsItemSelected(menu.findItem(itemId));
    }

    private ArrayList<String> titlesInDatabase() {
        TestSupport.Answer answer = new TestSupport.Answer();
        DiaryListManager.getInstance().getDiaryList(answer);
        ArrayList<String> titles = new ArrayList<>();
        // list() settles the database before returning, so the titles reflect every write made
        // earlier.
        for (Object diary : answer.list()) {
            titles.add(((DiaryModel) diary).getTitle());
        }
        return titles;
    }

    private static MotionEvent touch(int action, View cell) {
        // The down time and the event time are both now. The x and y values are the cell's centre
        // in the grid's coordinates, and the meta state is 0.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
    }

    @Test
    public void gridOrPagerIsChosenFromTheMenuAndKept() throws Exception {
        // the sample diary and the plus cell
        assertEquals(2, grid.getAdapter().getCount());
        // The plus cell is the last item and reports id -100.
        assertEquals(-100, grid.getAdapter().getItemId(1));

        select(R.id.diary_list_menu_diary_view_toggle);
        // A stored value of true means pager mode, which hides the grid.
        assertTrue(SharedPreferencesUtil.getDiaryShowMethod(shelf.get()));
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, shelf.get().findViewById(R.id.diary_list_activity_pager_layout).getVisibility());
        // The indicator reads "1/1": one diary, shown as page 1 of 1.
        assertEquals("1/1", ((TextView) shelf.get().findViewById(R.id.diary_list_activity_pager_indicate_text)).getText().toString());

        shelf.pause().stop().destroy();
        // A new instance started without an intent reads the stored preference and opens in pager
        // mode again. Its grid adapter holds one item rather than the two seen in grid mode.
        ActivityController<DiaryListActivity> again = Robolectric.buildActivity(DiaryListActivity.class).setup();
        TestSupport.settle();
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.diary_list_activity_pager_layout).getVisibility());
        assertEquals(1, ((GridView) again.get().findViewById(R.id.diary_list_activity_grid)).getAdapter().getCount());
    }

    @Test
    public void moveModeReordersByDraggingAndSavesTheOrder() {
        // A second diary at position 1 is stored directly. Pausing and resuming the shelf reloads
        // it, so the grid holds two diaries plus the plus cell.
        DiaryModel second = new DiaryModel();
        second.setTitle("Second");
        second.setPosition(1);
        ArrayList<DiaryModel> list = new ArrayList<>();
        list.add(second);
        TestSupport.Answer made = new TestSupport.Answer();
        DiaryListManager.getInstance().makeDiary(list, made);
        made.list();
        shelf.pause().resume();
        TestSupport.settle();
        assertEquals(3, grid.getAdapter().getCount());

        // a delete left with nothing checked does not keep Done disabled for the move
        select(R.id.diary_list_menu_delete);
        // Back leaves delete mode with nothing checked before move mode is chosen.
        shelf.get().onBackPressed();
        select(R.id.diary_list_menu_position_move);
        // Move mode drops the plus cell, so only the two diaries remain.
        assertEquals(2, grid.getAdapter().getCount());
        // Measuring and laying out the grid at 720 by 1200 gives its cells real bounds, so the
        // touch coordinates land on the intended cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1200);
        View first = grid.getChildAt(0);
        View target = grid.getChildAt(1);
        // A long press on the first cell starts the drag and must report that it consumed the
        // event.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, grid.getAdapter().getItemId(0)));
        // Moving to the second cell and lifting there drops the first diary in its place, so
        // Second comes first.
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, target));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, target));
        assertEquals("Second", ((DiaryModel) grid.getAdapter().getItem(0)).getTitle());

        // Done saves the new order to the database and brings back the plus cell, returning the
        // count to 3.
        select(R.id.diary_list_menu_done);
        TestSupport.settle();
        assertEquals("Second", titlesInDatabase().get(0));
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void deleteModeRemovesTheCheckedDiaryButKeepsItsPapers() {
        select(R.id.diary_list_menu_delete);
        // Delete mode shows only the diary. Done stays disabled until a diary is checked.
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(shadowOf(shelf.get()).getOptionsMenu().findItem(R.id.diary_list_menu_done).isEnabled());
        grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
        select(R.id.diary_list_menu_done);
        // Done asks for confirmation, and the positive button carries out the delete.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's posted work runs first, and then the database writes and their callbacks
        // settle.
        AppRun.idle();
        TestSupport.settle();

        assertTrue(titlesInDatabase().isEmpty());
        assertEquals(View.VISIBLE, shelf.get().findViewById(R.id.diary_list_activity_empty_layout).getVisibility());
        assertEquals(0, grid.getAdapter().getCount());
        TestSupport.Answer papers = new TestSupport.Answer();
        PaperListManager.getInstance().getPaperListAll(papers);
        // Deleting the diary leaves its two papers in the database.
        assertEquals(2, papers.list().size());
    }
}
