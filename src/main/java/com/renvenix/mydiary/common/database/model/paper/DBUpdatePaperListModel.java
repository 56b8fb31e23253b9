/*
 * Holds the papers to update plus the execution listener handed to the base class, which reports
 * the outcome.
 */
package com.renvenix.mydiary.common.database.model.paper;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.util.ArrayList;

/**
 * Update request for several PaperModel objects in one transaction.
 */
public class DBUpdatePaperListModel extends CommonDBModelBase {
    /**
     * null until setModelList; the list is stored by reference, so changes the caller makes
     * afterwards are seen by its reader.
     */
    private ArrayList<PaperModel> modelList = null;

    public DBUpdatePaperListModel(ICommonDBModel.OnDBExecutionListener listener) {
        super(listener);
    }

    public ArrayList<PaperModel> getModelList() {
        return modelList;
    }

    public void setModelList(ArrayList<PaperModel> modelList) {
        this.modelList = modelList;
    }
}
