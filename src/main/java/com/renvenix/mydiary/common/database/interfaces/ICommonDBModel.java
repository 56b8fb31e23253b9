/*
 * Callback contracts for database work. A selection listener gets a CommonCursor, an execution
 * listener gets a long id, and both receive failures as an Exception.
 */
package com.renvenix.mydiary.common.database.interfaces;

import com.renvenix.mydiary.common.database.common.CommonCursor;

public interface ICommonDBModel {

    interface OnDBSelectionListener {
        void onDBSelection(CommonCursor cursor);
        void onFailure(Exception e);
    }

    interface OnDBExecutionListener {
        void onDBExecution(long lastInsertId);
        void onFailure(Exception e);
    }
}
