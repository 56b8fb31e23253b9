package com.renvenix.mydiary.paper.model;

import com.renvenix.mydiary.common.database.model.tag.TagModel;
import com.renvenix.mydiary.drop.DropModel;

import java.util.ArrayList;

public class PaperModel extends DropModel{

	private int idx = -1;
	private long date = -1;
	private String dateType = null;
	private int subjectKey = -1;
	private String filePath = null;
	private String thumnailPath = null;
	private long regDate = -1;
	private long modDate = -1;
	private boolean isCheck = false;
	private int pageCount = 0;
	private String weather = null;
	private int position = -1;
	private String tag = null;
	private ArrayList<TagModel> tagList = null;
	private boolean isEnabled = true;
	private int pageNum = -1;
	private String thumnailPaths = null;
	
	private String coverTopPath = null;
	private String coverColor = null;

	/** 
	 * <p>getIdx</p>
	 *
	 * @return int
	 *
	 */
	public int getIdx() {
		return idx;
	}

	/** 
	 * <p>setIdx</p>
	 *
	 * @param index
	 *
	 */
	public void setIdx(int index) {
		this.idx = index;
	}

	/** 
	 * <p>getDate</p>
	 *
	 * @return long
	 *
	 */
	public long getDate() {
		return date;
	}

	/** 
	 * <p>setDate</p>
	 *
	 * @param date
	 *
	 */
	public void setDate(long date) {
		this.date = date;
	}
	
	/** 
	 * <p>getDateType</p>
	 *
	 * @return String
	 *
	 */
	public String getDateType() {
		return dateType;
	}

	/** 
	 * <p>setDateType</p>
	 *
	 * @param dateType
	 *
	 */
	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	/** 
	 * <p>getFilePath</p>
	 *
	 * @return String
	 *
	 */
	public String getFilePath() {
		return filePath;
	}

	/** 
	 * <p>setFilePath</p>
	 *
	 * @param filePath
	 *
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getThumnailPath() {
		return thumnailPath;
	}

	public void setThumnailPath(String thumnailPath) {
		this.thumnailPath = thumnailPath;
	}

	/** 
	 * <p>getRegDate</p>
	 *
	 * @return long
	 *
	 */
	public long getRegDate() {
		return regDate;
	}

	/** 
	 * <p>setRegDate</p>
	 *
	 * @param regDate
	 *
	 */
	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}

	/** 
	 * <p>getModDate</p>
	 *
	 * @return long
	 *
	 */
	public long getModDate() {
		return modDate;
	}

	/** 
	 * <p>setModDate</p>
	 *
	 * @param modDate
	 *
	 */
	public void setModDate(long modDate) {
		this.modDate = modDate;
	}

	/** 
	 * <p>isCheck</p>
	 *
	 * @return boolean
	 *
	 */
	public boolean isCheck() {
		return isCheck;
	}

	/** 
	 * <p>setCheck</p>
	 *
	 * @param check
	 *
	 */
	public void setCheck(boolean check) {
		this.isCheck = check;
	}
	
	/** 
	 * <p>getPageCount</p>
	 *
	 * @return int
	 *
	 */
	public int getPageCount() {
		return pageCount;
	}

	/** 
	 * <p>setPageCount</p>
	 *
	 * @param pageCount
	 *
	 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	/** 
	 * <p>getWeather</p>
	 *
	 * @return String
	 *
	 */
	public String getWeather() {
		return weather;
	}

	/** 
	 * <p>setWeather</p>
	 *
	 * @param weather
	 *
	 */
	public void setWeather(String weather) {
		this.weather = weather;
	}

	/** 
	 * <p>getPosition</p>
	 *
	 * @return int
	 *
	 */
	public int getPosition() {
		return position;
	}

	/** 
	 * <p>setPosition</p>
	 *
	 * @param position
	 *
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/** 
	 * <p>getTag</p>
	 *
	 * @return String
	 *
	 */
	public String getTag() {
		return tag;
	}

	/** 
	 * <p>setTag</p>
	 *
	 * @param tag
	 *
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/** 
	 * <p>getTagList</p>
	 *
	 * @return ArrayList<TagModel>
	 *
	 */
	public ArrayList<TagModel> getTagList() {
		return tagList;
	}

	/** 
	 * <p>setTagList</p>
	 *
	 * @param tagList
	 *
	 */
	public void setTagList(ArrayList<TagModel> tagList) {
		this.tagList = tagList;
	}
	
	/** 
	 * <p>getSubjectKey</p>
	 *
	 * @return int
	 *
	 */
	public int getSubjectKey() {
		return subjectKey;
	}

	/** 
	 * <p>setSubjectKey</p>
	 *
	 * @param subjectKey
	 *
	 */
	public void setSubjectKey(int subjectKey) {
		this.subjectKey = subjectKey;
	}

	/** 
	 * <p>isEnabled</p>
	 *
	 * @return boolean
	 *
	 */
	public boolean isEnabled() {
		return isEnabled;
	}

	/** 
	 * <p>setEnabled</p>
	 *
	 * @param enabled
	 *
	 */
	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}

	/** 
	 * <p>getThumnailPaths</p>
	 *
	 * @return String
	 *
	 */
	public String getThumnailPaths() {
		return thumnailPaths;
	}

	/** 
	 * <p>setThumnailPaths</p>
	 *
	 * @param thumnailPaths
	 *
	 */
	public void setThumnailPaths(String thumnailPaths) {
		this.thumnailPaths = thumnailPaths;
	}
	
	/** 
	 * <p>getCoverTopPath</p>
	 *
	 * @return String
	 *
	 */
	public String getCoverTopPath() {
		return coverTopPath;
	}

	/** 
	 * <p>setCoverTopPath</p>
	 *
	 * @param coverTopPath
	 *
	 */
	public void setCoverTopPath(String coverTopPath) {
		this.coverTopPath = coverTopPath;
	}
	
	/** 
	 * <p>getCoverColor</p>
	 *
	 * @return String
	 *
	 */
	public String getCoverColor() {
		return coverColor;
	}

	/** 
	 * <p>setCoverColor</p>
	 *
	 * @param coverColor
	 *
	 */
	public void setCoverColor(String coverColor) {
		this.coverColor = coverColor;
	}
	
	/** 
	 * <p>getPageNum</p>
	 *
	 * @return int
	 *
	 */
	public int getPageNum() {
		return pageNum;
	}

	/** 
	 * <p>setPageNum</p>
	 *
	 * @param pageNum
	 *
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

}
