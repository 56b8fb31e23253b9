package com.renvenix.mydiary.paper.model;

import java.util.ArrayList;

/**
 * One group of the paper list: papers of one month, one tag or one date type (groupType 1, 2 or 3).
 */
public class PaperGroupModel {
	private int id = -1;
	private String title = null;
	private int groupType = -1;
	private ArrayList<PaperModel> paperModel = null;
	private boolean check = false;
	private boolean enable = true;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public ArrayList<PaperModel> getPaperModel() {
		return paperModel;
	}

	public void setPaperModel(ArrayList<PaperModel> paperModel) {
		this.paperModel = paperModel;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
