package com.renvenix.mydiary.common.database.model.paper;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.util.ArrayList;

/**
 * Insert request for a list of PaperModel; the last new row id arrives on the execution listener.
 */
public class DBInsertPaperModel extends CommonDBModelBase {
    private ArrayList<PaperModel> itemModel = null;

    public DBInsertPaperModel(ICommonDBModel.OnDBExecutionListener listener) {
        super(listener);
    }

    public ArrayList<PaperModel> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<PaperModel> itemModel) {
        this.itemModel = itemModel;
    }
}
