package com.renvenix.mydiary.common.database.model.tag.defaultTag;

/**
 * One default tag offered by the editor (a DAT_DEFAULT_TAG row).
 */
public class DefaultTagModel {
    private int idx = -1;
    private String tag = null;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
