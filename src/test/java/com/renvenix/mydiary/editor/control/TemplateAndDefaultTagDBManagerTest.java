package com.renvenix.mydiary.editor.control;

import static org.junit.Assert.assertEquals;

import com.renvenix.mydiary.TestSupport.Answer;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DefaultTagModel;
import com.renvenix.mydiary.editor.model.TemplateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TemplateAndDefaultTagDBManagerTest {

    private static TemplateModel template(String path) {
        TemplateModel template = new TemplateModel();
        template.setTemplateCount(2);
        template.setTemplatePath(path);
        template.setThumnailPath(path + ".thumb");
        return template;
    }

    @Test
    public void templatesAreInsertedListedAndDeleted() {
        TemplateDBManager manager = TemplateDBManager.getInstance();
        Answer inserted = new Answer();
        manager.setTemplateInsert(new ArrayList<TemplateModel>(Arrays.asList(template("/t/a?/t/b?"), template("/t/c"))), inserted);
        assertEquals(2, inserted.<TemplateModel>list().get(0).getIdx());

        manager.setTemplateDeleteByIDX(new ArrayList<String>(Arrays.asList("1")), new Answer());
        Answer all = new Answer();
        manager.getTemplateAll(all);

        TemplateModel left = all.<TemplateModel>list().get(0);
        assertEquals(1, all.list().size());
        assertEquals(2, left.getIdx());
        assertEquals(2, left.getTemplateCount());
        assertEquals("/t/c", left.getTemplatePath());
        assertEquals("/t/c.thumb", left.getThumnailPath());
    }

    private static DefaultTagModel tag(String word) {
        DefaultTagModel tag = new DefaultTagModel();
        tag.setTag(word);
        return tag;
    }

    @Test
    public void defaultTagsAreInsertedListedAndDeleted() {
        DefaultTagDBManager manager = DefaultTagDBManager.getInstance();
        manager.setDefaultTagInsert(new ArrayList<DefaultTagModel>(Arrays.asList(tag("sea"), tag("park"))), new Answer());

        manager.setDefaultTagDeleteByIDX(new ArrayList<String>(Arrays.asList("1")), new Answer());
        Answer all = new Answer();
        manager.getDefaultTagAll(all);

        assertEquals(1, all.list().size());
        assertEquals(2, all.<DefaultTagModel>list().get(0).getIdx());
        assertEquals("park", all.<DefaultTagModel>list().get(0).getTag());
    }
}
