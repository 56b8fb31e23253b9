/*
 * Request object for deleting diary-paper links; it carries DiaryPaperModel entries and reports
 * through the execution listener in CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.model.diary;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;

import java.util.ArrayList;

public class DBDeleteDiaryPaperModel extends CommonDBModelBase {
    /**
     * Has no access modifier, so classes in this package can read or replace it without the
     * getter.
     */
    ArrayList<DiaryPaperModel> itemModel = null;

    public DBDeleteDiaryPaperModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
        super(onExecuteListener);
    }

    public ArrayList<DiaryPaperModel> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<DiaryPaperModel> itemModel) {
        this.itemModel = itemModel;
    }
}
