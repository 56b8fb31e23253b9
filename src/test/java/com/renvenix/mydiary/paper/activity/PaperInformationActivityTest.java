package com.renvenix.mydiary.paper.activity;

import static com.renvenix.mydiary.paper.PaperListManagerTest.insert;
import static com.renvenix.mydiary.paper.PaperListManagerTest.links;
import static com.renvenix.mydiary.paper.PaperListManagerTest.paper;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PaperInformationActivityTest {

    private static String text(PaperInformationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDatesPagesTagsAndTheDiariesHoldingThePaper() {
        TestSupport.mountStorage();
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5);
        com.renvenix.mydiary.paper.model.PaperModel written = paper(day.getTimeInMillis(), "D", "park;&_;_&rain");
        written.setModDate(0);
        int idx = insert(written);
        for (String title : new String[] {"trip", "home"}) {
            DiaryModel diary = new DiaryModel();
            diary.setTitle(title);
            DiaryListManager.getInstance().makeDiary(diary, links(0, idx), new TestSupport.Answer());
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperInformationActivity.class).putExtra("PaperIdx", idx);
        PaperInformationActivity screen = Robolectric.buildActivity(PaperInformationActivity.class, intent).setup().get();
        TestSupport.settle();

        assertEquals("2024.03.05", text(screen, R.id.paper_information_activity_date));
        assertEquals("2024.03.05", text(screen, R.id.paper_information_activity_mod_date));
        assertEquals("2", text(screen, R.id.paper_information_activity_paper_count));
        assertEquals("park,rain", text(screen, R.id.paper_information_activity_tag));
        assertEquals("•trip\n•home", text(screen, R.id.paper_information_activity_diary));
    }
}
