/*
 * Request object for deleting diaries; it carries a list of strings and reports completion through
 * the execution listener held by CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.model.diary;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

import java.util.ArrayList;

public class DBDeleteDiaryModel extends CommonDBModelBase {
    /**
     * Null until setItemModel is called; an empty list stays empty, since nothing here checks it.
     */
    private ArrayList<String> itemModel = null;

    public DBDeleteDiaryModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
        super(onExecuteListener);
    }

    public ArrayList<String> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<String> itemModel) {
        this.itemModel = itemModel;
    }
}
