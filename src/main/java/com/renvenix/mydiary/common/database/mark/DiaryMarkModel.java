/*
 * Plain mutable state with no logic. The ints default to -1 and the strings to null, so a field
 * never set can be told apart from one read back.
 */
package com.renvenix.mydiary.common.database.mark;

/**
 * One diary mark (a DAT_DIARY_MARK row), with the marked diary's title and thumbnail when read back.
 */
public class DiaryMarkModel {
    /**
     * Stays -1 for a mark that has not been stored or read back.
     */
    private int idx = -1;
    private int diaryIdx = -1;
    private int diaryMarkPosition = -1;
    private String title = null;
    private String thumnailPath = null;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getDiaryIdx() {
        return diaryIdx;
    }

    public void setDiaryIdx(int diaryIdx) {
        this.diaryIdx = diaryIdx;
    }

    public int getDiaryMarkPosition() {
        return diaryMarkPosition;
    }

    public void setDiaryMarkPosition(int diaryMarkPosition) {
        this.diaryMarkPosition = diaryMarkPosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumnailPath() {
        return thumnailPath;
    }

    public void setThumnailPath(String thumnailPath) {
        this.thumnailPath = thumnailPath;
    }
}
