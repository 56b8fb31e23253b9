package com.renvenix.mydiary.editor.interfaces;

/**
 * processing 콜백 리스너
 */
public interface OnProgressProcessListener {

    /**
     * Takes no input and returns no result.
     */
    public abstract void process();
}
