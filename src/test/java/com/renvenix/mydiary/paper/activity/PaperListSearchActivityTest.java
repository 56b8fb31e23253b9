/*
 * Drives PaperListSearchActivity, started from the shelf's search item with request code 102.
 * Dates are picked in its custom action bar, a reversed range is refused with a toast, a range
 * finding one of two papers is searched, and then a range finding none. The diary tab then opens
 * DiaryListSearchActivity. The two papers are dated March 5 and April 30 at noon.
 */
package com.renvenix.mydiary.paper.activity;

import static com.renvenix.mydiary.paper.PaperListManagerTest.insert;
import static com.renvenix.mydiary.paper.PaperListManagerTest.paper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.mydiary.AppRun;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.diary.activity.DiaryListActivity;
import com.renvenix.mydiary.diary.activity.DiaryListSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The date search, opened from the shelf's search item, and its diary tab. */
@RunWith(RobolectricTestRunner.class)
public class PaperListSearchActivityTest {

    private PaperListSearchActivity search;

    /**
     * The date fields and buttons sit in the action bar's custom view, not in the content view.
     */
    private View bar(int id) {
        return search.getActionBar().getCustomView().findViewById(id);
    }

    /**
     * Clicks a date field, sets the picker (months 0-based, as in Calendar), confirms, and idles
     * so the field's text is updated.
     */
    private void pick(int field, int year, int month, int day) {
        bar(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    private String text(int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }

    @Test
    public void findsPapersBetweenPickedDatesRefusesAReversedRangeAndCountsDiaries() {
        TestSupport.mountStorage();
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5);
        long march5 = day.getTimeInMillis();
        // Hour and minute are set here, so this paper's time is fixed at noon.
        day.set(2024, Calendar.APRIL, 30, 12, 0);
        insert(paper(march5, "D", null), paper(day.getTimeInMillis(), "D", null));

        DiaryListActivity shelf = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
        TestSupport.settle();
        AppRun.idle();
        Menu menu = shadowOf(shelf).getOptionsMenu();
        shelf.onOptionsItemSelected(menu.findItem(R.id.diary_list_menu_search));
        ShadowActivity.IntentForResult started = shadowOf(shelf).peekNextStartedActivityForResult();
        assertEquals(102, started.requestCode);
        search = AppRun.follow(shelf, PaperListSearchActivity.class).get();
        // Before any search the empty text shows search_03.
        assertEquals(search.getString(R.string.search_03), text(R.id.paper_list_base_activity_empty_text_01));

        pick(R.id.search_before_text, 2024, Calendar.APRIL, 1);
        // A start of April 1 and an end of March 31 form a reversed range, and the search is
        // refused with the search_05 toast.
        pick(R.id.search_after_text, 2024, Calendar.MARCH, 31);
        bar(R.id.search_btn).performClick();
        assertEquals(search.getString(R.string.search_05), ShadowToast.getTextOfLatestToast());

        // April 1 to April 30 takes in only the April 30 paper, so the counts read papers (1) and
        // diaries (0).
        pick(R.id.search_after_text, 2024, Calendar.APRIL, 30);
        bar(R.id.search_btn).performClick();
        TestSupport.settle();
        GridView grid = search.findViewById(R.id.paper_tag_list_detail_activity_grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(search.getString(R.string.common_04) + "(1)", text(R.id.paper_list_base_activity_top_paper));
        assertEquals(search.getString(R.string.common_05) + "(0)", text(R.id.paper_list_base_activity_top_diary));

        pick(R.id.search_before_text, 2025, Calendar.JANUARY, 1);
        // The end field's close button is pressed before searching; with a start in 2025 no paper
        // matches and search_06 is shown.
        bar(R.id.search_after_close_btn).performClick();
        bar(R.id.search_btn).performClick();
        TestSupport.settle();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(search.getString(R.string.search_06), text(R.id.paper_list_base_activity_empty_text_01));

        // The diary tab sets result 202 on the search screen and starts DiaryListSearchActivity,
        // whose paper tab reads (0), the count of the last search.
        search.findViewById(R.id.paper_list_base_activity_top_diary).performClick();
        assertEquals(202, shadowOf(search).getResultCode());
        DiaryListSearchActivity diaries = AppRun.follow(search, DiaryListSearchActivity.class).get();
        assertEquals(search.getString(R.string.common_04) + "(0)",
                ((TextView) diaries.findViewById(R.id.diary_list_activity_top_paper)).getText().toString());
    }
}
