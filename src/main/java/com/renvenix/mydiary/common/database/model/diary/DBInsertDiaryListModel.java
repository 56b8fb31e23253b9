/*
 * Request object for inserting several diaries together with diary-paper links. It carries one
 * list of DiaryModel and one of DiaryPaperModel, and it reports through the execution listener in
 * CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.model.diary;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.diary.model.DiaryModel;

import java.util.ArrayList;

public class DBInsertDiaryListModel extends CommonDBModelBase {
    /**
     * The diaries to insert; this stays null until setItem is called.
     */
    private ArrayList<DiaryModel> item = null;
    /**
     * The diary-paper links, set separately from the diaries; nothing here ties the two list sizes
     * together.
     */
    private ArrayList<DiaryPaperModel> itemModel = null;

    public DBInsertDiaryListModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
        super(onExecuteListener);
    }

    public ArrayList<DiaryModel> getItem() {
        return item;
    }

    public void setItem(ArrayList<DiaryModel> item) {
        this.item = item;
    }

    public ArrayList<DiaryPaperModel> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<DiaryPaperModel> itemModel) {
        this.itemModel = itemModel;
    }
}
