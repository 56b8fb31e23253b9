/*
 * Tests PaperListManager against the app database: batch insert with the id it returns, reading by
 * id, updates that replace tag rows, deletes that also drop a paper from diaries, date-range
 * search and count, and the three grouping modes of getGroupList. Results come back through
 * TestSupport.Answer and are read straight after each call. The static helpers paper, insert, all
 * and links are imported by the activity tests to seed data, so their fixed values matter there
 * too: the two file paths give the viewer its "1/2" label and its "/save/b.png" page.
 */
package com.renvenix.mydiary.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport.Answer;
import com.renvenix.mydiary.common.database.DatabaseManager;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.database.model.tag.TagModel;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.paper.model.PaperGroupModel;
import com.renvenix.mydiary.paper.model.PaperModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PaperListManagerTest {
    private final PaperListManager manager = PaperListManager.getInstance();

    /**
     * Uses the date for the registration and modification dates too; the tag string goes through
     * unchanged, with several tags joined by ";&_;_&" as in "park;&_;_&rain".
     */
    public static PaperModel paper(long date, String dateType, String tag) {
        PaperModel paper = new PaperModel();
        paper.setDate(date);
        paper.setDateType(dateType);
        paper.setSubjectKey(1);
        // Two page paths separated by "?", matching the page count of 2.
        paper.setFilePath("/save/a.png?/save/b.png");
        paper.setThumnailPath("/thumb/a.png");
        paper.setRegDate(date);
        paper.setModDate(date);
        paper.setPageCount(2);
        paper.setWeather("sun");
        paper.setTag(tag);
        return paper;
    }

    /** Inserts the papers as the editor does and gives the id the manager hands back. */
    public static int insert(PaperModel... papers) {
        Answer answer = new Answer();
        PaperListManager.getInstance().setPaperListInsert(new ArrayList<PaperModel>(Arrays.asList(papers)), answer);
        return answer.<PaperModel>list().get(0).getIdx();
    }

    public static ArrayList<PaperModel> all() {
        Answer answer = new Answer();
        PaperListManager.getInstance().getPaperListAll(answer);
        return answer.list();
    }

    @Test
    public void insertReturnsTheNewIdAndListsReadTheRowsBack() {
        // Two papers give id 2 only because the table starts empty in each test.
        assertEquals(2, insert(paper(1000L, "D", null), paper(2000L, "M", "park;&_;_&rain")));

        assertEquals(2, all().size());
        Answer byIdx = new Answer();
        manager.getPaperListByIdx(2, byIdx);
        PaperModel read = byIdx.<PaperModel>list().get(0);
        assertEquals(2000L, read.getDate());
        assertEquals("M", read.getDateType());
        assertEquals(1, read.getSubjectKey());
        assertEquals("/save/a.png?/save/b.png", read.getFilePath());
        assertEquals(2, read.getPageCount());
        assertEquals("sun", read.getWeather());
        // The second paper's tag string becomes two tag models; index 1 is "rain" and carries
        // paper idx 2.
        assertEquals("rain", read.getTagList().get(1).getTag());
        assertEquals(2, read.getTagList().get(1).getPaperIdx());
    }

    @Test
    public void updateRewritesThePaperAndReplacesItsTagRows() {
        int idx = insert(paper(1000L, "D", null));
        PaperModel changed = paper(5000L, "W", "sea");
        changed.setIdx(idx);
        changed.setTagList(tags(idx, "sea", "sand"));
        // The update runs twice, first with two tags and then with one, so the single DAT_TAG row
        // counted below shows the second update replaced the first one's rows instead of adding to
        // them.
        manager.setPaperUpdateByIdx(changed, new Answer());
        changed.setTagList(tags(idx, "sea"));
        Answer update = new Answer();
        manager.setPaperUpdateByIdx(changed, update);
        // An update delivers no list, so the Answer stays null.
        assertNull(update.list());

        PaperModel read = all().get(0);
        assertEquals(5000L, read.getDate());
        assertEquals("W", read.getDateType());
        assertEquals("sea", read.getTag());
        // Reads DAT_TAG directly so the count covers every stored tag row for this paper, not only
        // those the model exposes.
        Cursor tagRows = DatabaseManager.getSingleton().getReadableDatabase()
                .rawQuery("SELECT TAG FROM DAT_TAG WHERE PAPER_IDX = ?", new String[] {String.valueOf(idx)});
        assertEquals(1, tagRows.getCount());
        // The raw cursor is closed by hand; nothing else closes it.
        tagRows.close();
    }

    private static ArrayList<TagModel> tags(int paperIdx, String... words) {
        ArrayList<TagModel> tags = new ArrayList<TagModel>();
        for (String word : words) {
            TagModel tag = new TagModel();
            tag.setPaperIdx(paperIdx);
            tag.setTag(word);
            tags.add(tag);
        }
        return tags;
    }

    @Test
    public void deleteRemovesThePaperAndItsPlaceInDiaries() {
        insert(paper(1000L, "D", null), paper(2000L, "D", null));
        DiaryModel diary = new DiaryModel();
        diary.setTitle("trip");
        Answer made = new Answer();
        // links(0, 1, 2): diary idx 0 fills the field until makeDiary creates the diary; papers 1
        // and 2 go at positions 0 and 1.
        DiaryListManager.getInstance().makeDiary(diary, links(0, 1, 2), made);
        int diaryIdx = made.<DiaryModel>list().get(0).getIdx();

        // Ids are passed as strings; only paper 1 is removed.
        manager.setPaperDeleteByIDX(new ArrayList<String>(Arrays.asList("1")), new Answer());

        assertEquals(2, all().get(0).getIdx());
        Answer inDiary = new Answer();
        manager.getPaperListByDiaryIdx(diaryIdx, inDiary);
        // Only paper 2 is left in the diary, so the delete also removed paper 1's link row.
        assertEquals(1, inDiary.list().size());
    }

    /** Links for a diary not yet made: the given paper ids at positions 0, 1, ... */
    public static ArrayList<DiaryPaperModel> links(int diaryIdx, int... paperIdxs) {
        ArrayList<DiaryPaperModel> links = new ArrayList<DiaryPaperModel>();
        for (int i = 0; i < paperIdxs.length; i++) {
            DiaryPaperModel link = new DiaryPaperModel();
            link.setDiaryIdx(diaryIdx);
            link.setPaperIdx(paperIdxs[i]);
            // Positions follow argument order, so links(0, 5, 3) puts paper 5 at position 0 and
            // paper 3 at position 1.
            link.setPaperPosition(i);
            links.add(link);
        }
        return links;
    }

    @Test
    public void dateSearchAndCountLeaveBothBoundsOut() {
        insert(paper(1000L, "D", null), paper(2000L, "D", null), paper(3000L, "D", null));

        Answer found = new Answer();
        // With bounds 1000 and 3000 and papers at 1000, 2000 and 3000, only 2000 is returned, so
        // both ends are exclusive.
        manager.getPaperSearchByDate(1000L, 3000L, found);
        Answer count = new Answer();
        manager.getPaperSearchCountByDate(1000L, 3000L, count);

        assertEquals(1, found.list().size());
        assertEquals(2000L, found.<PaperModel>list().get(0).getDate());
        // The count arrives as a single Integer in the answer's list.
        assertEquals(Integer.valueOf(1), count.<Integer>list().get(0));
    }

    @Test
    public void tagGroupsPutUntaggedPapersFirstThenSortByTitle() {
        Context context = RuntimeEnvironment.getApplication();
        // Paper 1 is tagged zoo, paper 2 has no tag, paper 3 has both apple and zoo.
        insert(paper(1000L, "D", "zoo"), paper(2000L, "D", null), paper(3000L, "D", "apple;&_;_&zoo"));

        ArrayList<PaperGroupModel> groups = manager.getGroupList(context, new ArrayList<PaperGroupModel>(), all(),
                PaperListManager.PAPER_GROUP_TYPE_TAG);

        // The untagged group comes first, titled common_23, then the tags in title order.
        assertEquals(context.getString(R.string.common_23), groups.get(0).getTitle());
        assertEquals("apple", groups.get(1).getTitle());
        assertEquals("zoo", groups.get(2).getTitle());
        // The zoo group holds papers 1 and 3, so a paper with two tags appears in both tag groups.
        assertEquals(2, groups.get(2).getPaperModel().size());
    }

    @Test
    public void monthGroupsJoinPapersOfOneCalendarMonth() {
        // Calendar.set(year, month, day) keeps the current time of day, so all three dates share
        // it and only the month separates them.
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 1);
        long march1 = day.getTimeInMillis();
        day.set(2024, Calendar.MARCH, 31);
        long march31 = day.getTimeInMillis();
        day.set(2024, Calendar.APRIL, 1);
        long april1 = day.getTimeInMillis();
        // Inserted out of date order: March 1, April 1, March 31.
        insert(paper(march1, "D", null), paper(april1, "D", null), paper(march31, "D", null));

        ArrayList<PaperGroupModel> groups = manager.getGroupList(RuntimeEnvironment.getApplication(),
                new ArrayList<PaperGroupModel>(), all(), PaperListManager.PAPER_GROUP_TYPE_DATE);

        assertEquals(2, groups.size());
        // The March group comes first here and holds both March papers; April 1 is alone in the
        // second group.
        assertEquals(2, groups.get(0).getPaperModel().size());
        assertEquals(april1, groups.get(1).getPaperModel().get(0).getDate());
    }

    @Test
    public void dateTypeGroupsComeMonthWeekDay() {
        // Types are inserted in the order D, W, M, D.
        insert(paper(1000L, "D", null), paper(2000L, "W", null), paper(3000L, "M", null), paper(4000L, "D", null));

        ArrayList<PaperGroupModel> groups = manager.getGroupList(RuntimeEnvironment.getApplication(),
                new ArrayList<PaperGroupModel>(), all(), PaperListManager.PAPER_GROUP_TYPE_DATETYPE);

        assertEquals("M", groups.get(0).getTitle());
        assertEquals("W", groups.get(1).getTitle());
        assertEquals("D", groups.get(2).getTitle());
        // The two D papers share the last group, and the groups come in the order M, W, D whatever
        // the insertion order.
        assertEquals(2, groups.get(2).getPaperModel().size());
    }
}
