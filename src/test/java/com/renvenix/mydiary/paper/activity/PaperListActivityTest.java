/*
 * Drives PaperListActivity, opened from DiaryListActivity's bottom-left button, over three papers:
 * March 5 of type D tagged park, April 2 of type W, and one second later an M tagged park. The
 * tests check month grouping, the sort-type menu, a click that opens the viewer, the add button
 * that opens the editor and the reload on result 201, the reload on the search's result 202,
 * deleting a checked paper with its files, and the long-press dialog. Helpers read the adapter
 * taken in setUp, so positions are read again after every reload.
 */
package com.renvenix.mydiary.paper.activity;

import static com.renvenix.mydiary.paper.PaperListManagerTest.all;
import static com.renvenix.mydiary.paper.PaperListManagerTest.insert;
import static com.renvenix.mydiary.paper.PaperListManagerTest.paper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.renvenix.mydiary.AppRun;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.activity.DiaryCreateActivity;
import com.renvenix.mydiary.diary.activity.DiaryListActivity;
import com.renvenix.mydiary.editor.activity.EditSCanvasActivity;
import com.renvenix.mydiary.paper.adapter.DialogArrayAdapter;
import com.renvenix.mydiary.paper.model.PaperGroupModel;
import com.renvenix.mydiary.paper.model.PaperModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;

/** The paper list, opened from the shelf's bottom-left button. */
@RunWith(RobolectricTestRunner.class)
public class PaperListActivityTest {

    private PaperListActivity list;
    /**
     * Taken once in setUp and read again after each reload, so the assertions need the activity to
     * refresh this same adapter.
     */
    private ExpandableListAdapter groups;
    private long march5;
    private long april2;

    @Before
    public void setUp() {
        TestSupport.mountStorage();
        // Calendar.set keeps the current time of day; only year, month and day are fixed.
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5);
        march5 = day.getTimeInMillis();
        day.set(2024, Calendar.APRIL, 2);
        april2 = day.getTimeInMillis();
        // april2 + 1000 keeps the two April papers in the same month group.
        insert(paper(march5, "D", "park"), paper(april2, "W", null), paper(april2 + 1000, "M", "park"));

        DiaryListActivity shelf = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
        // Lets the shelf finish loading before its button is clicked.
        TestSupport.settle();
        shelf.findViewById(R.id.diary_list_activity_bottom_left_btn).performClick();
        list = AppRun.follow(shelf, PaperListActivity.class).get();
        groups = ((ExpandableListView) list.findViewById(R.id.paper_list_activity_listview)).getExpandableListAdapter();
    }

    private void select(int itemId) {
        // Idles first so the options menu is built. The visible-and-enabled check makes a test
        // fail on the menu state rather than on a call that does nothing.
        AppRun.idle();
        Menu menu = shadowOf(list).getOptionsMenu();
        assertTrue(menu.findItem(itemId).isVisible() && menu.findItem(itemId).isEnabled());
        list.onOptionsItemSelected(menu.findItem(itemId));
    }

    /** The view of slot (0..2) of a group's first row, as the list binds it. */
    private View slot(int group, int slot) {
        // Passing null for convertView and parent makes the adapter build a fresh row each call;
        // clicks on it reach the listeners the adapter set.
        View row = groups.getChildView(group, 0, false, null, null);
        int[] ids = {R.id.paper_list_adapter_child_item_layout_01, R.id.paper_list_adapter_child_item_layout_02,
                R.id.paper_list_adapter_child_item_layout_03};
        return row.findViewById(ids[slot]);
    }

    private PaperModel paperOf(int group, int index) {
        return (PaperModel) ((PaperGroupModel) groups.getGroup(group)).getPaperModel().get(index);
    }

    @Test
    public void groupsBySortPickedOpensViewerAndReloadsAfterTheEditor() {
        // by month, newest first
        assertEquals(2, groups.getGroupCount());
        // Group 0 is April with its two papers, so the newest month comes first; March has one.
        assertEquals(2, ((PaperGroupModel) groups.getGroup(0)).getPaperModel().size());

        select(R.id.paper_list_menu_sort_type);
        // One pick of the sort item stores sort type 3 and regroups by date type, with M first and
        // D last.
        assertEquals(3, SharedPreferencesUtil.getSortType(list));
        assertEquals("M", ((PaperGroupModel) groups.getGroup(0)).getTitle());
        assertEquals("D", ((PaperGroupModel) groups.getGroup(2)).getTitle());

        // Slot 0 of group 2 is the March 5 D paper; the viewer gets its idx and a title made from
        // its date in the form 2024.03.05.
        slot(2, 0).performClick();
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(PaperViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(paperOf(2, 0).getIdx(), viewer.getIntExtra("PaperIdx", -1));
        assertEquals("2024.03.05", viewer.getStringExtra("PaperTitle"));

        // Runs 200 ms of main-looper time before the add button is pressed; the long press later
        // does the same.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        list.findViewById(R.id.paper_list_activity_add_btn).performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(EditSCanvasActivity.class.getName(), editor.getComponent().getClassName());
        // Writes a paper as the editor would, then returns result 201 on the editor's intent; the
        // reload then shows it in the D group, which now holds two papers.
        insert(paper(march5 + 1000, "D", null));
        shadowOf(list).receiveResult(editor, 201, null);
        TestSupport.settle();
        assertEquals(2, ((PaperGroupModel) groups.getGroup(2)).getPaperModel().size());
    }

    @Test
    public void deletesCheckedPapersWithTheirFilesAndLongPressOffersThePaperMenu() throws Exception {
        // Temporary files act as the page and the thumbnail, so their deletion can be checked.
        File page = File.createTempFile("page", ".png");
        File thumb = File.createTempFile("thumb", ".png");
        PaperModel withFiles = paper(april2 + 5000, "D", null);
        withFiles.setFilePath(page.getPath());
        withFiles.setThumnailPath(thumb.getPath());
        insert(withFiles);
        select(R.id.paper_list_menu_search);
        Intent search = shadowOf(list).getNextStartedActivity();
        // Result 202 from the search also reloads: 4 papers in all, and April now holds three.
        shadowOf(list).receiveResult(search, 202, null);
        TestSupport.settle();
        assertEquals(4, all().size());
        assertEquals(3, ((PaperGroupModel) groups.getGroup(0)).getPaperModel().size());

        select(R.id.paper_list_menu_delete);
        // In delete mode Done stays disabled until a paper is checked.
        assertFalse(shadowOf(list).getOptionsMenu().findItem(R.id.paper_list_menu_done).isEnabled());
        slot(0, 0).performClick();
        // The first slot of the April group is the newest paper, april2 + 5000, which is the one
        // with files.
        assertEquals(april2 + 5000, paperOf(0, 0).getDate());
        select(R.id.paper_list_menu_done);
        // The dialog's neutral button is the one that carries out the delete here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.settle();
        assertEquals(3, all().size());
        assertFalse(page.exists());
        assertFalse(thumb.exists());
        // The paper's row and both files are gone, and April is back to two papers.
        assertEquals(2, ((PaperGroupModel) groups.getGroup(0)).getPaperModel().size());

        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Long-presses March's only paper; the dialog offers six entries.
        slot(1, 0).performLongClick();
        TestSupport.settle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(6, menu.getListView().getAdapter().getCount());
        // no diary yet: "add to a diary" is dimmed
        assertEquals(4, ((DialogArrayAdapter) menu.getListView().getAdapter()).getDimPosition());
        // Entry 3 starts DiaryCreateActivity with DIARY_PROCESS 109 and the long-pressed paper's
        // idx.
        shadowOf(menu).clickOnItem(3);
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(DiaryCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(109, create.getIntExtra("DIARY_PROCESS", -1));
        assertEquals(paperOf(1, 0).getIdx(), create.getIntExtra("PaperIdx", -1));
    }
}
