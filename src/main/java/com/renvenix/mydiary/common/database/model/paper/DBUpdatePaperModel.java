/*
 * Holds one paper to update plus the execution listener handed to the base class, which reports
 * the outcome.
 */
package com.renvenix.mydiary.common.database.model.paper;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;
import com.renvenix.mydiary.paper.model.PaperModel;

/**
 * Update request for one PaperModel, its tags included.
 */
public class DBUpdatePaperModel extends CommonDBModelBase {
    /**
     * null until setModel; the object is held by reference, not copied.
     */
    private PaperModel model = null;

    public DBUpdatePaperModel(ICommonDBModel.OnDBExecutionListener listener) {
        super(listener);
    }

    public PaperModel getModel() {
        return model;
    }

    public void setModel(PaperModel model) {
        this.model = model;
    }
}
