package com.renvenix.mydiary.common.database.model.tag;

/**
 * One tag of a paper (a DAT_TAG row): its own idx, the paper it belongs to and the tag text.
 */
public class TagModel {
    private int idx = -1;
    private int paperIdx = -1;
    private String tag = null;

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getPaperIdx() {
        return paperIdx;
    }

    public void setPaperIdx(int paperIdx) {
        this.paperIdx = paperIdx;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
