/*
 * Robolectric tests, run with native graphics so that bitmaps keep real pixels, that open each
 * diary screen the way a user reaches it. Each test goes from launch through the intro to the
 * shelf, then uses a menu, a long-press list, the plus cell or the paper list. Helpers choose
 * dialog items by label text and find cells of the cover pager. They also act as the album and
 * crop apps: the crop step writes a one-colour JPEG to the output URI the screen supplies.
 * Outcomes are checked through started intents, activity results and manager queries. setUp here
 * mounts storage but starts no server.
 */
package com.renvenix.mydiary.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.mydiary.AppRun;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.CoverImageView;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.editor.activity.EditSCanvasActivity;
import com.renvenix.mydiary.intro.NewIntroActivity;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.activity.PaperListActivity;
import com.renvenix.mydiary.paper.model.PaperModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The diary jobs, each from where the app opens it: the shelf with its sample diary of two papers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryScreensTest {

    @Before
    public void setUp() {
        TestSupport.mountStorage();
    }

    /**
     * Each call runs a fresh launch, intro and shelf sequence.
     */
    private ActivityController<DiaryListActivity> shelf() throws Exception {
        Activity start = AppRun.launch().get();
        return AppRun.follow(AppRun.follow(start, NewIntroActivity.class).get(), DiaryListActivity.class);
    }

    /** A long press on the first diary, then the item of its list with the given label. */
    private static void longPress(DiaryListActivity shelf, int label) {
        GridView grid = shelf.findViewById(R.id.diary_list_activity_grid);
        // Long-presses grid position 0 with id 0, then chooses the labelled item from the list
        // dialog that opens.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        clickItem(label);
    }

    private static void clickItem(int label) {
        // Items are matched by the resolved text of the string resource, so their order in the
        // dialog does not matter. A missing label fails the test.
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

    /** Cells of the visible cover pager's pages: the plus button, or the preset covers. */
    private static ArrayList<View> coverCells(Activity activity, boolean plus) {
        // Only pages the pager currently holds as children are scanned.
        ViewPager pager = activity.findViewById(R.id.diary_create_fragment_cover_pager);
        ArrayList<View> cells = new ArrayList<View>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View cell = page.getChildAt(j);
                // Plus cells are matched by class being exactly ImageView, so subclasses such as
                // cover images are skipped. Preset cells are matched by the frame id.
                if (plus ? cell.getClass() == ImageView.class : cell.getId() == R.id.diary_cover_flow_layout_frame) {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    /** The plus cell, then camera or album: the request the screen sends. */
    private static Intent photoRequest(Activity activity, int choice) {
        // Clicks the first plus cell found.
        coverCells(activity, true).get(0).performClick();
        clickItem(choice);
        // Returns the intent sent with startActivityForResult, so the test can feed a result back
        // to the screen.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The album hands back a picture; the crop app writes one of the colour where the screen asks. */
    private static void albumPhoto(Activity activity, int color) throws Exception {
        Intent album = photoRequest(activity, R.string.common_19);
        // The album hands back a content URI as the picked picture. The screen must then start the
        // crop request read below.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The 80 by 100 picture is filled with the given colour and written as a JPEG at quality
        // 90 to the path of EXTRA_OUTPUT. The result comes back with no data, so the screen has to
        // read the file it asked for.
        Bitmap picture = Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
    }

    private static DiaryModel diary(int idx) {
        TestSupport.Answer answer = new TestSupport.Answer();
        DiaryListManager.getInstance().getDiaryByIdx(idx, answer);
        return (DiaryModel) answer.list().get(0);
    }

    private static ArrayList<PaperModel> papers(int diaryIdx) {
        TestSupport.Answer answer = new TestSupport.Answer();
        PaperListManager.getInstance().getPaperListByDiaryIdx(diaryIdx, answer);
        return answer.list();
    }

    /** The plus cell of the shelf opens the new diary's cover; Done with its defaults opens the popup. */
    private DiaryCreateCompleteActivity newDiary(DiaryListActivity shelf) {
        GridView grid = shelf.findViewById(R.id.diary_list_activity_grid);
        // The last grid item is the plus cell, so its position is count minus 1.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        DiaryCoverUpdateActivity cover = AppRun.follow(shelf, DiaryCoverUpdateActivity.class).get();
        // Done with the default title and cover goes straight on to the complete screen.
        shadowOf(cover).clickMenuItem(R.id.diary_create_menu_done);
        return AppRun.follow(cover, DiaryCreateCompleteActivity.class).get();
    }

    @Test
    public void createMenuMakesADiaryWithACroppedAlbumPhoto() throws Exception {
        DiaryListActivity shelf = shelf().get();
        shadowOf(shelf).clickMenuItem(R.id.diary_list_menu_diary_create);
        ActivityController<DiaryCoverUpdateActivity> controller = AppRun.follow(shelf, DiaryCoverUpdateActivity.class);
        DiaryCoverUpdateActivity cover = controller.get();
        EditText title = cover.findViewById(R.id.diary_create_fragment_subject);
        // A title of only spaces is rejected with the diary_22 toast, and no screen is started.
        title.setText("  ");
        shadowOf(cover).clickMenuItem(R.id.diary_create_menu_done);
        assertEquals(text(R.string.diary_22), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(cover).peekNextStartedActivity() == null);

        // a cancelled camera leaves no lock exception behind
        Intent camera = photoRequest(cover, R.string.common_18);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Opening the camera sets the lock-exception flag. After the cancelled result and the
        // resume, the flag must be cleared.
        assertTrue(SharedPreferencesUtil.isLockExeption(cover));
        controller.pause();
        shadowOf(cover).receiveResult(camera, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertFalse(SharedPreferencesUtil.isLockExeption(cover));

        albumPhoto(cover, Color.RED);
        title.setText("Trip");
        shadowOf(cover).clickMenuItem(R.id.diary_create_menu_done);
        DiaryCreateCompleteActivity complete = AppRun.follow(cover, DiaryCreateCompleteActivity.class).get();
        // The complete screen is started with DIARY_PROCESS 103 and the new diary's id in IDX.
        assertEquals(103, complete.getIntent().getIntExtra("DIARY_PROCESS", -1));

        DiaryModel diary = diary(complete.getIntent().getIntExtra("IDX", -1));
        assertEquals("Trip", diary.getTitle());
        Bitmap file = BitmapFactory.decodeFile(diary.getFilePath());
        Bitmap thumb = BitmapFactory.decodeFile(diary.getThumnailPath());
        // The saved cover file is 408 pixels wide and the thumbnail 218 tall, not the crop's 80 by
        // 100. The red read at (200, 200) shows the cropped picture was scaled into them.
        assertEquals(408, file.getWidth());
        assertEquals(218, thumb.getHeight());
        assertTrue(Color.red(file.getPixel(200, 200)) > 200 && Color.green(file.getPixel(200, 200)) < 60);
    }

    @Test
    public void createdPopupWritesAPaperIntoTheNewDiary() throws Exception {
        DiaryListActivity shelf = shelf().get();
        // with the sample diary deleted, the empty shelf's add button starts the new diary
        longPress(shelf, R.string.common_13);
        // Confirms deleting the sample diary.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        // With no diaries left, the shelf shows its empty layout and the add button inside it.
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.diary_list_activity_empty_layout).getVisibility());
        shelf.findViewById(R.id.diary_list_activity_add_btn).performClick();
        DiaryCoverUpdateActivity cover = AppRun.follow(shelf, DiaryCoverUpdateActivity.class).get();
        shadowOf(cover).clickMenuItem(R.id.diary_create_menu_done);
        DiaryCreateCompleteActivity complete = AppRun.follow(cover, DiaryCreateCompleteActivity.class).get();

        // The option to call in papers stays enabled because deleting the diary kept its papers.
        assertTrue(complete.findViewById(R.id.diary_create_complate_activity_paper_call_layout).isEnabled());
        complete.findViewById(R.id.diary_create_complate_activity_paper_writer_layout).performClick();
        Intent editor = shadowOf(complete).getNextStartedActivity();
        assertEquals(EditSCanvasActivity.class.getName(), editor.getComponent().getClassName());
        // Writing a paper opens the editor with DIARY_PROCESS 108 and the same diary IDX. The
        // complete screen finishes itself.
        assertEquals(108, editor.getIntExtra("DIARY_PROCESS", -1));
        assertEquals(complete.getIntent().getIntExtra("IDX", -2), editor.getIntExtra("IDX", -1));
        assertTrue(complete.isFinishing());
        // The complete screen's RESULT_OK, delivered to the cover screen, finishes that screen as
        // well.
        shadowOf(cover).receiveResult(complete.getIntent(), Activity.RESULT_OK, null);
        assertTrue(cover.isFinishing());
    }

    @Test
    public void editCoverKeepsThePresetPickedAfterAPhoto() throws Exception {
        ActivityController<DiaryListActivity> controller = shelf();
        DiaryListActivity shelf = controller.get();
        longPress(shelf, R.string.paper_18);
        DiaryCoverUpdateActivity cover = AppRun.follow(shelf, DiaryCoverUpdateActivity.class).get();
        // The edit screen is prefilled with the sample diary's title.
        assertEquals(text(R.string.setting_04), text(cover, R.id.diary_create_fragment_subject));

        // a photo, then a preset cover: the preset is saved, the recycled photo is not
        albumPhoto(cover, Color.RED);
        // The third preset cell among the pager's current children is clicked after the photo.
        View preset = coverCells(cover, false).get(2);
        preset.performClick();
        ((EditText) cover.findViewById(R.id.diary_create_fragment_subject)).setText("Holidays");
        shadowOf(cover).clickMenuItem(R.id.diary_create_menu_done);
        TestSupport.settle();
        // Saving an edit returns result code 100 with the diary's IDX.
        assertEquals(100, shadowOf(cover).getResultCode());
        assertTrue(cover.isFinishing());

        int idx = shadowOf(cover).getResultIntent().getIntExtra("IDX", -1);
        // The stored file path must be the preset's cover path, not the photo's.
        assertEquals(((CoverImageView) ((ViewGroup) preset).getChildAt(0)).getCoverPath(), diary(idx).getFilePath());
        controller.pause().resume();
        TestSupport.settle();
        GridView grid = shelf.findViewById(R.id.diary_list_activity_grid);
        // getView builds a fresh cell for position 0 from the reloaded list.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Holidays", ((TextView) cell.findViewById(R.id.diary_list_adapter_title)).getText().toString());
    }

    @Test
    public void pagerShowsAPhotoCoverEditedAgain() throws Exception {
        ActivityController<DiaryListActivity> controller = shelf();
        DiaryListActivity shelf = controller.get();
        // Pager mode is turned on before the loop. The cover is then replaced twice, with red and
        // then blue.
        shadowOf(shelf).clickMenuItem(R.id.diary_list_menu_diary_view_toggle);
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            AppRun.idle();
            pagerCover(shelf).performLongClick();
            clickItem(R.string.paper_18);
            DiaryCoverUpdateActivity cover = AppRun.follow(shelf, DiaryCoverUpdateActivity.class).get();
            albumPhoto(cover, color);
            shadowOf(cover).clickMenuItem(R.id.diary_create_menu_done);
            TestSupport.settle();
            controller.pause().resume();
            TestSupport.settle();
            // Advancing the clock 200 ms runs delayed work posted by the reloaded pager.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        Bitmap shown = ((BitmapDrawable) pagerCover(shelf).getDrawable()).getBitmap();
        // The shown cover must be blue, so the pager shows the second photo and not the first.
        assertTrue(Color.blue(shown.getPixel(200, 200)) > 200 && Color.red(shown.getPixel(200, 200)) < 60);
    }

    /** The cover image of the shelf pager's current page. */
    private static ImageView pagerCover(DiaryListActivity shelf) {
        ViewPager pager = shelf.findViewById(R.id.diary_list_activity_pager);
        // Returns the thumbnail view of the pager child at the current item's index.
        return (ImageView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.diary_list_adapter_thumb);
    }

    @Test
    public void informationShowsTitlePapersPagesAndDates() throws Exception {
        DiaryListActivity shelf = shelf().get();
        longPress(shelf, R.string.paper_19);
        DiaryInformationActivity info = AppRun.follow(shelf, DiaryInformationActivity.class).get();

        // The sample diary is created at launch, so both of its dates format to today with the
        // temp_20 pattern.
        String today = DateFormat.format(info.getString(R.string.temp_20), System.currentTimeMillis()).toString();
        assertEquals(info.getString(R.string.setting_04), text(info, R.id.diary_information_activity_title));
        // The sample diary holds two papers that make two pages.
        assertEquals("2", text(info, R.id.diary_information_activity_paper_count));
        assertEquals("2", text(info, R.id.diary_information_activity_page_count));
        assertEquals(today, text(info, R.id.diary_information_activity_reg_date));
        assertEquals(today, text(info, R.id.diary_information_activity_mod_date));
    }

    /** Checks a paper of the first row of the wizard's paper step, as a tap on its cell does. */
    private static void checkPaper(DiaryCreateActivity wizard, int slot) {
        // Advancing the clock 200 ms lets the paper list load before the first child row of group
        // 0 is built.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ExpandableListView list = wizard.findViewById(R.id.paper_list_fragment_listview);
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // Clicking the slot toggles that paper's check as a tap on its cell would.
        row.findViewById(slot).performClick();
    }

    private static void step(DiaryCreateActivity wizard, int button) {
        wizard.findViewById(button).performClick();
        // Each step settles the database, so the next step's lists are loaded.
        TestSupport.settle();
    }

    @Test
    public void createdPopupCallsPapersIntoTheNewDiary() throws Exception {
        DiaryListActivity shelf = shelf().get();
        DiaryCreateCompleteActivity complete = newDiary(shelf);
        complete.findViewById(R.id.diary_create_complate_activity_paper_call_layout).performClick();
        DiaryCreateActivity wizard = AppRun.follow(complete, DiaryCreateActivity.class).get();
        int idx = wizard.getIntent().getIntExtra("IDX", -1);
        assertEquals(text(R.string.diary_25), text(wizard, R.id.diary_create_activity_step_title));
        // The wizard opens on the paper step (diary_25), and Next stays disabled until a paper is
        // checked.
        assertFalse(wizard.findViewById(R.id.diary_create_activity_next).isEnabled());

        checkPaper(wizard, R.id.paper_list_adapter_child_item_layout_01);
        step(wizard, R.id.diary_create_activity_next);
        assertEquals(text(R.string.diary_26), text(wizard, R.id.diary_create_activity_step_title));
        // Done on the order step (diary_26) links the single checked paper to the diary with this
        // IDX.
        shadowOf(wizard).clickMenuItem(R.id.diary_create_menu_done);
        TestSupport.settle();
        assertTrue(wizard.isFinishing());
        assertEquals(1, papers(idx).size());
    }

    @Test
    public void paperAddedToADiaryThatHoldsItIsOrderedOnce() throws Exception {
        DiaryListActivity shelf = shelf().get();
        shelf.findViewById(R.id.diary_list_activity_bottom_left_btn).performClick();
        PaperListActivity paperList = AppRun.follow(shelf, PaperListActivity.class).get();
        ExpandableListView list = paperList.findViewById(R.id.paper_list_activity_listview);
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        row.findViewById(R.id.paper_list_adapter_child_item_layout_01).performLongClick();
        TestSupport.settle();
        // The paper_24 item opens the wizard with the long-pressed paper already chosen.
        clickItem(R.string.paper_24);
        DiaryCreateActivity wizard = AppRun.follow(paperList, DiaryCreateActivity.class).get();
        step(wizard, R.id.diary_create_activity_next);
        // The sample diary already holds this paper, so its order step lists two papers, not
        // three.
        assertEquals(2, ((GridView) wizard.findViewById(R.id.paper_list_edit_fragment_grid)).getAdapter().getCount());
    }

    @Test
    public void paperListMakesADiaryFromChosenPapers() throws Exception {
        DiaryListActivity shelf = shelf().get();
        shelf.findViewById(R.id.diary_list_activity_bottom_left_btn).performClick();
        PaperListActivity paperList = AppRun.follow(shelf, PaperListActivity.class).get();
        shadowOf(paperList).clickMenuItem(R.id.paper_list_menu_diary_create);
        DiaryCreateActivity wizard = AppRun.follow(paperList, DiaryCreateActivity.class).get();
        ViewPager heads = wizard.findViewById(R.id.diary_create_fragment_cover_head_pager);
        // The cover step offers four cover heads.
        assertEquals(4, heads.getAdapter().getCount());
        ((EditText) wizard.findViewById(R.id.diary_create_fragment_subject)).setText("From papers");

        // back to the cover step: its lists are built again, not added to
        wizard.findViewById(R.id.diary_create_activity_next).performClick();
        TestSupport.settle();
        wizard.findViewById(R.id.diary_create_activity_prev).performClick();
        TestSupport.settle();
        heads = wizard.findViewById(R.id.diary_create_fragment_cover_head_pager);
        // After Next and then Prev, the cover step still shows four heads, not eight.
        assertEquals(4, heads.getAdapter().getCount());

        step(wizard, R.id.diary_create_activity_next);
        checkPaper(wizard, R.id.paper_list_adapter_child_item_layout_01);
        step(wizard, R.id.diary_create_activity_next);
        // back to the papers for one more: the order step lists both
        step(wizard, R.id.diary_create_activity_prev);
        checkPaper(wizard, R.id.paper_list_adapter_child_item_layout_02);
        step(wizard, R.id.diary_create_activity_next);
        // Papers checked on two separate visits to the paper step both reach the order grid.
        assertEquals(2, ((GridView) wizard.findViewById(R.id.paper_list_edit_fragment_grid)).getAdapter().getCount());
        shadowOf(wizard).clickMenuItem(R.id.diary_create_menu_done);
        TestSupport.settle();
        assertTrue(wizard.isFinishing());

        TestSupport.Answer answer = new TestSupport.Answer();
        DiaryListManager.getInstance().getDiaryList(answer);
        // The new diary follows the sample diary in the list and holds both of the chosen papers.
        DiaryModel made = (DiaryModel) answer.list().get(1);
        assertEquals("From papers", made.getTitle());
        assertEquals(2, papers(made.getIdx()).size());
    }
}
