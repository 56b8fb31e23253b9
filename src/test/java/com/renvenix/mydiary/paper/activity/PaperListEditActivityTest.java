/*
 * Checks that PaperListEditActivity saves a new paper order for a diary. Three papers are put into
 * one diary at positions 0 to 2, and the activity is started with the diary's IDX and a TITLE. The
 * first grid cell is dragged onto the third with synthetic touch events, and then Done is chosen.
 * The expected results are the diary_04 toast, RESULT_OK, a finishing activity, and a stored order
 * rotated to second, third, first.
 */
package com.renvenix.mydiary.paper.activity;

import static com.renvenix.mydiary.paper.PaperListManagerTest.insert;
import static com.renvenix.mydiary.paper.PaperListManagerTest.links;
import static com.renvenix.mydiary.paper.PaperListManagerTest.paper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.renvenix.mydiary.AppRun;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.model.PaperModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Reordering a diary's papers, started as the reader's "change order" button starts it. */
@RunWith(RobolectricTestRunner.class)
public class PaperListEditActivityTest {

    /**
     * Builds a single-pointer event at the centre of the cell in the grid's coordinates, with down
     * time equal to event time.
     */
    private static MotionEvent touch(int action, View cell) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
    }

    @Test
    public void dragThenDoneSavesThePositions() {
        TestSupport.mountStorage();
        // insert returns the id of the last of the three, so subtracting 2 gives the first.
        int first = insert(paper(1000L, "D", null), paper(2000L, "D", null), paper(3000L, "D", null)) - 2;
        DiaryModel diary = new DiaryModel();
        diary.setTitle("trip");
        TestSupport.Answer made = new TestSupport.Answer();
        // The diary starts with the papers in id order at positions 0, 1 and 2.
        DiaryListManager.getInstance().makeDiary(diary, links(0, first, first + 1, first + 2), made);
        int diaryIdx = made.<DiaryModel>list().get(0).getIdx();

        // TITLE is the reader's paper_10 text
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperListEditActivity.class)
                .putExtra("IDX", diaryIdx).putExtra("TITLE", "Change order");
        PaperListEditActivity edit = Robolectric.buildActivity(PaperListEditActivity.class, intent).setup().get();
        TestSupport.settle();
        // The action bar title comes from the TITLE extra.
        assertEquals("Change order", edit.getActionBar().getTitle().toString());
        GridView grid = edit.findViewById(R.id.paper_tag_list_detail_activity_grid);
        assertEquals(3, grid.getAdapter().getCount());

        // Measures and lays out the grid at a fixed 720 by 1200 so its children exist and have
        // bounds. Without this getChildAt would return null and every touch would land at 0,0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1200);
        // Calls the long-click listener directly to pick up cell 0; it has to report the event as
        // consumed.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, grid.getAdapter().getItemId(0)));
        // Moving over cell 2 and lifting there drops the paper at position 2, and the other two
        // move up: first+1, first+2, first.
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, grid.getChildAt(2)));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, grid.getChildAt(2)));
        assertEquals(first, grid.getAdapter().getItemId(2));

        // Idles so the options menu exists before Done is taken from it.
        AppRun.idle();
        Menu menu = shadowOf(edit).getOptionsMenu();
        edit.onOptionsItemSelected(menu.findItem(R.id.paper_list_menu_done));
        TestSupport.settle();
        assertEquals(edit.getString(R.string.diary_04), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());

        TestSupport.Answer inDiary = new TestSupport.Answer();
        PaperListManager.getInstance().getPaperListByDiaryIdx(diaryIdx, inDiary);
        ArrayList<PaperModel> saved = inDiary.list();
        // The order read back from the database matches the grid, so Done wrote the new positions.
        assertEquals(first + 1, saved.get(0).getIdx());
        assertEquals(first + 2, saved.get(1).getIdx());
        assertEquals(first, saved.get(2).getIdx());
    }
}
