/*
 * Selection request that carries no parameters; its rows arrive as a CommonCursor through the
 * selection listener passed to CommonDBModelBase.
 */
package com.renvenix.mydiary.common.database.mark;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

public class DBSelectDiaryMarkModel extends CommonDBModelBase {
    public DBSelectDiaryMarkModel(ICommonDBModel.OnDBSelectionListener onSelectListener) {
        super(onSelectListener);
    }
}
