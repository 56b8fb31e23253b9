/*
 * Request object for inserting one diary along with a list of diary-paper links; completion is
 * reported through the execution listener in CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.model.diary;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.diary.model.DiaryModel;

import java.util.ArrayList;

public class DBInsertDiaryModel extends CommonDBModelBase {
    /**
     * The single diary, which stays null until setItem is called.
     */
    private DiaryModel item = null;
    /**
     * The links to insert with that diary; this list may be null or empty, since no setter checks
     * it.
     */
    private ArrayList<DiaryPaperModel> itemModel = null;

    public DBInsertDiaryModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
        super(onExecuteListener);
    }

    public DiaryModel getItem() {
        return item;
    }

    public void setItem(DiaryModel item) {
        this.item = item;
    }

    public ArrayList<DiaryPaperModel> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<DiaryPaperModel> itemModel) {
        this.itemModel = itemModel;
    }
}
