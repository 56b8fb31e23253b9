package com.renvenix.mydiary.setting.model;

/**
 * One backup file of the restore list: its name, its size text and its folder.
 */
public class RestoreModel {

	private String title = null;
	private String space = null;
	private String filePath = null;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSpace() {
		return space;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
