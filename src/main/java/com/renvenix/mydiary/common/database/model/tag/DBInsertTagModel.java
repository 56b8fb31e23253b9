/*
 * Holds the tags to insert plus the execution listener handed to the base class, which reports the
 * outcome.
 */
package com.renvenix.mydiary.common.database.model.tag;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

import java.util.ArrayList;

/**
 * Insert request for a list of TagModel.
 */
public class DBInsertTagModel extends CommonDBModelBase {
    /**
     * null until setItemModel; the list is held by reference, not copied.
     */
    private ArrayList<TagModel> itemModel = null;

    public DBInsertTagModel(ICommonDBModel.OnDBExecutionListener listener) {
        super(listener);
    }

    public ArrayList<TagModel> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<TagModel> itemModel) {
        this.itemModel = itemModel;
    }
}
