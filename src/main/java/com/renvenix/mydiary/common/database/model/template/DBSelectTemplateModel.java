/*
 * Holds one idx plus the selection listener handed to the base class, which receives the results.
 */
package com.renvenix.mydiary.common.database.model.template;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

/**
 * Select request for templates; item is a template idx, -1 until set.
 */
public class DBSelectTemplateModel extends CommonDBModelBase {
    /**
     * -1 means no template idx has been set.
     */
    private int item = -1;

    public DBSelectTemplateModel(ICommonDBModel.OnDBSelectionListener listener) {
        super(listener);
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }
}
