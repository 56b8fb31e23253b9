package com.renvenix.mydiary.common.database.model.paper;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

/**
 * Select request keyed by a paper idx (or a diary idx for a diary's papers); -1 until set.
 */
public class DBSelectPaperModel extends CommonDBModelBase {
    private int item = -1;

    public DBSelectPaperModel(ICommonDBModel.OnDBSelectionListener listener) {
        super(listener);
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }
}
