package com.renvenix.mydiary.common.database.model.tag.defaultTag;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

/**
 * Select request for all default tags, with no parameters; the cursor arrives on the selection
 * listener.
 */
public class DBSelectDefaultTagModel extends CommonDBModelBase {
    public DBSelectDefaultTagModel(ICommonDBModel.OnDBSelectionListener listener) {
        super(listener);
    }
}
