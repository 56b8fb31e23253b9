/*
 * Holds one diary's fields for display and storage; as a DropModel it can sit in a DropAdapter
 * list and be moved there by moveItem. Every field starts at -1, null or false, meaning not yet
 * set, until a setter fills it.
 */
package com.renvenix.mydiary.diary.model;

import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.drop.DropModel;

import java.util.ArrayList;

/**
 * One diary (a DAT_DIARY row). Cover paths hold a built-in cover key or a file path; coverColor is an ARGB int as text.
 */
public class DiaryModel extends DropModel {
    /**
     * Stays -1 until the diary has a row id; DBSelectPaperModel takes a diary idx to select that
     * diary's papers.
     */
    private int idx = -1;
    private String thumnailPath = null;
    private String filePath = null;
    private String title = null;
    /**
     * Both dates stay -1 until set, so -1 marks a date not yet filled in.
     */
    private long regDate = -1;
    private long modDate = -1;
    /**
     * Stays -1 until set, and is apart from the diary's index in a DropAdapter list, which
     * moveItem changes without touching this field.
     */
    private int position = -1;
    private String coverTopPath = null;
    private String coverColor = null;
    private boolean check = false;
    /**
     * Null until set, not an empty list, so callers check for null before iterating.
     */
    private ArrayList<DiaryPaperModel> paperIdxList = null;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getThumnailPath() {
        return thumnailPath;
    }

    public void setThumnailPath(String thumnailPath) {
        this.thumnailPath = thumnailPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getRegDate() {
        return regDate;
    }

    public void setRegDate(long regDate) {
        this.regDate = regDate;
    }

    public long getModDate() {
        return modDate;
    }

    public void setModDate(long modDate) {
        this.modDate = modDate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCoverTopPath() {
        return coverTopPath;
    }

    public void setCoverTopPath(String coverTopPath) {
        this.coverTopPath = coverTopPath;
    }

    public String getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(String coverColor) {
        this.coverColor = coverColor;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public ArrayList<DiaryPaperModel> getPaperIdxList() {
        return paperIdxList;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes by the caller show here.
     */
    public void setPaperIdxList(ArrayList<DiaryPaperModel> paperIdxList) {
        this.paperIdxList = paperIdxList;
    }
}
