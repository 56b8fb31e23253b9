package com.renvenix.mydiary.common.database.model.template;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;
import com.renvenix.mydiary.editor.model.TemplateModel;

import java.util.ArrayList;

/**
 * Insert request for a list of TemplateModel; the last new row id arrives on the execution listener.
 */
public class DBinsertTemplateModel extends CommonDBModelBase {
    private ArrayList<TemplateModel> itemModel = null;

    public DBinsertTemplateModel(ICommonDBModel.OnDBExecutionListener listener) {
        super(listener);
    }

    public ArrayList<TemplateModel> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<TemplateModel> itemModel) {
        this.itemModel = itemModel;
    }
}
