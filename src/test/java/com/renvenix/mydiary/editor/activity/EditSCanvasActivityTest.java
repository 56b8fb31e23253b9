/*
 * Exercises the editor under Robolectric with native graphics, so strokes, backgrounds, stickers
 * and text render into a canvas bitmap whose pixels are checked. setUp clears the page folders.
 * The static helpers open the editor and poll with waitFor until its threads, the database and the
 * main looper reach a state; they also draw with synthetic touches, find views by their text and
 * read papers back through the managers. Screens the editor starts are answered with
 * receiveResult, and some are first built from their intent so that their own result intent is
 * passed on.
 */
package com.renvenix.mydiary.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.StartActivity;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.TestSupport.Answer;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DefaultTagModel;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryListActivity;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.editor.control.DefaultTagDBManager;
import com.renvenix.mydiary.editor.control.TemplateDBManager;
import com.renvenix.mydiary.editor.model.DateInfoModel;
import com.renvenix.mydiary.editor.model.TemplateModel;
import com.renvenix.mydiary.intro.NewIntroActivity;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.model.PaperModel;
import com.renvenix.mydiary.store.StoreActivity;
import com.samsung.spensdk.SCanvasView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The editor's jobs, each started the way the app starts the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditSCanvasActivityTest {
    /**
     * Colour of a blank page with the General background, read at spots no stroke touches.
     */
    private static final int GENERAL = 0xff90caf9;
    /**
     * Colour the page takes with the Work category's first background.
     */
    private static final int WORK = 0xffbcaaa4;

    @Before
    public void setUp() {
        TestSupport.mountStorage();
        // Deletes the whole folder, so no file written by an earlier scenario shows in this one.
        delete(new File(Constants.SAVE_SAMM_DIR));
    }

    /** Page files live in folders that Constants fixes once for every test of the run. */
    static void delete(File file) {
        // Children go first, since a folder deletes only when empty. listFiles gives null for a
        // plain file or a missing path, which ends the recursion; a failed delete is ignored.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** Runs the editor's threads, the database and the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Runs at most 200 rounds. Each round settles, advances the looper 50 ms and checks the
        // condition, then sleeps 20 ms of real time. The wait therefore fails after roughly 4 s of
        // real sleeping plus the settles.
        for (int i = 0; i < 200; i++) {
            TestSupport.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            SystemClock.sleep(0);
            try {
                // Looper time is simulated, but threads the editor starts need real time, hence
                // Thread.sleep as well as idleFor.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The editor as the paper list's add button starts it, unless an intent is given. */
    static EditSCanvasActivity open(Intent intent) {
        if (intent == null) {
            // An intent with no extras, as the add button sends: a new blank paper.
            intent = new Intent(RuntimeEnvironment.getApplication(), EditSCanvasActivity.class);
        }
        final EditSCanvasActivity editor = Robolectric.buildActivity(EditSCanvasActivity.class, intent).setup().get();
        // The wait ends when the background pager has its adapter, which the scenarios take as the
        // editor being ready.
        waitFor(() -> ((ViewPager) editor.findViewById(R.id.edit_bg_vp)).getAdapter() != null);
        return editor;
    }

    static SCanvasView canvas(Activity editor) {
        return (SCanvasView) editor.findViewById(R.id.spen_canvas);
    }

    static int pixel(Activity editor, int x, int y) {
        // Reads one pixel of the canvas bitmap in canvas coordinates.
        return canvas(editor).getCanvasBitmap(false).getPixel(x, y);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time is 0 and event time is now; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void stroke(Activity editor, float x1, float y1, float x2, float y2) {
        // One move at the midpoint between down and up. With equal endpoints the stroke is a tap,
        // as the text tool uses at (20, 150).
        View canvas = canvas(editor);
        touch(canvas, MotionEvent.ACTION_DOWN, x1, y1);
        touch(canvas, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(canvas, MotionEvent.ACTION_UP, x2, y2);
    }

    static void click(Activity editor, int id) {
        editor.findViewById(id).performClick();
        // Idling applies what the click posted, such as panel and pager updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void answerDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the given button of the newest alert dialog, e.g. BUTTON_POSITIVE to confirm a
        // delete.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many pixels of the page's rectangle differ from the colour. */
    static int inked(Bitmap page, int left, int top, int right, int bottom, int color) {
        // Counts over the half-open box [left, right) by [top, bottom); (20, 150, 150, 200) covers
        // 130 × 50 = 6500 pixels.
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                count += page.getPixel(x, y) != color ? 1 : 0;
            }
        }
        return count;
    }

    /** The item of a category strip that shows the word. */
    static View category(Activity editor, int stripId, String word) {
        // The first child whose subtree shows the word wins; a missing word fails with the word as
        // the message.
        ViewGroup strip = (ViewGroup) editor.findViewById(stripId);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (withText(strip.getChildAt(i), word) != null) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError(word);
    }

    /** The first view under root that shows the text. */
    static View withText(View root, String text) {
        // Depth-first with an exact match on the whole text. The first match in child order is
        // returned, or null if none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page of the pager at the position, laid out. */
    static ViewGroup page(Activity editor, int pagerId) {
        ViewPager pager = (ViewPager) editor.findViewById(pagerId);
        // Idles first so the pager has attached its page views before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) pager.getChildAt(0);
    }

    static ArrayList<PaperModel> papers() {
        // Every paper row, read back from the manager's answer.
        Answer answer = new Answer();
        PaperListManager.getInstance().getPaperListAll(answer);
        return answer.list();
    }

    /** Saves the editor's new paper alone, as the save dialog answers. */
    static void saveAlone(EditSCanvasActivity editor) {
        // On a new paper the confirm item starts EditSaveDialog. Answering save_paper 0 saves the
        // paper alone, and the wait ends when the editor has finished after saving.
        shadowOf(editor).clickMenuItem(R.id.editor_menu_confirm);
        Intent dialog = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditSaveDialog.class.getName(), dialog.getComponent().getClassName());
        shadowOf(editor).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("save_paper", 0));
        waitFor(editor::isFinishing);
    }

    /** A new paper with one stroke, saved alone. */
    static PaperModel savedPaper() {
        // Draws one black stroke through (80, 300), where later scenarios check for Color.BLACK.
        EditSCanvasActivity editor = open(null);
        stroke(editor, 40, 300, 120, 300);
        saveAlone(editor);
        // Index 0 is taken to be the paper just saved.
        return papers().get(0);
    }

    /** Saves the page from the template strip as the first template, and returns it. */
    static TemplateModel saveTemplate(EditSCanvasActivity editor) {
        // Opens the background and template panel, switches to templates and presses save on the
        // first template page. The wait ends when that page holds two children, one more than it
        // starts with.
        click(editor, R.id.edit_bg_template_btn);
        click(editor, R.id.edit_template_btn);
        page(editor, R.id.edit_template_vp).findViewById(R.id.template_save_btn).performClick();
        waitFor(() -> page(editor, R.id.edit_template_vp).getChildCount() == 2);
        Answer templates = new Answer();
        TemplateDBManager.getInstance().getTemplateAll(templates);
        // Returns the first template row the manager lists.
        return templates.<TemplateModel>list().get(0);
    }

    static void writePng(String path, int color) throws IOException {
        // Parent folders are created first, so a download path can be written after setUp removed
        // them. The file is a 40 × 60 PNG of a single colour.
        new File(path).getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The shelf's bottom right button starts the editor on a General page with one page dot, a
     * disabled confirm item and an undo button with no listener. Back on the unchanged new paper
     * finishes the editor and starts PaperListActivity.
     */
    @Test
    public void shelfWriteButtonOpensABlankPageAndLeavingShowsThePaperList() {
        DiaryListActivity shelf = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
        shelf.findViewById(R.id.diary_list_activity_bottom_right_btn).performClick();
        Intent started = shadowOf(shelf).getNextStartedActivity();

        EditSCanvasActivity editor = open(started);
        assertEquals(GENERAL, pixel(editor, 10, 300));
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.edit_indicator_layout)).getChildCount());
        assertFalse(shadowOf(editor).getOptionsMenu().findItem(R.id.editor_menu_confirm).isEnabled());
        assertFalse(editor.findViewById(R.id.edit_undo_btn).hasOnClickListeners());

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals("com.renvenix.mydiary.paper.activity.PaperListActivity",
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A stroke inks (80, 300) black and enables confirm. Undo restores the background and redo
     * restores the stroke; an eraser stroke across it clears it. The text tool takes a tap, adds
     * an EditText to the canvas and draws the text once the IME action is done.
     */
    @Test
    public void drawEraseWriteUndoRedo() {
        EditSCanvasActivity editor = open(null);
        stroke(editor, 40, 300, 120, 300);
        assertEquals(Color.BLACK, pixel(editor, 80, 300));
        assertTrue(shadowOf(editor).getOptionsMenu().findItem(R.id.editor_menu_confirm).isEnabled());

        click(editor, R.id.edit_undo_btn);
        assertEquals(GENERAL, pixel(editor, 80, 300));
        click(editor, R.id.edit_redo_btn);
        assertEquals(Color.BLACK, pixel(editor, 80, 300));

        click(editor, R.id.edit_eraser_btn);
        stroke(editor, 80, 280, 80, 320);
        assertEquals(GENERAL, pixel(editor, 80, 300));

        click(editor, R.id.edit_text_btn);
        stroke(editor, 20, 150, 20, 150);
        // The text tool's tap adds an EditText as the canvas's first child.
        EditText input = (EditText) ((ViewGroup) canvas(editor)).getChildAt(0);
        input.setText("Hello");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // More than 50 of the 6500 pixels in the box under the tap must differ from the
        // background.
        assertTrue(inked(canvas(editor).getCanvasBitmap(false), 20, 150, 150, 200, GENERAL) > 50);
    }

    /**
     * The same PNG, named with the Work category, goes into both the item folder and the
     * background folder. The Work strip then shows five children, with the download at index 4.
     * Picking an item sets the page colour, and the canvas's first tag to the item's name.
     */
    @Test
    public void backgroundFromCategoryAndFromDownloads() throws IOException {
        writePng(Constants.SAVE_SAMM_DIR_BG_ITEM + "/WallPaper_Work_sea.png", Color.BLUE);
        writePng(Constants.SAVE_SAMM_DIR_BG + "/WallPaper_Work_sea.png", Color.BLUE);
        EditSCanvasActivity editor = open(null);
        click(editor, R.id.edit_bg_template_btn);
        // The category strip is laid out at the shop button's height.
        assertEquals(editor.findViewById(R.id.edit_bg_shop_btn).getHeight(),
                editor.findViewById(R.id.edit_bg_category_layout).getHeight());
        category(editor, R.id.edit_bg_category_layout, "Work").performClick();
        ViewGroup items = page(editor, R.id.edit_bg_vp);
        assertEquals(5, items.getChildCount());

        items.getChildAt(0).performClick();
        // The pixel is polled because the background may land after the click returns; the tag
        // then names the built-in item.
        waitFor(() -> pixel(editor, 10, 300) == WORK);
        assertEquals("bg_item_work_1", canvas(editor).getTags()[0]);

        items.getChildAt(4).performClick();
        waitFor(() -> pixel(editor, 10, 300) == Color.BLUE);
        assertEquals("WallPaper_Work_sea.png", canvas(editor).getTags()[0]);

        items.getChildAt(0).performClick();
        waitFor(() -> pixel(editor, 10, 300) == WORK);

        // The same position in another category's strip
        category(editor, R.id.edit_bg_category_layout, "General").performClick();
        // Position 0 of General after position 0 of Work must still switch the page, although the
        // position matches the last pick.
        page(editor, R.id.edit_bg_vp).getChildAt(0).performClick();
        waitFor(() -> pixel(editor, 10, 300) == GENERAL);
    }

    /**
     * A downloaded Cook sticker joins the strip, giving nine visible items over two rows. A tap
     * places a sticker, and a long press shows the drop view. Dragging above the strip onto the
     * page drops another sticker and hides the drop view again.
     */
    @Test
    public void stickerTapPlacesItOnThePage() throws IOException {
        writePng(Constants.SAVE_SAMM_DIR_STIKER_ITEM + "/Sticker_Cook_cake.png", Color.GREEN);
        EditSCanvasActivity editor = open(null);
        click(editor, R.id.edit_stiker_object_btn);
        category(editor, R.id.edit_stiker_category_layout, "Cook").performClick();
        ViewGroup rows = page(editor, R.id.edit_stiker_vp);
        ViewGroup first = (ViewGroup) rows.findViewById(R.id.view_pager_first_layout);
        ViewGroup second = (ViewGroup) rows.findViewById(R.id.view_pager_second_layout);
        assertEquals(9, visible(first) + visible(second));

        first.getChildAt(0).performClick();
        // The tapped sticker's colour is expected 32 px right of and below (140, 340).
        waitFor(() -> pixel(editor, 140 + 32, 340 + 32) == 0xffc62828);

        // Hold a sticker and drag it onto the page.
        int before = inked(canvas(editor).getCanvasBitmap(false), 0, 0, 320, 400, 0xffc62828);
        // inked counts pixels that differ from the sticker colour over 320 × 400, so the drop must
        // lower that count by more than 100.
        View held = first.getChildAt(1);
        held.performLongClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stiker_drop_view).getVisibility());
        // The moves are relative to the held view; y -200 is above it, over the page.
        touch(held, MotionEvent.ACTION_MOVE, 10, 10);
        touch(held, MotionEvent.ACTION_MOVE, 10, -200);
        touch(held, MotionEvent.ACTION_UP, 10, -200);
        assertEquals(View.GONE, editor.findViewById(R.id.stiker_drop_view).getVisibility());
        assertTrue(inked(canvas(editor).getCanvasBitmap(false), 0, 0, 320, 400, 0xffc62828) < before - 100);

        // The save releases the editor's items; the next editor's stickers still draw.
        saveAlone(editor);
        // After the save, a fresh editor must still load and place the same sticker.
        EditSCanvasActivity next = open(null);
        click(next, R.id.edit_stiker_object_btn);
        category(next, R.id.edit_stiker_category_layout, "Cook").performClick();
        ((ViewGroup) page(next, R.id.edit_stiker_vp).findViewById(R.id.view_pager_first_layout)).getChildAt(0).performClick();
        waitFor(() -> pixel(next, 140 + 32, 340 + 32) == 0xffc62828);
    }

    /**
     * Counts only visible children, since hidden slots in a row show no sticker.
     */
    private static int visible(ViewGroup row) {
        int shown = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            shown += row.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /**
     * The date dialog moves to next year and picks March. The editor passes the pick to
     * EditCloneObjectActvity, which returns a 740 px wide image as PNG bytes. Fed back, that image
     * lands on the page with its colour at (5, 45).
     */
    @Test
    public void monthCalendarObjectLandsOnThePage() {
        EditSCanvasActivity editor = open(null);
        click(editor, R.id.edit_stiker_object_btn);
        click(editor, R.id.edit_month_object_btn);
        page(editor, R.id.edit_month_vp).getChildAt(0).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals("month_object", pick.getStringExtra("dialog_mode"));

        EditSelectObjectDateDialog dialog = Robolectric.buildActivity(EditSelectObjectDateDialog.class, pick).setup().get();
        dialog.findViewById(R.id.edit_date_dialog_next_year_btn).performClick();
        // The dialog's date text is expected to end with a space and next year's number.
        String nextYear = " " + (Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_date)).getText().toString().endsWith(nextYear));
        dialog.findViewById(R.id.mar_btn).performClick();
        dialog.findViewById(R.id.edit_date_dialog_ok_btn).performClick();
        // The dialog's own result intent is fed back, so the editor gets exactly what the dialog
        // produced.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());

        // The editor starts the renderer after receiving the result; polling waits until that
        // start is queued.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent render = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditCloneObjectActvity.class.getName(), render.getComponent().getClassName());
        EditCloneObjectActvity clone = Robolectric.buildActivity(EditCloneObjectActvity.class, render).setup().get();
        waitFor(clone::isFinishing);
        byte[] png = shadowOf(clone).getResultIntent().getByteArrayExtra("result_object_image");
        Bitmap object = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(740, object.getWidth());
        // More than 50 pixels in the band x 275–625, y 30–80 must differ from the object's
        // background colour.
        assertTrue(inked(object, 275, 30, 625, 80, 0xfffff3e0) > 50);

        shadowOf(editor).receiveResult(render, Activity.RESULT_OK, shadowOf(clone).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xfffff3e0, pixel(editor, 5, 45));
    }

    /**
     * The week picker opens on the current week, so its day array holds today's day of the month.
     * The rendered week object is 960 px wide, and its box at x 51–101, y 174–224 must hold more
     * than 20 pixels that differ from 0xffe3f2fd.
     */
    @Test
    public void weekCalendarObjectStartsOnTodaysWeek() {
        EditSCanvasActivity editor = open(null);
        click(editor, R.id.edit_stiker_object_btn);
        click(editor, R.id.edit_week_object_btn);
        page(editor, R.id.edit_week_vp).getChildAt(0).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        EditSelectObjectDateDialog dialog = Robolectric.buildActivity(EditSelectObjectDateDialog.class, pick).setup().get();
        dialog.findViewById(R.id.edit_date_dialog_ok_btn).performClick();
        Intent week = shadowOf(dialog).getResultIntent();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertTrue(Arrays.toString(week.getIntArrayExtra("week_int_array")),
                Arrays.stream(week.getIntArrayExtra("week_int_array")).anyMatch(day -> day == today));

        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, week);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent render = shadowOf(editor).getNextStartedActivity();
        EditCloneObjectActvity clone = Robolectric.buildActivity(EditCloneObjectActvity.class, render).setup().get();
        waitFor(clone::isFinishing);
        byte[] png = shadowOf(clone).getResultIntent().getByteArrayExtra("result_object_image");
        Bitmap object = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(960, object.getWidth());
        assertTrue(inked(object, 51, 174, 101, 224, 0xffe3f2fd) > 20);
    }

    /**
     * Source item 1 starts ACTION_PICK, and the picked content URI leads to a crop intent with an
     * output URI. The PNG at that path is what the editor reads back, so its magenta fills the
     * canvas centre.
     */
    @Test
    public void galleryPhotoCroppedOntoThePage() throws IOException {
        EditSCanvasActivity editor = open(null);
        click(editor, R.id.edit_picture_btn);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra("output");
        // The crop result is read from the output path; the returned intent is empty.
        writePng(output.getPath(), Color.MAGENTA);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        View canvas = canvas(editor);
        assertEquals(Color.MAGENTA, pixel(editor, canvas.getWidth() / 2, canvas.getHeight() / 2));
    }

    /**
     * An added tag shows in the tag list and is stored as a default tag. Checked and saved, it
     * becomes the paper's tag, with a tag row pointing at the paper. Deleting it in the next
     * editor removes it from the saved paper and from the default tags.
     */
    @Test
    public void ownTagIsAddedCheckedSavedAndDeletedFromEveryPaper() {
        EditSCanvasActivity editor = open(null);
        stroke(editor, 40, 300, 120, 300);
        shadowOf(editor).clickMenuItem(R.id.editor_menu_subject_tag);
        ((EditText) editor.findViewById(R.id.edit_tag_tite_et)).setText("picnic");
        click(editor, R.id.edit_tag_add_btn);
        waitFor(() -> withText(editor.findViewById(R.id.edit_tag_list), "picnic") != null);
        Answer defaults = new Answer();
        DefaultTagDBManager.getInstance().getDefaultTagAll(defaults);
        assertEquals("picnic", defaults.<DefaultTagModel>list().get(0).getTag());

        ViewGroup row = (ViewGroup) withText(editor.findViewById(R.id.edit_tag_list), "picnic").getParent();
        row.findViewById(R.id.edit_tag_item_check_box).performClick();
        saveAlone(editor);
        PaperModel saved = papers().get(0);
        assertEquals("picnic", saved.getTag());
        assertEquals(saved.getIdx(), saved.getTagList().get(0).getPaperIdx());

        EditSCanvasActivity next = open(null);
        shadowOf(next).clickMenuItem(R.id.editor_menu_subject_tag);
        waitFor(() -> withText(next.findViewById(R.id.edit_tag_list), "picnic") != null);
        ((ViewGroup) withText(next.findViewById(R.id.edit_tag_list), "picnic").getParent())
                .findViewById(R.id.edit_tag_delete).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The removal from the saved paper is polled.
        waitFor(() -> !papers().get(0).getTag().contains("picnic"));
        Answer left = new Answer();
        DefaultTagDBManager.getInstance().getDefaultTagAll(left);
        assertTrue(left.list().isEmpty());
    }

    /**
     * Month mode on February gives show_type "M". The action bar shows the dialog's
     * date_title_data, and the saved date is February's last day.
     */
    @Test
    public void monthDateTypeIsSavedAsTheMonthsLastDay() {
        EditSCanvasActivity editor = open(null);
        stroke(editor, 40, 300, 120, 300);
        editor.getActionBar().getCustomView().findViewById(R.id.edit_actionbar_date_btn).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals("date_btn_title", pick.getStringExtra("dialog_mode"));

        EditSelectDateDialog dialog = Robolectric.buildActivity(EditSelectDateDialog.class, pick).setup().get();
        dialog.findViewById(R.id.eidt_select_month_btn).performClick();
        dialog.findViewById(R.id.feb_btn).performClick();
        dialog.findViewById(R.id.edit_date_dialog_ok_btn).performClick();
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals("M", result.getStringExtra("show_type"));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(result.getStringExtra("date_title_data"),
                ((TextView) editor.getActionBar().getCustomView().findViewById(R.id.edit_actionbar_date_tv)).getText().toString());

        saveAlone(editor);
        PaperModel saved = papers().get(0);
        assertEquals("M", saved.getDateType());
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(saved.getDate());
        assertEquals(Calendar.FEBRUARY, date.get(Calendar.MONTH));
        // getActualMaximum uses the saved date's own year, so a leap year expects 29 and any other
        // year 28.
        assertEquals(date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Week mode fills the week array from the tapped row of the grid, including cells from the
     * month after the one shown.
     */
    @Test
    public void weekDateTypeTakesTheTappedRowOfTheNextMonth() {
        EditSCanvasActivity editor = open(null);
        editor.getActionBar().getCustomView().findViewById(R.id.edit_actionbar_date_btn).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        EditSelectDateDialog dialog = Robolectric.buildActivity(EditSelectDateDialog.class, pick).setup().get();
        dialog.findViewById(R.id.eidt_select_week_btn).performClick();
        GridView grid = dialog.findViewById(R.id.edit_date_dialog_calendar_gv);
        // a month whose last row holds only the next month's days
        while (((DateInfoModel) grid.getAdapter().getItem(35)).isMonthValue()) {
            dialog.findViewById(R.id.edit_date_dialog_next_month_btn).performClick();
        }
        // Next month was pressed until cell 35, the first of the last row, fell outside the month.
        // Tapping cell 40 in that row picks its week, and the seven returned days must match cells
        // 35 to 41 in order.
        grid.performItemClick(null, 40, 0);
        dialog.findViewById(R.id.edit_date_dialog_ok_btn).performClick();
        int[] week = shadowOf(dialog).getResultIntent().getIntArrayExtra("week_int_array");
        for (int i = 0; i < 7; i++) {
            assertEquals(((DateInfoModel) grid.getAdapter().getItem(35 + i)).getDayValue(), String.valueOf(week[i]));
        }
    }

    /**
     * Plus adds a blank second page, and tapping the first dot shows the stroke again. Deleting
     * with confirm removes that current first page, leaving one dot on a blank page.
     */
    @Test
    public void pagesAreAddedSwitchedAndDeleted() {
        EditSCanvasActivity editor = open(null);
        stroke(editor, 40, 300, 120, 300);
        click(editor, R.id.edit_add_paper_plus_btn);
        ViewGroup dots = (ViewGroup) editor.findViewById(R.id.edit_indicator_layout);
        waitFor(() -> dots.getChildCount() == 2);
        assertEquals(GENERAL, pixel(editor, 80, 300));

        dots.getChildAt(0).performClick();
        waitFor(() -> pixel(editor, 80, 300) == Color.BLACK);

        click(editor, R.id.edit_page_delete_btn);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> dots.getChildCount() == 1);
        assertEquals(GENERAL, pixel(editor, 80, 300));
    }

    /**
     * A diary "trip" is made first. Answering the save dialog with save_paper 1, its idx and last
     * position 0 saves the new paper into it with result code 201, a page file holding the stroke,
     * and a thumbnail. Reopened for edit, a new stroke followed by back and the negative answer
     * finishes without writing that stroke.
     */
    @Test
    public void newPaperIsSavedIntoTheChosenDiaryAndEditedAgain() {
        Answer made = new Answer();
        DiaryModel diary = new DiaryModel();
        diary.setTitle("trip");
        diary.setRegDate(1L);
        DiaryListManager.getInstance().makeDiary(diary, new ArrayList<DiaryPaperModel>(), made);
        int diaryIdx = made.<DiaryModel>list().get(0).getIdx();

        EditSCanvasActivity editor = open(null);
        stroke(editor, 40, 300, 120, 300);
        shadowOf(editor).clickMenuItem(R.id.editor_menu_confirm);
        Intent dialog = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("save_paper", 1)
                .putExtra("diary_position", diaryIdx).putExtra("diary_paper_last_position", 0));
        waitFor(editor::isFinishing);
        assertEquals(201, shadowOf(editor).getResultCode());

        Answer inDiary = new Answer();
        PaperListManager.getInstance().getPaperListByDiaryIdx(diaryIdx, inDiary);
        PaperModel saved = inDiary.<PaperModel>list().get(0);
        Bitmap page = BitmapFactory.decodeFile(saved.getFilePath());
        assertEquals(Color.BLACK, page.getPixel(80, 300));
        assertTrue(new File(saved.getThumnailPath()).exists());

        // The paper list's edit item, then leaving without saving: the page stays as saved.
        EditSCanvasActivity edit = open(new Intent(RuntimeEnvironment.getApplication(), EditSCanvasActivity.class)
                .putExtra("NEW_PAPER", false).putExtra("PaperIdx", saved.getIdx()));
        waitFor(() -> pixel(edit, 80, 300) == Color.BLACK);
        stroke(edit, 40, 350, 120, 350);
        edit.onBackPressed();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(edit.isFinishing());
        // The file still shows the background on the unsaved stroke's row.
        assertEquals(GENERAL, BitmapFactory.decodeFile(saved.getFilePath()).getPixel(80, 350));
    }

    /**
     * Opened as the paper viewer opens it, with page number and path, confirm saves at once
     * without the save dialog. The one paper keeps its idx, and its file holds both strokes.
     */
    @Test
    public void paperViewerEditSavesTheUpdate() {
        PaperModel saved = savedPaper();

        EditSCanvasActivity edit = open(new Intent(RuntimeEnvironment.getApplication(), EditSCanvasActivity.class)
                .putExtra("NEW_PAPER", false).putExtra("PaperIdx", saved.getIdx())
                .putExtra("PaperPageNum", 0).putExtra("PaperPath", saved.getFilePath()));
        waitFor(() -> pixel(edit, 80, 300) == Color.BLACK);
        stroke(edit, 40, 350, 120, 350);
        shadowOf(edit).clickMenuItem(R.id.editor_menu_confirm);
        waitFor(edit::isFinishing);

        assertEquals(1, papers().size());
        PaperModel updated = papers().get(0);
        assertEquals(saved.getIdx(), updated.getIdx());
        Bitmap page = BitmapFactory.decodeFile(updated.getFilePath());
        assertEquals(Color.BLACK, page.getPixel(80, 300));
        assertEquals(Color.BLACK, page.getPixel(80, 350));
    }

    /**
     * With the page file gone, opening for edit still finishes, and the latest dialog is not left
     * showing.
     */
    @Test
    public void aPaperWhoseFileIsGoneOpensWithoutAProgressLeftShowing() {
        PaperModel saved = savedPaper();
        new File(saved.getFilePath()).delete();

        open(new Intent(RuntimeEnvironment.getApplication(), EditSCanvasActivity.class)
                .putExtra("NEW_PAPER", false).putExtra("PaperIdx", saved.getIdx()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The template is taken from the canvas as shown, so the stroke drawn after reopening is in
     * the template file although the paper was not saved.
     */
    @Test
    public void templateOfAnEditedPaperHoldsItsUnsavedStrokes() {
        PaperModel saved = savedPaper();

        EditSCanvasActivity edit = open(new Intent(RuntimeEnvironment.getApplication(), EditSCanvasActivity.class)
                .putExtra("NEW_PAPER", false).putExtra("PaperIdx", saved.getIdx()));
        waitFor(() -> pixel(edit, 80, 300) == Color.BLACK);
        stroke(edit, 40, 350, 120, 350);
        assertEquals(Color.BLACK, BitmapFactory.decodeFile(saveTemplate(edit).getTemplatePath()).getPixel(80, 350));
    }

    /**
     * Red and Thick are chosen in the pen panel before the template is saved, and the template
     * file holds the earlier black stroke. Tapping the template and confirming starts an editor in
     * template mode that shows it, and new strokes there come out 0xffd32f2f. Deleting the
     * template returns the page to one child and removes its file.
     */
    @Test
    public void templateIsSavedAppliedWithThePenAndDeleted() {
        EditSCanvasActivity editor = open(null);
        stroke(editor, 40, 300, 120, 300);
        click(editor, R.id.edit_pen_btn);
        withText(editor.findViewById(R.id.setting_container), "Red").performClick();
        withText(editor.findViewById(R.id.setting_container), "Thick").performClick();
        TemplateModel template = saveTemplate(editor);
        assertEquals(Color.BLACK, BitmapFactory.decodeFile(template.getTemplatePath()).getPixel(80, 300));

        // Child 1 of the first template page is the saved template; child 0 is still there after
        // the delete.
        page(editor, R.id.edit_template_vp).getChildAt(1).findViewById(R.id.tp_item_iv).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Intent templateMode = shadowOf(editor).getNextStartedActivity();
        assertTrue(templateMode.getBooleanExtra("template_mode", false));
        // Built straight from the started intent, so template_mode reaches the new editor.
        EditSCanvasActivity fromTemplate = Robolectric.buildActivity(EditSCanvasActivity.class, templateMode).setup().get();
        waitFor(() -> pixel(fromTemplate, 80, 300) == Color.BLACK);
        stroke(fromTemplate, 40, 350, 120, 350);
        assertEquals(0xffd32f2f, pixel(fromTemplate, 80, 350));

        waitFor(() -> ((ViewPager) fromTemplate.findViewById(R.id.edit_template_vp)).getAdapter() != null);
        page(fromTemplate, R.id.edit_template_vp).getChildAt(1).findViewById(R.id.tp_item_delete_btn).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> page(fromTemplate, R.id.edit_template_vp).getChildCount() == 1);
        assertFalse(new File(template.getTemplatePath()).exists());
    }

    /**
     * With a mobile network set as connected, the shop button and a positive answer start
     * StoreActivity on tab 0. A General download written before the store returns then shows on
     * the background pager's last page, which holds 28 % 5 + 1 = 4 children.
     */
    @Test
    public void storeOpensOnTheWallpaperTabAndItsDownloadsShowOnReturn() throws IOException {
        EditSCanvasActivity editor = open(null);
        click(editor, R.id.edit_bg_template_btn);
        shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                        NetworkInfo.State.CONNECTED));
        click(editor, R.id.edit_bg_shop_btn);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(0, store.getIntExtra("KEY_ID_TAB_START", -1));

        writePng(Constants.SAVE_SAMM_DIR_BG_ITEM + "/WallPaper_General_sky.png", Color.BLUE);
        writePng(Constants.SAVE_SAMM_DIR_BG + "/WallPaper_General_sky.png", Color.BLUE);
        shadowOf(editor).receiveResult(store, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) editor.findViewById(R.id.edit_bg_vp);
        // instantiateItem builds the last page directly, since the pager lays out only pages near
        // the current one.
        ViewGroup last = (ViewGroup) pager.getAdapter().instantiateItem(pager, pager.getAdapter().getCount() - 1);
        assertEquals(28 % 5 + 1, last.getChildCount());
    }

    /**
     * A text/plain ACTION_SEND resolves to StartActivity through the manifest. Started offline, it
     * leads through the intro to the editor, which draws the shared text in the box x 50–200, y
     * 200–240.
     */
    @Test
    public void sharedTextOpensAPageWithIt() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared words");
        assertEquals(StartActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo.name);
        send.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        // Offline, so the intro does not ask the version server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, send).setup().get();
        // StartActivity's first start is the intro, built here from that intent.
        Intent intro = shadowOf(start).getNextStartedActivity();
        NewIntroActivity introActivity = Robolectric.buildActivity(NewIntroActivity.class, intro).setup().get();
        waitFor(introActivity::isFinishing);
        Intent write;
        // The intro may start other screens too, so starts are taken off the queue until the
        // editor's is found.
        do {
            write = shadowOf(introActivity).getNextStartedActivity();
        } while (!EditSCanvasActivity.class.getName().equals(write.getComponent().getClassName()));

        EditSCanvasActivity editor = open(write);
        // More than 50 of the 150 × 40 pixels in the box must differ from the background.
        waitFor(() -> inked(canvas(editor).getCanvasBitmap(false), 50, 200, 200, 240, GENERAL) > 50);
    }
}
