package com.renvenix.mydiary.editor.interfaces;

import java.util.ArrayList;

/**
 * 기본 태그 db결과 콜백 리스너 인터페이스
 */
public interface OnDefaultTagDBResultListener {

    /**
     * dataList elements are untyped, so callers must cast to the expected model.
     */
    public abstract void onSuccess(ArrayList<?> dataList);

    /**
     * Receives the exception from a failed tag DB operation.
     */
    public abstract void onFail(Exception ex);
}
