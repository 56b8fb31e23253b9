/*
 * Selection request for one diary; results come back as a CommonCursor through the selection
 * listener in CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.model.diary;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

public class DBSelectDiaryModel extends CommonDBModelBase {
    /**
     * Holds -1 until setDiaryIdx is called, and nothing here stops a query with that default.
     */
    private int diaryIdx = -1;

    public DBSelectDiaryModel(ICommonDBModel.OnDBSelectionListener onSelectListener) {
        super(onSelectListener);
    }

    public int getDiaryIdx() {
        return diaryIdx;
    }

    public void setDiaryIdx(int diaryIdx) {
        this.diaryIdx = diaryIdx;
    }
}
