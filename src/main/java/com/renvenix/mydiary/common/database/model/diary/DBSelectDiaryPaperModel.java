/*
 * Selection request carrying a list of integers; results arrive as a CommonCursor through the
 * selection listener in CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.model.diary;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

import java.util.ArrayList;

public class DBSelectDiaryPaperModel extends CommonDBModelBase {
    /**
     * Has no access modifier, so classes in this package can use it directly; it is null until
     * set.
     */
    ArrayList<Integer> itemModel = null;

    public DBSelectDiaryPaperModel(ICommonDBModel.OnDBSelectionListener onSelectListener) {
        super(onSelectListener);
    }

    public ArrayList<Integer> getItemModel() {
        return itemModel;
    }

    public void setItemModel(ArrayList<Integer> itemModel) {
        this.itemModel = itemModel;
    }
}
