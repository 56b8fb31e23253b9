/*
 * Tests DiaryListManager against the real database. Every call is made with a TestSupport.Answer,
 * whose list() settles the database and main loopers and fails the test on onFail or a missing
 * answer. Papers are inserted with PaperListManagerTest's helpers and diaries are created through
 * make. Results are read back through DiaryListManager and PaperListManager queries, so each
 * assertion checks what a later query returns. The expected ids assume numbering from 1 in each
 * test's database.
 */
package com.renvenix.mydiary.diary;

import static com.renvenix.mydiary.paper.PaperListManagerTest.insert;
import static com.renvenix.mydiary.paper.PaperListManagerTest.links;
import static com.renvenix.mydiary.paper.PaperListManagerTest.paper;
import static org.junit.Assert.assertEquals;

import com.renvenix.mydiary.TestSupport.Answer;
import com.renvenix.mydiary.common.database.mark.DiaryMarkModel;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.model.PaperModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiaryListManagerTest {
    /**
     * The singleton is kept as a field for the tests; the static helpers call getInstance
     * themselves.
     */
    private final DiaryListManager manager = DiaryListManager.getInstance();

    /**
     * Only the title and the register date vary between diaries. The paths and cover values are
     * fixed, so the reads can assert them unchanged.
     */
    private static DiaryModel diary(String title, long regDate) {
        DiaryModel diary = new DiaryModel();
        diary.setTitle(title);
        diary.setRegDate(regDate);
        diary.setThumnailPath("8");
        diary.setFilePath("8");
        diary.setCoverTopPath("1");
        diary.setCoverColor("-1");
        return diary;
    }

    /** Makes a diary as the cover screen does and gives its new id. */
    private int make(DiaryModel diary, int... paperIdxs) {
        // The links are built for diary 0 because the new diary's id is only known from the
        // answer. The first element of the answer is the stored diary, which carries its assigned
        // id.
        Answer answer = new Answer();
        manager.makeDiary(diary, links(0, paperIdxs), answer);
        return answer.<DiaryModel>list().get(0).getIdx();
    }

    private static ArrayList<DiaryModel> shelf() {
        Answer answer = new Answer();
        DiaryListManager.getInstance().getDiaryList(answer);
        return answer.list();
    }

    private static ArrayList<PaperModel> pagesOf(int diaryIdx) {
        Answer answer = new Answer();
        PaperListManager.getInstance().getPaperListByDiaryIdx(diaryIdx, answer);
        return answer.list();
    }

    /**
     * Handles both PaperModel and DiaryModel, so a single helper turns either kind of list into an
     * id array. Arrays.toString then compares it as text, such as "[2, 1]".
     */
    private static int[] idxs(ArrayList<? extends Object> models) {
        int[] idxs = new int[models.size()];
        for (int i = 0; i < idxs.length; i++) {
            Object model = models.get(i);
            idxs[i] = model instanceof PaperModel ? ((PaperModel) model).getIdx() : ((DiaryModel) model).getIdx();
        }
        return idxs;
    }

    @Test
    public void makeDiaryStoresItAtItsOwnPositionWithItsPapersInOrder() {
        // The two papers get ids 1 and 2 in insert order.
        insert(paper(1000L, "D", null), paper(2000L, "D", null));

        // Papers are linked as 2 and then 1, so pagesOf must return [2, 1]. This shows that page
        // order follows link order, not paper id or date.
        int idx = make(diary("trip", 500L), 2, 1);

        Answer byIdx = new Answer();
        manager.getDiaryByIdx(idx, byIdx);
        DiaryModel read = byIdx.<DiaryModel>list().get(0);
        assertEquals("trip", read.getTitle());
        // A new diary's position equals its own id.
        assertEquals(idx, read.getPosition());
        assertEquals(500L, read.getRegDate());
        assertEquals("1", read.getCoverTopPath());
        assertEquals("-1", read.getCoverColor());
        assertEquals("[2, 1]", Arrays.toString(idxs(pagesOf(idx))));
    }

    @Test
    public void makeDiariesFromAListLinksEachDiarysPapers() {
        insert(paper(1000L, "D", null), paper(2000L, "D", null));
        DiaryModel sample = diary("sample", 500L);
        sample.setPaperIdxList(links(0, 2, 1));

        // The answer to this list variant is never read. The shelf() call below settles the
        // database queue before it reads.
        manager.makeDiary(new ArrayList<DiaryModel>(Arrays.asList(sample, diary("empty", 600L))), new Answer());

        // The diaries get ids 1 and 2 in list order. The sample diary is id 1, and its own paper
        // list gives the order [2, 1].
        assertEquals("[1, 2]", Arrays.toString(idxs(shelf())));
        assertEquals("[2, 1]", Arrays.toString(idxs(pagesOf(1))));
    }

    @Test
    public void coverAndTitleUpdateRewritesTheDiary() {
        int idx = make(diary("trip", 500L));

        // The arguments are in this order: thumbnail path, file path, title, cover colour and top
        // path, as the asserts below read them back.
        manager.setUpdateDiaryThumnailAndTitle(idx, "/thumb/c.png", "/file/c.png", "holiday", "-16777216", "3", new Answer());

        DiaryModel read = shelf().get(0);
        assertEquals("holiday", read.getTitle());
        assertEquals("/thumb/c.png", read.getThumnailPath());
        assertEquals("/file/c.png", read.getFilePath());
        assertEquals("-16777216", read.getCoverColor());
        assertEquals("3", read.getCoverTopPath());
    }

    @Test
    public void unlinkAndReorderPapersOfADiary() {
        insert(paper(1000L, "D", null), paper(2000L, "D", null), paper(3000L, "D", null));
        int idx = make(diary("trip", 1L), 1, 2, 3);

        // Removing paper 2's link leaves 1 and 3. The position update then puts 3 before 1.
        manager.setDeleteDiaryPaperByDiaryIdxPaperIdx(links(idx, 2), new Answer());
        PaperListManager.getInstance().setUpdateDiaryPaperPosition(links(idx, 3, 1), new Answer());

        assertEquals("[3, 1]", Arrays.toString(idxs(pagesOf(idx))));
    }

    @Test
    public void replacingADiarysPaperListDropsTheOldLinks() {
        insert(paper(1000L, "D", null), paper(2000L, "D", null), paper(3000L, "D", null));
        int idx = make(diary("trip", 1L), 1, 2);

        // The whole link list is replaced, so 1, 2 becomes 3, 1 and paper 2 is no longer in the
        // diary.
        manager.setUpdateDiary(links(idx, 3, 1), new Answer());

        assertEquals("[3, 1]", Arrays.toString(idxs(pagesOf(idx))));
    }

    @Test
    public void aPaperSavedIntoADiaryHandsOnItsNewId() {
        insert(paper(1000L, "D", null));
        int idx = make(diary("trip", 1L), 1);
        // The link's paper id is 0 because the new paper has none yet. Position 1 places it after
        // the existing paper, which gives [1, 2].
        DiaryPaperModel place = links(idx, 0).get(0);
        place.setPaperPosition(1);

        Answer saved = new Answer();
        manager.setInsertPaperAndDiaryPaperRel(paper(2000L, "D", "sea"), place, saved);

        // The answer hands back the saved paper with its new id, 2.
        assertEquals(2, saved.<PaperModel>list().get(0).getIdx());
        assertEquals("[1, 2]", Arrays.toString(idxs(pagesOf(idx))));
        Answer holders = new Answer();
        manager.getSelectDiaryPaperByPaperIdx(2, holders);
        assertEquals("trip", holders.<DiaryModel>list().get(0).getTitle());
    }

    @Test
    public void regDateSearchAndCountLeaveBothBoundsOut() {
        // Register dates are 1000, 2000 and 3000. The search from 1000 to 3000 excludes both
        // bounds, so only b at 2000 matches.
        make(diary("a", 1000L));
        make(diary("b", 2000L));
        make(diary("c", 3000L));

        Answer found = new Answer();
        manager.getSearchDiaryByRegDate(1000L, 3000L, found);
        Answer count = new Answer();
        manager.getSearchDiaryCountByRegDate(1000L, 3000L, count);

        assertEquals("b", found.<DiaryModel>list().get(0).getTitle());
        assertEquals(1, found.list().size());
        // The count comes back as a single Integer inside the answer list.
        assertEquals(Integer.valueOf(1), count.<Integer>list().get(0));
    }

    private static DiaryMarkModel mark(int position, int diaryIdx) {
        DiaryMarkModel mark = new DiaryMarkModel();
        mark.setDiaryMarkPosition(position);
        mark.setDiaryIdx(diaryIdx);
        return mark;
    }

    @Test
    public void marksHoldOneDiaryAPositionAndCanBeDeleted() {
        int a = make(diary("a", 1L));
        int b = make(diary("b", 2L));
        int c = make(diary("c", 3L));
        // a is marked at 0, then b at 1 and c at 0. Only two marks remain, so c replaces a at
        // position 0, and a (id 1) is the single unmarked diary.
        manager.setDiaryMark(mark(0, a), new Answer());
        manager.setDiaryMark(new ArrayList<DiaryMarkModel>(Arrays.asList(mark(1, b), mark(0, c))), new Answer());

        Answer marks = new Answer();
        manager.getDiaryMark(marks);
        Answer unmarked = new Answer();
        manager.getDiaryListNotEqualsMark(unmarked);
        assertEquals(2, marks.list().size());
        assertEquals("[1]", Arrays.toString(idxs(unmarked.<DiaryModel>list())));

        // Deleting position 0 removes c's mark and leaves b at position 1. The mark carries the
        // diary's title, so it is joined with its diary.
        manager.setDeleteMarkByPosition(0, new Answer());
        Answer left = new Answer();
        manager.getDiaryMark(left);
        DiaryMarkModel only = left.<DiaryMarkModel>list().get(0);
        assertEquals(1, left.list().size());
        assertEquals(1, only.getDiaryMarkPosition());
        assertEquals("b", only.getTitle());
    }
}
