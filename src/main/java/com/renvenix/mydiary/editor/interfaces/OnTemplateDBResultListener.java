package com.renvenix.mydiary.editor.interfaces;

import java.util.ArrayList;

/**
 * 템플릿 db결과 콜백 리스너 인터레이스
 */
public interface OnTemplateDBResultListener {

    /**
     * dataList elements are untyped, so callers must cast to the expected model.
     */
    public abstract void onSuccess(ArrayList<?> dataList);

    /**
     * Receives the exception from a failed template DB operation.
     */
    public abstract void onFail(Exception ex);
}
