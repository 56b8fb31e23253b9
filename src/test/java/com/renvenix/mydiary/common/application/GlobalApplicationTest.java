package com.renvenix.mydiary.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import com.renvenix.mydiary.TestSupport.Answer;
import com.renvenix.mydiary.common.database.DatabaseManager;
import com.renvenix.mydiary.paper.PaperListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @Test
    public void startOpensItsOwnDatabaseAndAnswersOnTheMainThread() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, GlobalApplication.getInstance());
        assertEquals(app.getDatabasePath("MyDiaryDatabase.sqlite").getPath(),
                DatabaseManager.getSingleton().getReadableDatabase().getPath());

        Answer answer = new Answer();
        PaperListManager.getInstance().getPaperListAll(answer);

        assertEquals(0, answer.list().size());
        assertSame(Looper.getMainLooper().getThread(), answer.thread);
    }
}
