/*
 * Drives the diary reader end to end under Robolectric. setUp goes from launch through the intro
 * to the shelf, creates two empty page files and links a two-page paper into diary 1 behind its
 * two papers. The helpers share the shelf, reader and flip fields, so openFromGrid (or the pager
 * path in the page-turning scenario) must run before page, pageNumber, tap, forward or menu.
 * Screens the reader starts for a result are checked with started and answered with answer, which
 * replays the return to the front before the reader reloads.
 */
package com.renvenix.mydiary.diary.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvenix.mydiary.AppRun;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryCreateActivity;
import com.renvenix.mydiary.diary.activity.DiaryListActivity;
import com.renvenix.mydiary.diary.activity.view.flip.FlipViewController;
import com.renvenix.mydiary.editor.activity.EditSCanvasActivity;
import com.renvenix.mydiary.intro.NewIntroActivity;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.activity.PaperListEditActivity;
import com.renvenix.mydiary.paper.model.PaperModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The reader, opened from the shelf on the sample diary (idx 1: its papers 2 and 1) to which a
 * paper of two pages has been added: the cover, then five pages in all.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryViewActivityTest {

    /**
     * The shelf reached after launch and intro; its grid and its pager both open the reader.
     */
    private ActivityController<DiaryListActivity> shelf;
    /**
     * Set by openFromGrid or by the pager path, and null until one of them runs.
     */
    private ActivityController<DiaryViewActivity> reader;
    /**
     * The reader's flip view, cached so the helpers can read its adapter and send touches to it.
     */
    private FlipViewController flip;
    /**
     * Paths of the two page files of the added paper; index 0 is shown first.
     */
    private final String[] pages = new String[2];
    /**
     * Database idx of the two-page paper, which the edit, add and reorder scenarios expect in
     * extras and order lists.
     */
    private int twoPages;

    @Before
    public void setUp() throws Exception {
        // Storage is mounted before anything is written under Constants' folders, including the
        // page files below.
        TestSupport.mountStorage();
        TestSupport.startServer();
        // Follows launch to NewIntroActivity and then to DiaryListActivity, so the shelf runs with
        // whatever state the intro leaves.
        shelf = AppRun.follow(AppRun.follow(AppRun.launch().get(), NewIntroActivity.class).get(), DiaryListActivity.class);
        for (int i = 0; i < 2; i++) {
            pages[i] = new File(Constants.SAVE_SAMM_DIR_SAVE, "page" + i + ".png").getPath();
            // Opening and closing the stream leaves a zero-length file. The reader needs only the
            // path, and the delete scenario checks that both files are gone.
            new FileOutputStream(pages[i]).close();
        }
        PaperModel paper = new PaperModel();
        // Both page paths are joined by '?' in one string. With page count 2, the reader shows
        // them as two flip entries: pages[0] at position 3 and pages[1] at position 4.
        paper.setFilePath(pages[0] + "?" + pages[1]);
        paper.setThumnailPath(pages[0] + "?" + pages[1]);
        paper.setPageCount(2);
        // Position 2 puts the paper behind the sample diary's papers 2 and 1, giving the order
        // cover, 2, 1, pages[0], pages[1].
        twoPages = insert(paper, 2);
    }

    /**
     * Links the paper to diary 1 at the given position in one manager call. Returns the new
     * paper's idx, read from the first item the answer holds.
     */
    private static int insert(PaperModel paper, int position) {
        DiaryPaperModel link = new DiaryPaperModel();
        link.setDiaryIdx(1);
        link.setPaperPosition(position);
        TestSupport.Answer answer = new TestSupport.Answer();
        DiaryListManager.getInstance().setInsertPaperAndDiaryPaperRel(paper, link, answer);
        return answer.<PaperModel>list().get(0).getIdx();
    }

    private void openFromGrid() {
        GridView grid = shelf.get().findViewById(R.id.diary_list_activity_grid);
        // Clicks the grid's first item, the sample diary; its id is taken from the adapter so the
        // click carries what a real tap would.
        grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
        // follow builds the activity the shelf started as the reader.
        reader = AppRun.follow(shelf.get(), DiaryViewActivity.class);
        flip = reader.get().flipView;
    }

    private PaperModel page(int position) {
        // Position 0 is the cover entry, whose weather holds DIARY_VIEWER_COVER. Later positions
        // are papers, or single pages of a multi-page paper.
        return (PaperModel) flip.getAdapter().getItem(position);
    }

    private String pageNumber() {
        // The page counter reads "current/last" with zero-based numbers, e.g. "0/4" on the cover
        // of five entries.
        return ((TextView) reader.get().findViewById(R.id.diary_flip_viewer_activity_page_num_text)).getText().toString();
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and y is the vertical middle, so only x
        // decides where the touch lands.
        flip.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, flip.getHeight() / 2f, 0));
    }

    private void tap(float x) {
        touch(MotionEvent.ACTION_DOWN, x);
        touch(MotionEvent.ACTION_UP, x);
        // Idling lets the flip animation and any posted bar changes finish before the caller
        // checks the position.
        AppRun.idle();
    }

    private void forward(int times) {
        for (int i = 0; i < times; i++) {
            // A tap 5 px inside the right edge turns one page forward. On the last page it leaves
            // the position unchanged, as the seek bar scenario shows.
            tap(flip.getWidth() - 5);
        }
    }

    private void menu(int row) {
        // The menu rows live in menuLayout, which the action bar's custom menu button opens. The
        // button is clicked first so the row is shown before it is clicked.
        reader.get().getActionBar().getCustomView().findViewById(R.id.diary_viewer_action_menu_layout_btn).performClick();
        reader.get().menuLayout.findViewById(row).performClick();
    }

    private void confirm() {
        // The reader's confirmations answer on the neutral button; settle then runs the database
        // work that the answer starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.settle();
    }

    private IntentForResult started(Class<? extends Activity> cls, int requestCode) {
        // Takes the next started-for-result intent off the queue, so each call consumes one start,
        // then checks its target class and request code.
        IntentForResult started = shadowOf(reader.get()).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** The called screen closes: the reader comes back to the front and gets its answer. */
    private void answer(IntentForResult started, int resultCode, Intent data) {
        // The reader is paused, stopped and restarted before the result arrives, so
        // onActivityResult runs between onRestart and onResume as it does on a device. Resume and
        // settle then let it reload the papers.
        reader.pause().stop().restart();
        shadowOf(reader.get()).receiveResult(started.intent, resultCode, data);
        reader.resume();
        TestSupport.settle();
    }

    /**
     * Five entries: cover, papers 2 and 1, then the two pages. The seek bar's max is the last
     * position, 4. After four seconds without input the action bar hides, and a tap in the middle
     * brings it back without turning the page.
     */
    @Test
    public void aTapOnTheShelfOpensTheCoverThenEveryPageWithBarsThatHideAndComeBack() {
        openFromGrid();
        assertEquals(1, reader.get().getIntent().getIntExtra("IDX", -1));
        assertEquals(5, flip.getAdapter().getCount());
        assertEquals(DiaryViewActivity.DIARY_VIEWER_COVER, page(0).getWeather());
        assertEquals(2, page(1).getIdx());
        assertEquals(1, page(2).getIdx());
        assertEquals(pages[0], page(3).getFilePath());
        assertEquals(pages[1], page(4).getFilePath());
        assertEquals(0, flip.getSelectedItemPosition());
        assertEquals(4, ((SeekBar) reader.get().findViewById(R.id.page_seekbar)).getMax());
        assertEquals("0/4", pageNumber());
        assertTrue(flip.getSelectedView().isShown());

        assertTrue(reader.get().getActionBar().isShowing());
        // Advances the main looper's clock four seconds so the delayed hide runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(reader.get().getActionBar().isShowing());
        tap(flip.getWidth() / 2f);
        assertTrue(reader.get().getActionBar().isShowing());
        assertEquals(0, flip.getSelectedItemPosition());
    }

    /**
     * Opens through the shelf's pager view. A right-edge tap turns 0 to 1, a right-to-left drag
     * turns 1 to 2, and a left-edge tap turns back to 1. A tap on the seek bar's right end jumps
     * to 4, the last position, where a further right-edge tap does nothing.
     */
    @Test
    public void tapsDragsAndTheSeekBarTurnThePages() {
        // The options item switches the shelf from grid to pager; the pager's first child holds
        // the sample diary's thumbnail.
        shadowOf(shelf.get()).clickMenuItem(R.id.diary_list_menu_diary_view_toggle);
        AppRun.idle();
        ViewGroup pager = shelf.get().findViewById(R.id.diary_list_activity_pager);
        pager.getChildAt(0).findViewById(R.id.diary_list_adapter_thumb).performClick();
        reader = AppRun.follow(shelf.get(), DiaryViewActivity.class);
        flip = reader.get().flipView;

        forward(1);
        assertEquals(1, flip.getSelectedItemPosition());
        assertEquals("1/4", pageNumber());
        // Down near the right edge, one move to the middle and up near the left edge form a drag
        // that turns one page.
        touch(MotionEvent.ACTION_DOWN, flip.getWidth() - 10);
        touch(MotionEvent.ACTION_MOVE, flip.getWidth() / 2f);
        touch(MotionEvent.ACTION_UP, 10);
        AppRun.idle();
        assertEquals(2, flip.getSelectedItemPosition());
        tap(5);
        assertEquals(1, flip.getSelectedItemPosition());
        assertEquals("1/4", pageNumber());

        SeekBar seekBar = reader.get().findViewById(R.id.page_seekbar);
        long now = SystemClock.uptimeMillis();
        // Down and up at x equal to the bar's width set the progress to its maximum, 4, and the
        // reader turns to that page.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seekBar.getWidth(), 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, seekBar.getWidth(), 5, 0));
        AppRun.idle();
        assertEquals(4, flip.getSelectedItemPosition());
        assertEquals("4/4", pageNumber());
        assertEquals(pages[1], page(flip.getSelectedItemPosition()).getFilePath());
        forward(1);
        assertEquals(4, flip.getSelectedItemPosition());
    }

    /**
     * forward(4) reaches pages[1], the second page of the two-page paper. The editor therefore
     * gets PaperPageNum 1 (zero-based within the paper), that page's path and the paper's idx,
     * under request code 3.
     */
    @Test
    public void editOpensThePageInTheEditorAndTheReaderReopensOnIt() {
        openFromGrid();
        forward(4);
        menu(R.id.diary_viewer_menu_layout_edit);
        // The prompt before editing has a skip box. Ticking it before confirming stops the reader
        // from asking again, which the end of the scenario checks.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) prompt.findViewById(R.id.skip)).setChecked(true);
        confirm();
        IntentForResult edit = started(EditSCanvasActivity.class, 3);
        assertTrue(edit.intent.getBooleanExtra("NEW_PAPER", false));
        assertEquals(1, edit.intent.getIntExtra("PaperPageNum", -1));
        assertEquals(pages[1], edit.intent.getStringExtra("PaperPath"));
        assertEquals(twoPages, edit.intent.getIntExtra("PaperIdx", -1));

        // the editor saves, keeps the app unlocked for the way back and names the edited page
        SharedPreferencesUtil.saveLockExeption(reader.get(), true);
        // The editor's save result is 201. The reader clears the lock exception flag that was set
        // true just before, and stays at position 4.
        answer(edit, 201, new Intent().putExtra("PaperPath", pages[1]));
        assertEquals(4, flip.getSelectedItemPosition());
        assertFalse(SharedPreferencesUtil.isLockExeption(reader.get()));

        // not asked again
        menu(R.id.diary_viewer_menu_layout_edit);
        // With skip ticked, the edit row starts the editor at once, and the latest dialog is still
        // the first prompt.
        started(EditSCanvasActivity.class, 3);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Remove on paper 2 only drops it from the diary: the toast is temp_12, four entries remain
     * with paper 1 next to the cover, and the paper list still holds three papers. Delete on
     * pages[0] then removes the whole two-page paper: both entries, both files, and its row, so
     * the list falls to two.
     */
    @Test
    public void removeUnlinksThePaperAndDeleteRemovesItsRowsAndFiles() {
        openFromGrid();
        forward(1);
        menu(R.id.diary_viewer_menu_layout_remove);
        confirm();
        assertEquals(reader.get().getString(R.string.temp_12), ShadowToast.getTextOfLatestToast());
        assertEquals(4, flip.getAdapter().getCount());
        assertEquals(1, page(1).getIdx());
        TestSupport.Answer all = new TestSupport.Answer();
        PaperListManager.getInstance().getPaperListAll(all);
        assertEquals(3, all.list().size());

        forward(1);
        // From position 1, one forward tap reaches position 2, which after the removal is
        // pages[0].
        assertEquals(pages[0], page(flip.getSelectedItemPosition()).getFilePath());
        menu(R.id.diary_viewer_menu_layout_delete);
        confirm();
        assertEquals(reader.get().getString(R.string.common_14), ShadowToast.getTextOfLatestToast());
        assertEquals(2, flip.getAdapter().getCount());
        assertFalse(new File(pages[0]).exists() || new File(pages[1]).exists());
        all = new TestSupport.Answer();
        PaperListManager.getInstance().getPaperListAll(all);
        assertEquals(2, all.list().size());
    }

    /**
     * forward(3) lands on pages[0]. Share offers a chooser around ACTION_SEND_MULTIPLE with one
     * stream per page of that paper, here two.
     */
    @Test
    public void shareSendsEveryPageOfTheCurrentPaper() {
        openFromGrid();
        forward(3);
        menu(R.id.diary_viewer_menu_layout_share);
        Intent chooser = shadowOf(reader.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
    }

    /**
     * Write (item 0) from paper 2 starts the editor under request 1 with process 108, the diary
     * idx and the current paper. The new paper, ordered right behind paper 2, is selected at
     * position 2 of six entries after the 201 answer. Bring (item 1) from pages[0] starts the
     * wizard under request 0 with the two-page paper's idx. A paper linked at position 4 lands at
     * entry 6, behind pages[1].
     */
    @Test
    public void addWritesOrBringsPapersInAfterTheCurrentOne() {
        openFromGrid();
        forward(1);
        menu(R.id.diary_viewer_menu_layout_add);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult write = started(EditSCanvasActivity.class, 1);
        assertEquals(108, write.intent.getIntExtra("DIARY_PROCESS", -1));
        assertEquals(1, write.intent.getIntExtra("IDX", -1));
        assertEquals(2, write.intent.getIntExtra("PaperIdx", -1));

        // the editor writes the new paper into the diary behind the current one
        PaperModel written = new PaperModel();
        // The editor's side of the exchange, done through the managers: a one-page paper is
        // inserted, then the diary is reordered as 2, new, 1, two-page paper.
        written.setFilePath(pages[0]);
        written.setThumnailPath(pages[0]);
        int writtenIdx = insert(written, 0);
        ArrayList<DiaryPaperModel> order = links(2, writtenIdx, 1, twoPages);
        TestSupport.Answer saved = new TestSupport.Answer();
        DiaryListManager.getInstance().setUpdateDiary(order, saved);
        // Reading the answer's list makes sure the reorder has completed before the reader
        // reloads.
        saved.list();
        answer(write, 201, null);
        assertEquals(6, flip.getAdapter().getCount());
        assertEquals(2, flip.getSelectedItemPosition());
        assertEquals(writtenIdx, page(2).getIdx());

        // from the first page of the two-page paper, the wizard brings a paper in behind its last
        forward(2);
        // After forward(2) the reader is at position 4, pages[0], the first page of the two-page
        // paper.
        menu(R.id.diary_viewer_menu_layout_add);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult bring = started(DiaryCreateActivity.class, 0);
        assertEquals(108, bring.intent.getIntExtra("DIARY_PROCESS", -1));
        assertEquals(twoPages, bring.intent.getIntExtra("PaperIdx", -1));
        // Inserting the same model again creates another paper row. Position 4 follows the
        // two-page paper, which sits at position 3 in the new order.
        int broughtIdx = insert(written, 4);
        answer(bring, Activity.RESULT_OK, null);
        assertEquals(6, flip.getSelectedItemPosition());
        assertEquals(broughtIdx, page(6).getIdx());
    }

    /**
     * On the cover there is no current paper, so the wizard gets PaperIdx -1. The paper picked
     * there comes back as entry 1, right after the cover.
     */
    @Test
    public void addExistingFromTheCoverPutsThePaperFirst() {
        // a paper outside the diary, newest of all: the wizard lists it first
        PaperModel outside = new PaperModel();
        // A date 40 days ahead makes it the newest paper, so it is the first child of the wizard's
        // first group.
        outside.setFilePath(pages[0]);
        outside.setThumnailPath(pages[0]);
        // The long literal keeps the product in long: 40 days are 3,456,000,000 ms, more than an
        // int holds.
        outside.setDate(System.currentTimeMillis() + 40L * 24 * 3600 * 1000);
        outside.setDateType("D");
        ArrayList<PaperModel> list = new ArrayList<>();
        list.add(outside);
        TestSupport.Answer made = new TestSupport.Answer();
        PaperListManager.getInstance().setPaperListInsert(list, made);
        // Reading the answer waits out the insert before the reader opens.
        made.list();

        openFromGrid();
        menu(R.id.diary_viewer_menu_layout_add);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult bring = started(DiaryCreateActivity.class, 0);
        assertEquals(-1, bring.intent.getIntExtra("PaperIdx", 0));
        // The wizard is built from the very intent the reader started, so it sees the same extras.
        DiaryCreateActivity wizard = Robolectric.buildActivity(DiaryCreateActivity.class, bring.intent).setup().get();
        TestSupport.settle();
        ExpandableListView papers = wizard.findViewById(R.id.paper_list_fragment_listview);
        // Builds the first group's first child view and clicks its item layout to pick the outside
        // paper. Done then saves the link and finishes the wizard.
        papers.getExpandableListAdapter().getChildView(0, 0, false, null, papers)
                .findViewById(R.id.paper_list_adapter_child_item_layout_01).performClick();
        shadowOf(wizard).clickMenuItem(R.id.diary_create_menu_done);
        TestSupport.settle();
        assertTrue(wizard.isFinishing());

        // No result data is passed; the reader finds the new link in the database when it reloads.
        answer(bring, Activity.RESULT_OK, null);
        assertEquals(1, flip.getSelectedItemPosition());
        assertEquals(outside.getDate(), page(1).getDate());
    }

    /**
     * The change row starts PaperListEditActivity under request 2 with the diary idx and the
     * paper_10 title. After an order with the two-page paper first is saved, the reader reloads at
     * position 0, with pages[0] at 1 and paper 2 at 3.
     */
    @Test
    public void changeOrderReloadsAtTheFirstPage() {
        openFromGrid();
        forward(1);
        menu(R.id.diary_viewer_menu_layout_change);
        IntentForResult change = started(PaperListEditActivity.class, 2);
        assertEquals(1, change.intent.getIntExtra("IDX", -1));
        assertEquals(reader.get().getString(R.string.paper_10), change.intent.getStringExtra("TITLE"));

        // the edit screen saves the two-page paper first
        ArrayList<DiaryPaperModel> order = links(twoPages, 2, 1);
        // The edit screen's save, done through setUpdateDiaryPaperPosition with positions 0, 1 and
        // 2.
        TestSupport.Answer saved = new TestSupport.Answer();
        PaperListManager.getInstance().setUpdateDiaryPaperPosition(order, saved);
        saved.list();
        answer(change, Activity.RESULT_OK, null);
        assertEquals(0, flip.getSelectedItemPosition());
        assertEquals(pages[0], page(1).getFilePath());
        assertEquals(2, page(3).getIdx());
    }

    /** The sample diary's papers in the given order, as the screens that reorder them save it. */
    private static ArrayList<DiaryPaperModel> links(int... idxs) {
        // Each position is the index in the argument list, so links(twoPages, 2, 1) gives the
        // two-page paper position 0. Every link is for diary 1.
        ArrayList<DiaryPaperModel> order = new ArrayList<>();
        for (int i = 0; i < idxs.length; i++) {
            DiaryPaperModel link = new DiaryPaperModel();
            link.setDiaryIdx(1);
            link.setPaperIdx(idxs[i]);
            link.setPaperPosition(i);
            order.add(link);
        }
        return order;
    }
}
