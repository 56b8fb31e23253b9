/*
 * Request object for updating diary-paper links in bulk; completion is reported through the
 * execution listener in CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.model.diary;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;

import java.util.ArrayList;

public class DBUpdateDiaryPaperModel extends CommonDBModelBase {
    /**
     * Has no access modifier, so classes in this package can read it directly; it stays null until
     * setItemModel is called.
     */
    ArrayList<DiaryPaperModel> itemModel = null;

    public DBUpdateDiaryPaperModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
        super(onExecuteListener);
    }

    public ArrayList<DiaryPaperModel> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<DiaryPaperModel> itemModel) {
        this.itemModel = itemModel;
    }
}
