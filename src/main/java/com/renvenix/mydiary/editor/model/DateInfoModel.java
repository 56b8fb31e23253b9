/*
 * Holds a day label string and a set of boolean flags, each with a plain getter and setter. No
 * accessor reads or changes any other field, so callers must keep combinations of flags consistent
 * themselves.
 */
package com.renvenix.mydiary.editor.model;

public class DateInfoModel {

	private String dayValue;
	/**
	 * This field has no initializer, so it starts false through Java's default value.
	 */
	private boolean monthValue;
	private boolean todayValue = false;
	private boolean checkValue = false;
	private boolean leftValue = false;
	private boolean rightValue = false;
	
	/**
	 * This is the only flag that starts true. Every other flag begins false.
	 */
	private boolean dayMode = true;
	private boolean centerValue = false;

	public String getDayValue() {
		return dayValue;
	}

	public void setDayValue(String dayValue) {
		this.dayValue = dayValue;
	}

	public boolean isMonthValue() {
		return monthValue;
	}

	public void setMonthValue(boolean monthValue) {
		this.monthValue = monthValue;
	}

	public boolean isTodayValue() {
		return todayValue;
	}

	public void setTodayValue(boolean todayValue) {
		this.todayValue = todayValue;
	}

	public boolean isCheckValue() {
		return checkValue;
	}

	public void setCheckValue(boolean checkValue) {
		this.checkValue = checkValue;
	}

	public boolean isDayMode() {
		return dayMode;
	}

	public void setDayMode(boolean dayMode) {
		this.dayMode = dayMode;
	}

	public boolean isCenterValue() {
		return centerValue;
	}

	public void setCenterValue(boolean centerValue) {
		this.centerValue = centerValue;
	}

	public boolean isLeftValue() {
		return leftValue;
	}

	public void setLeftValue(boolean leftValue) {
		this.leftValue = leftValue;
	}

	public boolean isRightValue() {
		return rightValue;
	}

	public void setRightValue(boolean rightValue) {
		this.rightValue = rightValue;
	}
}
