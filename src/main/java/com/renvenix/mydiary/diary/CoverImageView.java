/*
 * An ImageView that also carries cover data next to its drawable: resource ids that start at -1,
 * and path and color strings that start at null. The getter and setter pairs only store and return
 * these fields. Nothing here draws from them or checks them, so callers decide what -1 or null
 * means.
 */
package com.renvenix.mydiary.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CoverImageView extends ImageView {
	
	/**
	 * Stays -1 until setImageRes is called. The setter takes any int, and this class never reads
	 * the value itself.
	 */
	private int imageRes = -1;
	
	private String thumnailPath = null;
	
	private int coverRes = -1;
	
	private String coverPath = null;
	
	private String coverTopPath = null;
	
	private String coverTopThumnailPath = null;
	
	/**
	 * Kept as a raw String; nothing here parses it into a color.
	 */
	private String coverColor = null;

	public CoverImageView(Context context) {
		this(context, null);
	}

	public CoverImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, passing null attributes and default style 0.
	 */
	public CoverImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}

	public String getThumnailPath() {
		return thumnailPath;
	}

	public void setThumnailPath(String thumnailPath) {
		this.thumnailPath = thumnailPath;
	}

	public int getCoverRes() {
		return coverRes;
	}

	public void setCoverRes(int coverRes) {
		this.coverRes = coverRes;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;	
	}

	public String getCoverTopPath() {
		return coverTopPath;
	}

	public void setCoverTopPath(String coverTopPath) {
		this.coverTopPath = coverTopPath;
	}

	public String getCoverTopThumnailPath() {
		return coverTopThumnailPath;
	}

	public void setCoverTopThumnailPath(String coverTopThumnailPath) {
		this.coverTopThumnailPath = coverTopThumnailPath;		
	}

	public String getCoverColor() {
		return coverColor;
	}

	public void setCoverColor(String coverColor) {
		this.coverColor = coverColor;
	}
	
	
}
