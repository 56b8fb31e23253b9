/*
 * Carries only the two date bounds, plus the selection listener handed to the base class, which
 * receives the results.
 */
package com.renvenix.mydiary.common.database.model.paper;

import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.CommonDBModelBase;

/**
 * Search request between two dates in millis, both bounds exclusive.
 */
public class DBSearchPaperModel extends CommonDBModelBase {
    /**
     * -1 marks an unset bound, and both bounds start there; a caller that needs a range must set
     * both.
     */
    private long beforeDate = -1;
    private long afterDate = -1;

    public DBSearchPaperModel(ICommonDBModel.OnDBSelectionListener listener) {
        super(listener);
    }

    public long getBeforeDate() {
        return beforeDate;
    }

    public void setBeforeDate(long beforeDate) {
        this.beforeDate = beforeDate;
    }

    public long getAfterDate() {
        return afterDate;
    }

    public void setAfterDate(long afterDate) {
        this.afterDate = afterDate;
    }
}
