/*
 * Carries a list of idx strings and the execution listener handed to the base class, which reports
 * the outcome.
 */
package com.renvenix.mydiary.common.database.model.paper;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

import java.util.ArrayList;

/**
 * Delete request carrying the paper idx strings to delete.
 */
public class DBDeletePaperModel extends CommonDBModelBase {
    /**
     * null until setItemModel; the list is kept by reference, not copied.
     */
    private ArrayList<String> itemModel = null;

    public DBDeletePaperModel(ICommonDBModel.OnDBExecutionListener listener) {
        super(listener);
    }

    public ArrayList<String> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<String> itemModel) {
        this.itemModel = itemModel;
    }
}
