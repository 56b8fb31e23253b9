/*
 * Request object for updating several diaries at once; completion is reported through the
 * execution listener in CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.model.diary;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;
import com.renvenix.mydiary.diary.model.DiaryModel;

import java.util.ArrayList;

public class DBUpdateDiaryModel extends CommonDBModelBase {
    /**
     * Null until setItemModel stores the caller's list reference; the list is not copied.
     */
    private ArrayList<DiaryModel> itemModel = null;

    public DBUpdateDiaryModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
        super(onExecuteListener);
    }

    public ArrayList<DiaryModel> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<DiaryModel> itemModel) {
        this.itemModel = itemModel;
    }
}
