package com.renvenix.mydiary.common.database.model.tag.defaultTag;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

import java.util.ArrayList;

/**
 * Insert request for a list of DefaultTagModel; the last new row id arrives on the execution listener.
 */
public class DBInsertDefaultTagModel extends CommonDBModelBase {
    private ArrayList<DefaultTagModel> itemModel = null;

    public DBInsertDefaultTagModel(ICommonDBModel.OnDBExecutionListener listener) {
        super(listener);
    }

    public ArrayList<DefaultTagModel> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<DefaultTagModel> itemModel) {
        this.itemModel = itemModel;
    }
}
