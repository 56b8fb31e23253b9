/*
 * Carries one checked flag, which starts false until it is set.
 */
package com.renvenix.mydiary.editor.model;

public class EditItemModel {

    private boolean checkValue = false;

    public boolean isCheckValue() {
        return checkValue;
    }

    public void setCheckValue(boolean checkValue) {
        this.checkValue = checkValue;
    }
}
