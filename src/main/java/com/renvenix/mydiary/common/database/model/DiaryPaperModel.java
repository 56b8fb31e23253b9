/*
 * Plain data holder linking a paper to a diary. It stores the diary and paper indexes, the paper's
 * position, date and date type, the diary title, and three change flags. It has no logic: callers
 * fill it through setters and read the values back. Lists of it are carried by request models such
 * as DBDeleteDiaryPaperModel, DBUpdateDiaryPaperModel and DBInsertDiaryModel.
 */
package com.renvenix.mydiary.common.database.model;

public class DiaryPaperModel {
    /**
     * The indexes and the position default to -1, which tells an unset value apart from a real
     * index of 0.
     */
    private int diaryIdx = -1;
    private int paperIdx = -1;
    private int paperPosition = -1;

    /**
     * The date is a long that also defaults to -1; nothing here interprets its unit.
     */
    private long paperDate = -1;
    private String paperDateType = null;
    private String diaryTitle = null;

    // 업데이트 구분.
    private boolean isInsert = false;
    /**
     * The three flags are independent booleans, and no setter clears the others, so any
     * combination, including all true, can be stored.
     */
    private boolean isDelete = false;
    private boolean isUpdate = false;

    public int getPaperPosition() {
        return paperPosition;
    }

    public void setPaperPosition(int paperPosition) {
        this.paperPosition = paperPosition;
    }

    public int getDiaryIdx() {
        return diaryIdx;
    }

    public void setDiaryIdx(int diaryIdx) {
        this.diaryIdx = diaryIdx;
    }

    public int getPaperIdx() {
        return paperIdx;
    }

    public void setPaperIdx(int paperIdx) {
        this.paperIdx = paperIdx;
    }

    public long getPaperDate() {
        return paperDate;
    }

    public void setPaperDate(long paperDate) {
        this.paperDate = paperDate;
    }

    public String getPaperDateType() {
        return paperDateType;
    }

    public void setPaperDateType(String paperDateType) {
        this.paperDateType = paperDateType;
    }

    public String getDiaryTitle() {
        return diaryTitle;
    }

    public void setDiaryTitle(String diaryTitle) {
        this.diaryTitle = diaryTitle;
    }

    public boolean isInsert() {
        return isInsert;
    }

    public void setInsert(boolean insert) {
        isInsert = insert;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
