/*
 * Request object pairing one DiaryPaperModel with one PaperModel for a single insert; completion
 * goes through the execution listener in CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.model.diary;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.paper.model.PaperModel;

public class DBInsertDiaryPaperModel extends CommonDBModelBase {
    /**
     * The link record, set through setItem and null until then.
     */
    private DiaryPaperModel item = null;
    /**
     * The paper record, set on its own through setItemModel; either field can be left null.
     */
    private PaperModel itemModel = null;

    public DBInsertDiaryPaperModel(ICommonDBModel.OnDBExecutionListener onExecuteListener) {
        super(onExecuteListener);
    }

    public DiaryPaperModel getItem() {
        return item;
    }

    public void setItem(DiaryPaperModel item) {
        this.item = item;
    }

    public PaperModel getItemModel() {
        return itemModel;
    }

    public void setItemModel(PaperModel itemModel) {
        this.itemModel = itemModel;
    }
}
