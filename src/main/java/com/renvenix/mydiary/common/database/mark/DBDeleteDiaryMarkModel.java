/*
 * Request object for deleting a diary mark by position; it reports through the execution listener
 * that CommonDBModelBase dispatches to.
 */
package com.renvenix.mydiary.common.database.mark;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

public class DBDeleteDiaryMarkModel extends CommonDBModelBase {
    /**
     * Holds -1 until setDiaryMarkPosition is called; nothing here rejects that default.
     */
    private int diaryMarkPosition = -1;

    public DBDeleteDiaryMarkModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
        super(onExecuteListener);
    }

    public int getDiaryMarkPosition() {
        return diaryMarkPosition;
    }

    public void setDiaryMarkPosition(int diaryMarkPosition) {
        this.diaryMarkPosition = diaryMarkPosition;
    }
}
