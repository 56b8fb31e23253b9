/*
 * Adds a template's index, image path, thumbnail path and count to DropModel, each with plain
 * accessors.
 */
package com.renvenix.mydiary.editor.model;

import com.renvenix.mydiary.drop.DropModel;

/**
 * 템플릿 조회 모델 클래스
 */
public class TemplateModel extends DropModel {
	
	/**
	 * -1 and null mean the value is not set yet. The intro's sample setup leaves idx at -1 and
	 * sets only the count and the two paths.
	 */
	private int idx = -1;
	private String templatePath = null;
	private String thumnailPath = null;
	private int templateCount = -1;

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	public String getThumnailPath() {
		return thumnailPath;
	}

	public void setThumnailPath(String thumnailPath) {
		this.thumnailPath = thumnailPath;
	}

	public int getTemplateCount() {
		return templateCount;
	}

	public void setTemplateCount(int templateCount) {
		this.templateCount = templateCount;
	}
}
