/*
 * Request object for inserting a single diary mark; completion is reported through the execution
 * listener held by CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.mark;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

public class DBInsertDiaryMarkModel extends CommonDBModelBase {
    /**
     * Null until setItemModel is called; the stored reference is the caller's own object.
     */
    private DiaryMarkModel itemModel = null;

    public DBInsertDiaryMarkModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
        super(onExecuteListener);
    }

    public DiaryMarkModel getItemModel() {
        return itemModel;
    }

    public void setItemModel(DiaryMarkModel itemModel) {
        this.itemModel = itemModel;
    }
}
