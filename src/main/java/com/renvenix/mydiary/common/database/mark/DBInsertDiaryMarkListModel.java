/*
 * Request object for inserting several diary marks at once; completion is reported through the
 * execution listener held by CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.mark;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

import java.util.ArrayList;

public class DBInsertDiaryMarkListModel extends CommonDBModelBase {
    /**
     * Null until setItemModel runs; the setter stores the caller's list reference as is, so later
     * changes to that list show here.
     */
    private ArrayList<DiaryMarkModel> itemModel = null;

    public DBInsertDiaryMarkListModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
        super(onExecuteListener);
    }

    public ArrayList<DiaryMarkModel> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<DiaryMarkModel> itemModel) {
        this.itemModel = itemModel;
    }
}
