/*
 * Central singleton for the diary screens. It holds cover-artwork lookup tables keyed by string
 * indexes, soft-reference caches of images decoded from file paths, and a set of database
 * operations on diaries, diary–paper links and diary marks. Every database method wraps a request
 * model and an anonymous listener into a Message, tags it with a DatabaseConstants code and sends
 * it to DatabaseManager. Results come back only through OnPaperListDBResultListener, as a list of
 * models, a one-element list carrying a new id, or null. The image helpers build crop intents and
 * temp URIs, scale bitmaps and write them to JPEG files. dispose() recycles every cached bitmap
 * and empties both caches.
 */
package com.renvenix.mydiary.diary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.util.DisplayMetrics;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.database.DatabaseManager;
import com.renvenix.mydiary.common.database.common.CommonCursor;
import com.renvenix.mydiary.common.database.common.DatabaseConstants;
import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.mark.DBDeleteDiaryMarkModel;
import com.renvenix.mydiary.common.database.mark.DBInsertDiaryMarkListModel;
import com.renvenix.mydiary.common.database.mark.DBInsertDiaryMarkModel;
import com.renvenix.mydiary.common.database.mark.DBSelectDiaryMarkModel;
import com.renvenix.mydiary.common.database.mark.DiaryMarkModel;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.database.model.diary.DBDeleteDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBDeleteDiaryPaperModel;
import com.renvenix.mydiary.common.database.model.diary.DBInsertDiaryListModel;
import com.renvenix.mydiary.common.database.model.diary.DBInsertDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBInsertDiaryPaperModel;
import com.renvenix.mydiary.common.database.model.diary.DBSearchDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBSelectDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBUpdateDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBUpdateDiaryPaperModel;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DiaryListManager {

	/**
	 * Four distinct small request codes let one result handler tell the edit, create, cover-edit
	 * and mark-insert flows apart; RESULT_CODE_SUCCESS at 100 cannot collide with any of them.
	 */
	public static final int REQUEST_CODE_DIARY_EDIT_ACTIVITY_CLOSE = 1;
	public static final int REQUEST_CODE_DIARY_CREATE_ACTIVITY_CLOSE = 2;
	public static final int REQUEST_CODE_DIARY_COVER_EDIT_ACTIVITY_CLOSE = 3;
	public static final int REQUEST_CODE_DIARY_MARK_INSERT = 4;

	public static final int RESULT_CODE_SUCCESS = 100;

	/**
	 * Intent extra keys: the sending and receiving screens must both use these same constants, or
	 * getXxxExtra finds nothing and falls back to its default.
	 */
	public static final String INTENT_CODE_DIARY_PROCESS = "DIARY_PROCESS";
	public static final String INTENT_CODE_DIARY_NEW_PAPER = "NEW_PAPER";
	public static final String INTENT_CODE_DIARY_CREATE_PAPER_ADD = "CREATE_PAPER_ADD";
	public static final String INTENT_CODE_DIARY_IDX = "IDX";
	public static final String INTENT_CODE_DIARY_THUMNAIL = "THUMNAIL";
	public static final String INTENT_CODE_DIARY_TITLE = "TITLE";
	public static final String INTENT_CODE_DIARY_MOD_DATE = "MOD_DATE";
	public static final String INTENT_CODE_DIARY_MARK_POSITION = "DIARY_MARK_POSITION";

	public static final String INTENT_CODE_DIARY_REG_DATE = "REG_DATE";

	/**
	 * Each constant holds its number minus one as a string, matching the zero-based keys of the
	 * maps below. For example, DIARY_THUMNAIL_10 is "9", which thumnailImage maps to
	 * cover_10_182x218.
	 */
	public static final String DIARY_THUMNAIL_01 = "0";
	public static final String DIARY_THUMNAIL_02 = "1";
	public static final String DIARY_THUMNAIL_03 = "2";
	public static final String DIARY_THUMNAIL_04 = "3";
	public static final String DIARY_THUMNAIL_05 = "4";
	public static final String DIARY_THUMNAIL_06 = "5";
	public static final String DIARY_THUMNAIL_07 = "6";
	public static final String DIARY_THUMNAIL_08 = "7";
	public static final String DIARY_THUMNAIL_09 = "8";
	public static final String DIARY_THUMNAIL_10 = "9";
	public static final String DIARY_THUMNAIL_11 = "10";
	public static final String DIARY_THUMNAIL_12 = "11";
	public static final String DIARY_THUMNAIL_13 = "12";
	public static final String DIARY_THUMNAIL_14 = "13";
	public static final String DIARY_THUMNAIL_15 = "14";
	public static final String DIARY_THUMNAIL_16 = "15";
	public static final String DIARY_THUMNAIL_17 = "16";
	public static final String DIARY_THUMNAIL_18 = "17";
	public static final String DIARY_THUMNAIL_19 = "18";

	/**
	 * Created lazily by getInstance and never reset, so the caches and tables below live as long
	 * as the process.
	 */
	private static DiaryListManager instance = null;

	/**
	 * Path-to-drawable cache filled by getThumnailImage. A SoftReference lets the collector drop a
	 * bitmap under memory pressure, so a hit on the key alone does not guarantee a usable
	 * drawable.
	 */
	public HashMap<String, SoftReference<Drawable>> thumnailMap = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Same scheme as thumnailMap but filled by getImage. The two maps are kept apart, so the same
	 * path can be cached in both, and dispose() walks each one.
	 */
	public HashMap<String, SoftReference<Drawable>> imageMap = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * Cover key to small cover resource; keys "0" to "18", 19 entries, in the same order as the
	 * other cover tables.
	 */
	public HashMap<String, Integer> thumnailImage = new HashMap<String, Integer>() {
		{
			put("0", R.drawable.cover_01_182x218);
			put("1", R.drawable.cover_02_182x218);
			put("2", R.drawable.cover_03_182x218);
			put("3", R.drawable.cover_04_182x218);
			put("4", R.drawable.cover_05_182x218);
			put("5", R.drawable.cover_06_182x218);
			put("6", R.drawable.cover_07_182x218);
			put("7", R.drawable.cover_08_182x218);
			put("8", R.drawable.cover_09_182x218);
			put("9", R.drawable.cover_10_182x218);
			put("10", R.drawable.cover_11_182x218);
			put("11", R.drawable.cover_12_182x218);
			put("12", R.drawable.cover_13_182x218);
			put("13", R.drawable.cover_14_182x218);
			put("14", R.drawable.cover_15_182x218);
			put("15", R.drawable.cover_16_182x218);
			put("16", R.drawable.cover_17_182x218);
			put("17", R.drawable.cover_18_182x218);
			put("18", R.drawable.cover_19_182x218);
		}
	};

	/**
	 * Reverse of thumnailImage, from resource id back to key. For example,
	 * R.drawable.cover_05_182x218 gives "4", and coverFullImage.get("4") then yields
	 * cover_05_720x867. The lint suppression keeps a HashMap with Integer keys.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, String> thumnailKey = new HashMap<Integer, String>() {
		{
			put(R.drawable.cover_01_182x218, "0");
			put(R.drawable.cover_02_182x218, "1");
			put(R.drawable.cover_03_182x218, "2");
			put(R.drawable.cover_04_182x218, "3");
			put(R.drawable.cover_05_182x218, "4");
			put(R.drawable.cover_06_182x218, "5");
			put(R.drawable.cover_07_182x218, "6");
			put(R.drawable.cover_08_182x218, "7");
			put(R.drawable.cover_09_182x218, "8");
			put(R.drawable.cover_10_182x218, "9");
			put(R.drawable.cover_11_182x218, "10");
			put(R.drawable.cover_12_182x218, "11");
			put(R.drawable.cover_13_182x218, "12");
			put(R.drawable.cover_14_182x218, "13");
			put(R.drawable.cover_15_182x218, "14");
			put(R.drawable.cover_16_182x218, "15");
			put(R.drawable.cover_17_182x218, "16");
			put(R.drawable.cover_18_182x218, "17");
			put(R.drawable.cover_19_182x218, "18");
		}
	};

	/**
	 * Cover key to full-size cover resource, sharing the "0" to "18" keys of thumnailImage.
	 */
	public HashMap<String, Integer> coverFullImage = new HashMap<String, Integer>() {
		{
			put("0", R.drawable.cover_01_720x867);
			put("1", R.drawable.cover_02_720x867);
			put("2", R.drawable.cover_03_720x867);
			put("3", R.drawable.cover_04_720x867);
			put("4", R.drawable.cover_05_720x867);
			put("5", R.drawable.cover_06_720x867);
			put("6", R.drawable.cover_07_720x867);
			put("7", R.drawable.cover_08_720x867);
			put("8", R.drawable.cover_09_720x867);
			put("9", R.drawable.cover_10_720x867);
			put("10", R.drawable.cover_11_720x867);
			put("11", R.drawable.cover_12_720x867);
			put("12", R.drawable.cover_13_720x867);
			put("13", R.drawable.cover_14_720x867);
			put("14", R.drawable.cover_15_720x867);
			put("15", R.drawable.cover_16_720x867);
			put("16", R.drawable.cover_17_720x867);
			put("17", R.drawable.cover_18_720x867);
			put("18", R.drawable.cover_19_720x867);
		}
	};

	/**
	 * Cover key to mid-size cover resource; its reverse is diaryCoverKey.
	 */
	public HashMap<String, Integer> diaryCoverImage = new HashMap<String, Integer>() {
		{
			put("0", R.drawable.cover_01_408x477);
			put("1", R.drawable.cover_02_408x477);
			put("2", R.drawable.cover_03_408x477);
			put("3", R.drawable.cover_04_408x477);
			put("4", R.drawable.cover_05_408x477);
			put("5", R.drawable.cover_06_408x477);
			put("6", R.drawable.cover_07_408x477);
			put("7", R.drawable.cover_08_408x477);
			put("8", R.drawable.cover_09_408x477);
			put("9", R.drawable.cover_10_408x477);
			put("10", R.drawable.cover_11_408x477);
			put("11", R.drawable.cover_12_408x477);
			put("12", R.drawable.cover_13_408x477);
			put("13", R.drawable.cover_14_408x477);
			put("14", R.drawable.cover_15_408x477);
			put("15", R.drawable.cover_16_408x477);
			put("16", R.drawable.cover_17_408x477);
			put("17", R.drawable.cover_18_408x477);
			put("18", R.drawable.cover_19_408x477);
		}
	};

	/**
	 * Reverse of diaryCoverImage: a selected mid-size resource id gives back the string key to
	 * store or to look up in the other cover tables.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, String> diaryCoverKey = new HashMap<Integer, String>() {
		{
			put(R.drawable.cover_01_408x477, "0");
			put(R.drawable.cover_02_408x477, "1");
			put(R.drawable.cover_03_408x477, "2");
			put(R.drawable.cover_04_408x477, "3");
			put(R.drawable.cover_05_408x477, "4");
			put(R.drawable.cover_06_408x477, "5");
			put(R.drawable.cover_07_408x477, "6");
			put(R.drawable.cover_08_408x477, "7");
			put(R.drawable.cover_09_408x477, "8");
			put(R.drawable.cover_10_408x477, "9");
			put(R.drawable.cover_11_408x477, "10");
			put(R.drawable.cover_12_408x477, "11");
			put(R.drawable.cover_13_408x477, "12");
			put(R.drawable.cover_14_408x477, "13");
			put(R.drawable.cover_15_408x477, "14");
			put(R.drawable.cover_16_408x477, "15");
			put(R.drawable.cover_17_408x477, "16");
			put(R.drawable.cover_18_408x477, "17");
			put(R.drawable.cover_19_408x477, "18");
		}
	};

	/**
	 * Key to top-color resource. Keys run from "0" to "17" only, so a get with "18" returns null
	 * here.
	 */
	public HashMap<String, Integer> thumnailTopImage = new HashMap<String, Integer>() {
		{
			put("0", R.drawable.cover_top_color_01);
			put("1", R.drawable.cover_top_color_02);
			put("2", R.drawable.cover_top_color_03);
			put("3", R.drawable.cover_top_color_04);
			put("4", R.drawable.cover_top_color_05);
			put("5", R.drawable.cover_top_color_06);
			put("6", R.drawable.cover_top_color_07);
			put("7", R.drawable.cover_top_color_08);
			put("8", R.drawable.cover_top_color_09);
			put("9", R.drawable.cover_top_color_10);
			put("10", R.drawable.cover_top_color_11);
			put("11", R.drawable.cover_top_color_12);
			put("12", R.drawable.cover_top_color_13);
			put("13", R.drawable.cover_top_color_14);
			put("14", R.drawable.cover_top_color_15);
			put("15", R.drawable.cover_top_color_16);
			put("16", R.drawable.cover_top_color_17);
			put("17", R.drawable.cover_top_color_18);
		}
	};

	/**
	 * Key to top thumbnail resource, keys "0" to "17"; diaryCoverTopKey maps these resource ids
	 * back to their keys.
	 */
	public HashMap<String, Integer> coverTopImage = new HashMap<String, Integer>() {
		{
			put("0", R.drawable.stepthumb_1);
			put("1", R.drawable.stepthumb_2);
			put("2", R.drawable.stepthumb_3);
			put("3", R.drawable.stepthumb_4);
			put("4", R.drawable.stepthumb_5);
			put("5", R.drawable.stepthumb_6);
			put("6", R.drawable.stepthumb_7);
			put("7", R.drawable.stepthumb_8);
			put("8", R.drawable.stepthumb_9);
			put("9", R.drawable.stepthumb_10);
			put("10", R.drawable.stepthumb_11);
			put("11", R.drawable.stepthumb_12);
			put("12", R.drawable.stepthumb_13);
			put("13", R.drawable.stepthumb_14);
			put("14", R.drawable.stepthumb_15);
			put("15", R.drawable.stepthumb_16);
			put("16", R.drawable.stepthumb_17);
			put("17", R.drawable.stepthumb_18);
		}
	};

	/**
	 * Reverse of thumnailTopImage. For example, R.drawable.cover_top_color_03 gives "2".
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, String> thumnailTopKey = new HashMap<Integer, String>() {
		{
			put(R.drawable.cover_top_color_01, "0");
			put(R.drawable.cover_top_color_02, "1");
			put(R.drawable.cover_top_color_03, "2");
			put(R.drawable.cover_top_color_04, "3");
			put(R.drawable.cover_top_color_05, "4");
			put(R.drawable.cover_top_color_06, "5");
			put(R.drawable.cover_top_color_07, "6");
			put(R.drawable.cover_top_color_08, "7");
			put(R.drawable.cover_top_color_09, "8");
			put(R.drawable.cover_top_color_10, "9");
			put(R.drawable.cover_top_color_11, "10");
			put(R.drawable.cover_top_color_12, "11");
			put(R.drawable.cover_top_color_13, "12");
			put(R.drawable.cover_top_color_14, "13");
			put(R.drawable.cover_top_color_15, "14");
			put(R.drawable.cover_top_color_16, "15");
			put(R.drawable.cover_top_color_17, "16");
			put(R.drawable.cover_top_color_18, "17");
		}
	};

	/**
	 * Reverse of coverTopImage. For example, R.drawable.stepthumb_1 gives "0".
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, String> diaryCoverTopKey = new HashMap<Integer, String>() {
		{
			put(R.drawable.stepthumb_1, "0");
			put(R.drawable.stepthumb_2, "1");
			put(R.drawable.stepthumb_3, "2");
			put(R.drawable.stepthumb_4, "3");
			put(R.drawable.stepthumb_5, "4");
			put(R.drawable.stepthumb_6, "5");
			put(R.drawable.stepthumb_7, "6");
			put(R.drawable.stepthumb_8, "7");
			put(R.drawable.stepthumb_9, "8");
			put(R.drawable.stepthumb_10, "9");
			put(R.drawable.stepthumb_11, "10");
			put(R.drawable.stepthumb_12, "11");
			put(R.drawable.stepthumb_13, "12");
			put(R.drawable.stepthumb_14, "13");
			put(R.drawable.stepthumb_15, "14");
			put(R.drawable.stepthumb_16, "15");
			put(R.drawable.stepthumb_17, "16");
			put(R.drawable.stepthumb_18, "17");
		}
	};

	/**
	 * Key to list-row top resource, keys "0" to "17", parallel to coverTopImage.
	 */
	public HashMap<String, Integer> diaryThumnailTopImage = new HashMap<String, Integer>() {
		{
			put("0", R.drawable.diarylist_1);
			put("1", R.drawable.diarylist_2);
			put("2", R.drawable.diarylist_3);
			put("3", R.drawable.diarylist_4);
			put("4", R.drawable.diarylist_5);
			put("5", R.drawable.diarylist_6);
			put("6", R.drawable.diarylist_7);
			put("7", R.drawable.diarylist_8);
			put("8", R.drawable.diarylist_9);
			put("9", R.drawable.diarylist_10);
			put("10", R.drawable.diarylist_11);
			put("11", R.drawable.diarylist_12);
			put("12", R.drawable.diarylist_13);
			put("13", R.drawable.diarylist_14);
			put("14", R.drawable.diarylist_15);
			put("15", R.drawable.diarylist_16);
			put("16", R.drawable.diarylist_17);
			put("17", R.drawable.diarylist_18);
		}
	};

	/**
	 * Key to viewer top background resource, keys "0" to "17", parallel to the other top tables.
	 */
	public HashMap<String, Integer> coverViewTopImage = new HashMap<String, Integer>() {
		{
			put("0", R.drawable.viewer_topbg_1);
			put("1", R.drawable.viewer_topbg_2);
			put("2", R.drawable.viewer_topbg_3);
			put("3", R.drawable.viewer_topbg_4);
			put("4", R.drawable.viewer_topbg_5);
			put("5", R.drawable.viewer_topbg_6);
			put("6", R.drawable.viewer_topbg_7);
			put("7", R.drawable.viewer_topbg_08);
			put("8", R.drawable.viewer_topbg_09);
			put("9", R.drawable.viewer_topbg_10);
			put("10", R.drawable.viewer_topbg_11);
			put("11", R.drawable.viewer_topbg_12);
			put("12", R.drawable.viewer_topbg_13);
			put("13", R.drawable.viewer_topbg_14);
			put("14", R.drawable.viewer_topbg_15);
			put("15", R.drawable.viewer_topbg_16);
			put("16", R.drawable.viewer_topbg_17);
			put("17", R.drawable.viewer_topbg_18);
		}
	};

	/**
	 * Private so that getInstance is the only way to obtain the shared caches.
	 */
	private DiaryListManager() {

	}

	/**
	 * Synchronized so that two threads calling at once cannot each see null and build separate
	 * instances with separate caches.
	 */
	public synchronized static DiaryListManager getInstance() {
		if (instance == null) {
			instance = new DiaryListManager();
		}

		return instance;
	}

	// 다이어리 목록 조회
	public void getDiaryList(final OnPaperListDBResultListener listener) {
		// The listener's callbacks fire when DatabaseManager runs the query, not before this
		// method returns. Failures go to listener.onFail, and rows go to listener.onSuccess as
		// DiaryModel objects.
		DBSelectDiaryModel DBModel = new DBSelectDiaryModel(new ICommonDBModel.OnDBSelectionListener() {

			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<DiaryModel> diaryList = new ArrayList<DiaryModel>();
				// The loop reads the current row before calling moveToNext, so it relies on the
				// cursor already standing on the first row when it is delivered. It runs
				// getCount() times, and with zero rows it adds nothing.
				for (int i = 0; i < c.getCount(); i++) {
					CommonCursor.DiaryCursor.Holder holder = new CommonCursor.DiaryCursor.Holder(c);
					DiaryModel diaryModel = new DiaryModel();
					diaryModel.setIdx(holder.getIdx());
					diaryModel.setThumnailPath(holder.getThumnailPath());
					diaryModel.setFilePath(holder.getFilePath());
					diaryModel.setTitle(holder.getTitle());
					diaryModel.setRegDate(holder.getRegDate());
					diaryModel.setModDate(holder.getModDate());
					diaryModel.setPosition(holder.getPosition());
					diaryModel.setCoverTopPath(holder.getThumnailTopPath());
					diaryModel.setCoverColor(holder.getCoverColor());
					diaryList.add(diaryModel);
					c.moveToNext();
				}
				// An empty result still reaches onSuccess, as an empty list rather than null.
				listener.onSuccess(diaryList);
			}

		});
		// Dispatch pattern shared by every database method here: take a pooled Message, set what
		// to the operation code and obj to the request model, then send it. DatabaseManager picks
		// the query from what.
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_SELECT_ALL;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 목록 조회 (마크 제외, 포지션 없음)
	public void getDiaryListNotEqualsMark(final OnPaperListDBResultListener listener) {
		// Same mapping as getDiaryList, except that the position column is not copied, so each
		// model's position stays at DiaryModel's default.
		DBSelectDiaryModel DBModel = new DBSelectDiaryModel(new ICommonDBModel.OnDBSelectionListener() {

			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<DiaryModel> diaryList = new ArrayList<DiaryModel>();
				for (int i = 0; i < c.getCount(); i++) {
					CommonCursor.DiaryCursor.Holder holder = new CommonCursor.DiaryCursor.Holder(c);
					DiaryModel diaryModel = new DiaryModel();
					diaryModel.setIdx(holder.getIdx());
					diaryModel.setThumnailPath(holder.getThumnailPath());
					diaryModel.setFilePath(holder.getFilePath());
					diaryModel.setTitle(holder.getTitle());
					diaryModel.setRegDate(holder.getRegDate());
					diaryModel.setModDate(holder.getModDate());
					diaryModel.setCoverTopPath(holder.getThumnailTopPath());
					diaryModel.setCoverColor(holder.getCoverColor());
					diaryList.add(diaryModel);
					c.moveToNext();
				}
				listener.onSuccess(diaryList);
			}

		});
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		// The same DBSelectDiaryModel class is reused; only this what code selects the query that
		// leaves out marked diaries.
		msg.what = DatabaseConstants.DATABASE_DIARY_SELECT_NOT_EQUALS_MARK;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 생성 (등록된 id를 idx로 설정하여 전달)
	public void makeDiary(final DiaryModel diaryModel, ArrayList<DiaryPaperModel> idxList, final OnPaperListDBResultListener listener) {
		// Single-diary insert. On success the listener receives the caller's own diaryModel, now
		// carrying the new row id.
		DBInsertDiaryModel DBModel = new DBInsertDiaryModel(new ICommonDBModel.OnDBExecutionListener() {
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBExecution(long id) {
				ArrayList<DiaryModel> list = new ArrayList<DiaryModel>();
				// The caller's object is changed in place. The cast to int keeps only the low 32
				// bits of the long row id.
				diaryModel.setIdx((int) id);
				list.add(diaryModel);
				listener.onSuccess(list);
			}
		});
		DBModel.setItem(diaryModel);
		// The diary–paper relations in idxList travel with the diary in one request; how they are
		// written is decided inside DBInsertDiaryModel.
		DBModel.setItemModel(idxList);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_INSERT;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 목록 등록
	public void makeDiary(final ArrayList<DiaryModel> diaryModel, final OnPaperListDBResultListener listener) {
		// Batch insert of several diaries. The listener gets a single callback for the whole list,
		// and no ids come back.
		DBInsertDiaryListModel DBModel = new DBInsertDiaryListModel(new ICommonDBModel.OnDBExecutionListener() {
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBExecution(long id) {
				// The listener must accept null on success, because this and most other insert,
				// update and delete methods here return no data.
				listener.onSuccess(null);
			}
		});
		DBModel.setItem(diaryModel);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_LIST_INSERT;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 업데이트
	public void setUpdateDiary(ArrayList<DiaryPaperModel> diaryPaperList, final OnPaperListDBResultListener listener) {
		// Writes the given diary–paper relation rows through DBUpdateDiaryPaperModel. Which
		// columns change is decided by DATABASE_DIARY_PAPER_UPDATE.
		DBUpdateDiaryPaperModel DBModel = new DBUpdateDiaryPaperModel(new ICommonDBModel.OnDBExecutionListener() {
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBExecution(long id) {
				listener.onSuccess(null);
			}
		});
		DBModel.setItemModel(diaryPaperList);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_PAPER_UPDATE;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 포지션 업데이트
	public void setUpdateDiaryPosition(ArrayList<DiaryModel> diaryList, final OnPaperListDBResultListener listener) {
		// Stores each model's position. DBUpdateDiaryModel is also used by
		// setUpdateDiaryThumnailAndTitle; the what code alone decides which columns are written.
		DBUpdateDiaryModel DBModel = new DBUpdateDiaryModel(new ICommonDBModel.OnDBExecutionListener() {
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBExecution(long id) {
				listener.onSuccess(null);
			}
		});
		DBModel.setItemModel(diaryList);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_UPDATE_POSITION;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);

	}

	// 다이어리 삭제
	public void setDeleteDiaryByIdx(ArrayList<String> diaryIdx, final OnPaperListDBResultListener listener) {
		// Diary indexes arrive as strings. All given diaries are deleted in one request with one
		// callback.
		DBDeleteDiaryModel DBModel = new DBDeleteDiaryModel(new ICommonDBModel.OnDBExecutionListener() {
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBExecution(long id) {
				listener.onSuccess(null);
			}
		});
		DBModel.setItemModel(diaryIdx);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_DELETE_BY_IDX;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 기록 등록
	public void setInsertPaperAndDiaryPaperRel(PaperModel paperModel, DiaryPaperModel diaryPaperModel, final OnPaperListDBResultListener listener) {
		// Inserts a paper and its link to a diary as one request, so the relation can refer to the
		// new paper's id.
		DBInsertDiaryPaperModel DBModel = new DBInsertDiaryPaperModel(new ICommonDBModel.OnDBExecutionListener() {
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBExecution(long id) {
				// The new paper's id is handed on, as setPaperListInsert does.
				ArrayList<PaperModel> list = new ArrayList<PaperModel>();
				// A fresh PaperModel is sent back with only idx set, not the paperModel the caller
				// passed in. The int cast keeps the low 32 bits of the id.
				PaperModel model = new PaperModel();
				model.setIdx((int) id);
				list.add(model);
				listener.onSuccess(list);
			}
		});
		// The relation goes in through setItem and the paper through setItemModel; swapping them
		// would hand the request model the wrong types.
		DBModel.setItem(diaryPaperModel);
		DBModel.setItemModel(paperModel);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_PAPER_INSERT_AND_DIARY_PAPER_INSERT;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 기록 삭제
	public void setDeleteDiaryPaperByDiaryIdxPaperIdx(ArrayList<DiaryPaperModel> diaryPaperList, final OnPaperListDBResultListener listener) {
		// Removes the listed diary–paper links, each matched by its diary idx and paper idx.
		DBDeleteDiaryPaperModel DBModel = new DBDeleteDiaryPaperModel(new ICommonDBModel.OnDBExecutionListener() {
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBExecution(long id) {
				listener.onSuccess(null);
			}
		});
		DBModel.setItemModel(diaryPaperList);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_PAPER_DELETE_BY_DIARY_IDX_PAPER_IDX;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 해당 다이어리 정보 가져오기
	public void getDiaryByIdx(int idx, final OnPaperListDBResultListener listener) {
		// Looks up one diary; the listener receives a list that is empty when no row matches idx.
		DBSelectDiaryModel DBModel = new DBSelectDiaryModel(new ICommonDBModel.OnDBSelectionListener() {

			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<DiaryModel> diaryList = new ArrayList<DiaryModel>();
				for (int i = 0; i < c.getCount(); i++) {
					CommonCursor.DiaryCursor.Holder holder = new CommonCursor.DiaryCursor.Holder(c);
					DiaryModel diaryModel = new DiaryModel();
					diaryModel.setIdx(holder.getIdx());
					diaryModel.setPosition(holder.getPosition());
					diaryModel.setThumnailPath(holder.getThumnailPath());
					diaryModel.setFilePath(holder.getFilePath());
					diaryModel.setTitle(holder.getTitle());
					diaryModel.setRegDate(holder.getRegDate());
					diaryModel.setModDate(holder.getModDate());
					diaryModel.setCoverTopPath(holder.getThumnailTopPath());
					diaryModel.setCoverColor(holder.getCoverColor());
					diaryList.add(diaryModel);
					c.moveToNext();
				}
				listener.onSuccess(diaryList);
			}

		});
		// Unlike the select-all query, this request carries the index that the BY_IDX operation
		// filters on.
		DBModel.setDiaryIdx(idx);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_SELECT_BY_IDX;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 썸네일, 이미지, 제목, 커버 정보 업데이트
	public void setUpdateDiaryThumnailAndTitle(int idx, String thumnailPath, String filePath, String title, String textColor, String coverTopPath, final OnPaperListDBResultListener listener) {
		DBUpdateDiaryModel DBModel = new DBUpdateDiaryModel(new ICommonDBModel.OnDBExecutionListener() {
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBExecution(long id) {
				listener.onSuccess(null);
			}
		});
		// The update model takes a list, so the single diary is wrapped in a one-element list
		// holding only the fields to write plus its idx.
		ArrayList<DiaryModel> itemModel = new ArrayList<DiaryModel>();
		DiaryModel diaryModel = new DiaryModel();
		diaryModel.setIdx(idx);
		diaryModel.setThumnailPath(thumnailPath);
		diaryModel.setFilePath(filePath);
		diaryModel.setTitle(title);
		// The textColor argument is stored as the model's cover color.
		diaryModel.setCoverColor(textColor);
		diaryModel.setCoverTopPath(coverTopPath);
		itemModel.add(diaryModel);
		DBModel.setItemModel(itemModel);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_UPDATE_THUMNAIL_AND_TITLE_BY_IDX;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 기록 idx로 다이어리 목록(idx, 제목) 가져오기
	public void getSelectDiaryPaperByPaperIdx(int idx, final OnPaperListDBResultListener listener) {
		// Finds the diaries linked to one paper. Only idx and title are copied from each row, so
		// every other DiaryModel field stays at its default.
		DBSelectDiaryModel DBModel = new DBSelectDiaryModel(new ICommonDBModel.OnDBSelectionListener() {

			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<DiaryModel> dataList = new ArrayList<DiaryModel>();
				for (int i = 0; i < c.getCount(); i++) {
					CommonCursor.DiaryCursor.Holder holder = new CommonCursor.DiaryCursor.Holder(c);
					DiaryModel diaryModel = new DiaryModel();
					diaryModel.setIdx(holder.getIdx());
					diaryModel.setTitle(holder.getTitle());
					dataList.add(diaryModel);
					c.moveToNext();
				}
				listener.onSuccess(dataList);
			}

		});
		// The paper index goes through setDiaryIdx; the BY_PAPER_IDX operation code decides that
		// it is matched against the paper column.
		DBModel.setDiaryIdx(idx);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_PAPER_SELECT_BY_PAPER_IDX;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);

	}

	// 다이어리 등록일로 검색
	public void getSearchDiaryByRegDate(long beforeDate, long afterDate, final OnPaperListDBResultListener listener) {
		// Returns diaries whose registration date falls within the given bounds. As in
		// getDiaryListNotEqualsMark, position is not copied.
		DBSearchDiaryModel DBModel = new DBSearchDiaryModel(new ICommonDBModel.OnDBSelectionListener() {

			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<DiaryModel> diaryList = new ArrayList<DiaryModel>();
				for (int i = 0; i < c.getCount(); i++) {
					CommonCursor.DiaryCursor.Holder holder = new CommonCursor.DiaryCursor.Holder(c);
					DiaryModel diaryModel = new DiaryModel();
					diaryModel.setIdx(holder.getIdx());
					diaryModel.setThumnailPath(holder.getThumnailPath());
					diaryModel.setFilePath(holder.getFilePath());
					diaryModel.setTitle(holder.getTitle());
					diaryModel.setRegDate(holder.getRegDate());
					diaryModel.setModDate(holder.getModDate());
					diaryModel.setCoverTopPath(holder.getThumnailTopPath());
					diaryModel.setCoverColor(holder.getCoverColor());
					diaryList.add(diaryModel);
					c.moveToNext();
				}
				listener.onSuccess(diaryList);
			}

		});
		// Both bounds are stored before the message is sent, so setting them in this order or the
		// reverse gives the same request.
		DBModel.setAfterDate(afterDate);
		DBModel.setBeforeDate(beforeDate);

		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_SEARCH_BY_REG_DATE;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 등록일로 검색한 개수
	public void getSearchDiaryCountByRegDate(long beforeDate, long afterDate, final OnPaperListDBResultListener listener) {
		// Same bounds as getSearchDiaryByRegDate, but the listener receives a one-element list
		// holding the count instead of the rows.
		DBSearchDiaryModel DBModel = new DBSearchDiaryModel(new ICommonDBModel.OnDBSelectionListener() {

			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<Integer> dataList = new ArrayList<Integer>();
				// Reads the DIARY_COUNT column from the current row without moving the cursor, so
				// it relies on the cursor standing on the single result row.
				dataList.add(c.getIntCol("DIARY_COUNT"));
				listener.onSuccess(dataList);
			}

		});
		DBModel.setAfterDate(afterDate);
		DBModel.setBeforeDate(beforeDate);

		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_SEARCH_COUNT_BY_REG_DATE;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 마크 정보 가져오기
	public void getDiaryMark(final OnPaperListDBResultListener listener) {
		// Loads every diary mark and copies idx, diary idx, mark position, title and thumbnail
		// path from each row.
		DBSelectDiaryMarkModel DBModel = new DBSelectDiaryMarkModel(new ICommonDBModel.OnDBSelectionListener() {

			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<DiaryMarkModel> diaryMarkList = new ArrayList<DiaryMarkModel>();
				for (int i = 0; i < c.getCount(); i++) {
					CommonCursor.DiaryMarkCursor.Holder holder = new CommonCursor.DiaryMarkCursor.Holder(c);
					DiaryMarkModel diaryMarkModel = new DiaryMarkModel();
					diaryMarkModel.setIdx(holder.getIdx());
					diaryMarkModel.setDiaryIdx(holder.getDiaryIdx());
					diaryMarkModel.setDiaryMarkPosition(holder.getDiaryMarkPosition());
					diaryMarkModel.setTitle(holder.getTitle());
					diaryMarkModel.setThumnailPath(holder.getThumnailPath());
					diaryMarkList.add(diaryMarkModel);
					c.moveToNext();
				}
				listener.onSuccess(diaryMarkList);
			}

		});
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_MARK_SELECT;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 마크 등록
	public void setDiaryMark(DiaryMarkModel diaryMarkModel, final OnPaperListDBResultListener listener) {
		// Inserts one mark. Success is reported with null, so the new mark's id is not passed
		// back.
		DBInsertDiaryMarkModel DBModel = new DBInsertDiaryMarkModel(new ICommonDBModel.OnDBExecutionListener() {
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBExecution(long id) {
				listener.onSuccess(null);
			}
		});
		DBModel.setItemModel(diaryMarkModel);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_MARK_INSERT;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 다이어리 마크 목록 등록
	public void setDiaryMark(ArrayList<DiaryMarkModel> diaryMarkModel, final OnPaperListDBResultListener listener) {
		// Batch variant of setDiaryMark, sent as a single request with one callback for the whole
		// list.
		DBInsertDiaryMarkListModel DBModel = new DBInsertDiaryMarkListModel(new ICommonDBModel.OnDBExecutionListener() {
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBExecution(long id) {
				listener.onSuccess(null);
			}
		});
		DBModel.setItemModel(diaryMarkModel);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_MARK_LIST_INSERT;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// 포지션으로 다이어리 마크 삭제
	public void setDeleteMarkByPosition(int diaryMarkPosition, final OnPaperListDBResultListener listener) {
		// Marks are deleted by their position value rather than by row idx, so every mark stored
		// at that position matches.
		DBDeleteDiaryMarkModel DBModel = new DBDeleteDiaryMarkModel(new ICommonDBModel.OnDBExecutionListener() {
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}

			@Override
			public void onDBExecution(long id) {
				listener.onSuccess(null);
			}
		});
		DBModel.setDiaryMarkPosition(diaryMarkPosition);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_MARK_DELETE_BY_POSITION;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	// Bitmap Resize
	public Bitmap getBitmapResize(Context context, int resizeSize, Bitmap originalBitmap) {

		// 가로 크기
		int fileWidth = (int) context.getResources().getDimension(R.dimen.diary_cover_image_width);

		// 세로 크기
		int fileHeight = (int) context.getResources().getDimension(R.dimen.diary_cover_image_height);

		// The context is cast to Activity to read the display metrics, so passing an application
		// or service context throws ClassCastException. For example, a dimension of 300 and a
		// density of 2.0 give a width of 600; the casts to int drop any fraction. The original
		// bitmap is neither recycled nor changed.
		DisplayMetrics dm = new DisplayMetrics();

		// 현재 기기의 Density 확인
		((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 이미지 사이즈에 화면의 Density 만큼 곱함
		Bitmap resizeBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (fileWidth * dm.density), (int) (fileHeight * dm.density), true);

		// 리턴
		return resizeBitmap;
	}

	// 이미지 URI 가져오기
	public Uri getImageUri() {
		// Makes sure the temp folder exists, because the returned Uri is usually handed to another
		// component that writes into it.
		File file = new File(Constants.SAVE_SAMM_DIR_TEMP);

		if (!file.exists()) {
			file.mkdirs();
		}

		// The name is "tmp_" plus the current millisecond count plus ".jpg", so two calls in the
		// same millisecond produce the same name.
		String url = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		File cropImageFile = new File(Constants.SAVE_SAMM_DIR_TEMP, url);
		// Only a Uri is built here; the file itself is not created.
		return Uri.fromFile(cropImageFile);
	}

	// 썸네일 이미지 가져오기 (캐시에 없으면 파일에서 읽어 캐시에 저장)
	public Drawable getThumnailImage(Context context, String path) {
		// Returns a cached drawable when its soft reference still holds one; otherwise it decodes
		// the file and caches the result. It returns null when the path is null, the file is
		// missing or decoding fails.
		Drawable imageDrawable = null;
		// The key can be present while get() returns null because the collector cleared the
		// reference; that case falls through to a reload.
		if (thumnailMap.get(path) != null) {
			imageDrawable = thumnailMap.get(path).get();
		}
		// The path null check comes after the map lookup. HashMap accepts a null key, so the
		// lookup does not fail, and a null path then returns null.
		if (imageDrawable == null && path != null) {
			File imageFile = new File(path);

			if (imageFile.exists()) { // 파일이 있으면..
				Bitmap bm = BitmapFactory.decodeFile(path);
				// decodeFile returns null for unreadable data; nothing is cached then, so the next
				// call tries the file again.
				if (bm != null) {
					imageDrawable = new BitmapDrawable(context.getResources(), bm);
					thumnailMap.put(path, new SoftReference<Drawable>(imageDrawable));
				}

			}
		}

		return imageDrawable;
	}

	// 이미지 가져오기 (캐시에 없으면 파일에서 읽어 캐시에 저장)
	public Drawable getImage(Context context, String path) {
		// Same logic as getThumnailImage, but it caches in imageMap.
		Drawable imageDrawable = null;
		if (imageMap.get(path) != null) {
			imageDrawable = imageMap.get(path).get();
		}
		if (imageDrawable == null && path != null) {
			File imageFile = new File(path);

			if (imageFile.exists()) { // 파일이 있으면..
				Bitmap bm = BitmapFactory.decodeFile(path);
				if (bm != null) {
					imageDrawable = new BitmapDrawable(context.getResources(), bm);
					imageMap.put(path, new SoftReference<Drawable>(imageDrawable));
				}

			}
		}

		return imageDrawable;

	}

	// 이미지 파일 만들기
	public void onMakeImageFile(DiaryModel diaryModel, String path, Bitmap bitmap, boolean isThumnail) {
		// Both output folders are created on every call, whichever one path points into.
		File file = new File(Constants.SAVE_SAMM_DIR_DIARY_THUMB);
		FileOutputStream out = null;

		// 해당 폴더가 없는지 체크
		if (!file.exists()) {
			// 폴더 만듦
			file.mkdirs();
		}

		// 해당 폴더가 없는지 체크
		file = new File(Constants.SAVE_SAMM_DIR_DIARY_FILE);
		if (!file.exists()) {
			// 폴더 만듦
			file.mkdirs();
		}

		// path must be writable; createNewFile leaves an existing file as is, and the stream below
		// then overwrites it.
		file = new File(path);

		try {
			file.createNewFile();

			out = new FileOutputStream(file);
			// Written as JPEG at quality 80 whatever the path's extension is.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

			// The model gets the path only when no IOException was thrown before this point, so
			// after a failure it keeps its previous path.
			if (isThumnail) {
				diaryModel.setThumnailPath(path);
			} else {
				diaryModel.setFilePath(path);
			}
		} catch (IOException e) {
			Logger.e(e.getMessage());
		} finally {
			try {
				if (out != null) {
					out.close();
				}

			} catch (IOException e) {
				Logger.e(e.getMessage());
			}
			// The bitmap is recycled on every path, success or failure, so callers must not draw
			// or reuse it after this call.
			bitmap.recycle();
		}
	}

	// 캐시된 이미지 해제
	public void dispose() {
		// Recycles every cached bitmap and empties both caches. Any drawable previously returned
		// by getThumnailImage or getImage holds a recycled bitmap afterwards and must not be
		// drawn.
		if (thumnailMap != null) {
			Iterator iterator;
			iterator = thumnailMap.values().iterator();
			if (iterator != null) {
				while (iterator.hasNext()) {
					SoftReference<Drawable> softReference = (SoftReference<Drawable>) iterator.next();
					// A reference already cleared by the collector returns null, which fails the
					// instanceof test and is skipped.
					Drawable drawable = softReference.get();
					if (drawable instanceof BitmapDrawable) {
						BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
						bitmapDrawable.getBitmap().recycle();
					}
				}
			}
			// Cleared after the walk so that later lookups miss and decode the files again instead
			// of returning recycled bitmaps.
			thumnailMap.clear();
		}

		if (imageMap != null) {
			Iterator iterator;
			iterator = imageMap.values().iterator();
			if (iterator != null) {
				while (iterator.hasNext()) {
					SoftReference<Drawable> softReference = (SoftReference<Drawable>) iterator.next();
					Drawable drawable = softReference.get();
					if (drawable instanceof BitmapDrawable) {
						BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
						bitmapDrawable.getBitmap().recycle();
					}
				}
			}
			imageMap.clear();
		}

	}

	// 이미지 파일 만들기 (썸네일, 원본 크기 두 가지)
	public void onMakeImageFile(Context context, DiaryModel diaryModel, Bitmap backgroundBitmap, String mThumnailPath, String mFilePath, Bitmap thumnailBitmap, Bitmap fileBitmap) {

		// Produces two files from backgroundBitmap, one at thumbnail size and one at cover size,
		// and records their paths in diaryModel. The existing paths are reused when those files
		// exist; otherwise new ones are created.
		String thumnailPath = mThumnailPath;
		String filePath = mFilePath;

		// 가로 크기
		int thumnailWidth = (int) context.getResources().getDimension(R.dimen.diary_cover_thumb_width);

		// 세로 크기
		int thumnailHeight = (int) context.getResources().getDimension(R.dimen.diary_cover_thumb_height);

		// 이미지 객체(resource, 섬네일 이미지)를 해제한다.
		if (thumnailBitmap != null) {
			// The two old bitmaps are only freed here and never read; the new images come from
			// backgroundBitmap alone.
			thumnailBitmap.recycle();
		}
		if (fileBitmap != null) {
			fileBitmap.recycle();
		}

		// 썸네일 크기로 변환
		Bitmap resizeThumnailBitmap = Bitmap.createScaledBitmap(backgroundBitmap, thumnailWidth, thumnailHeight, true);
		// 가로 크기
		int fileWidth = (int) context.getResources().getDimension(R.dimen.diary_cover_image_width);

		// 세로 크기
		int fileHeight = (int) context.getResources().getDimension(R.dimen.diary_cover_image_height);

		// 파일 크기로 변환
		Bitmap resizeFileBitmap = Bitmap.createScaledBitmap(backgroundBitmap, fileWidth, fileHeight, true);

		// 이미지를 파일로 변환한다...
		getInstance().onMakeImageFile(diaryModel, isThumbCheck(thumnailPath), resizeThumnailBitmap, true);
		// Arguments are evaluated before the call, so isThumbCheck and isFileCheck run before
		// onMakeImageFile creates the folders. If a folder is missing at that moment,
		// createNewFile's IOException is only logged and the new path is still returned; the
		// callee then creates the folder and writes the file. Each call recycles its own resized
		// bitmap.
		getInstance().onMakeImageFile(diaryModel, isFileCheck(filePath), resizeFileBitmap, false);

	}

	// 썸네일 파일 체크 (없으면 새 경로로 파일 생성)
	private String isThumbCheck(String thumnailPath) {
		// A null thumnailPath makes new File throw NullPointerException, so callers must pass a
		// path, even one that does not exist yet.
		File thumnailFile = new File(thumnailPath);
		try {
			if (!thumnailFile.exists()) {
				// The new name joins the folder constant directly to the millisecond count with a
				// .png ending, with no separator added in between.
				thumnailPath = Constants.SAVE_SAMM_DIR_DIARY_THUMB + System.currentTimeMillis() + ".png";
				thumnailFile = new File(thumnailPath);
				thumnailFile.createNewFile();
			}
		} catch (IOException e) {
			Logger.e(e.getMessage());
		}
		// Returns the original path when the file exists, otherwise the new one, even if creating
		// it failed.
		return thumnailPath;
	}

	// 이미지 파일 체크 (없으면 새 경로로 파일 생성)
	private String isFileCheck(String filePath) {
		// Same rules as isThumbCheck, but for the full-size file under SAVE_SAMM_DIR_DIARY_FILE.
		File imageFile = new File(filePath);
		try {
			if (!imageFile.exists()) {
				filePath = Constants.SAVE_SAMM_DIR_DIARY_FILE + System.currentTimeMillis() + ".png";
				imageFile = new File(filePath);
				imageFile.createNewFile();
			}
		} catch (IOException e) {
			Logger.e(e.getMessage());
		}

		return filePath;
	}

	// 이미지 Crop Intent
	public Intent getCropIntent(Context context, Intent data, Uri cameraImageUri) throws Exception {

		// Run Crop Action
		Intent intent = new Intent("com.android.camera.action.CROP");
		// A gallery pick in data wins over the camera Uri. When both are null, the intent carries
		// no data and no type.
		if (data != null && data.getData() != null) { // 앨범에서 선택
			intent.setDataAndType(data.getData(), "image/*");
		} else if (cameraImageUri != null) {
			intent.setDataAndType(cameraImageUri, "image/*"); // 카메라로 찍은 이미지
		}

		// The aspect extras ask the crop activity for a 4:5 frame, and scale lets it resize the
		// result to that frame.
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 5);
		intent.putExtra("scale", true);
		// The intent is only built here; the caller is responsible for starting it and handling
		// the result.
		return intent;
	}
}
