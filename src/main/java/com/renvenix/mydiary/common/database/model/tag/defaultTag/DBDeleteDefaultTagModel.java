/*
 * Carries a list of idx strings and the execution listener handed to the base class, which reports
 * the outcome.
 */
package com.renvenix.mydiary.common.database.model.tag.defaultTag;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

import java.util.ArrayList;

/**
 * Delete request carrying the default tag idx strings to delete.
 */
public class DBDeleteDefaultTagModel extends CommonDBModelBase {
    /**
     * null until setItemModel; the list is held by reference, not copied.
     */
    private ArrayList<String> itemModel = null;

    public DBDeleteDefaultTagModel(ICommonDBModel.OnDBExecutionListener listener) {
        super(listener);
    }

    public ArrayList<String> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<String> itemModel) {
        this.itemModel = itemModel;
    }
}
