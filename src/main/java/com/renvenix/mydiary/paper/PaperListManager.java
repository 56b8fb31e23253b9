package com.renvenix.mydiary.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.database.DatabaseManager;
import com.renvenix.mydiary.common.database.common.CommonCursor;
import com.renvenix.mydiary.common.database.common.DatabaseConstants;
import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.database.model.diary.DBUpdateDiaryPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBDeletePaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBInsertPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBSearchPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBSelectPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBUpdatePaperListModel;
import com.renvenix.mydiary.common.database.model.paper.DBUpdatePaperModel;
import com.renvenix.mydiary.common.database.model.tag.DBInsertTagModel;
import com.renvenix.mydiary.common.database.model.tag.TagModel;
import com.renvenix.mydiary.drop.DropModel;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperGroupModel;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 페이퍼 목록에서 쓰이는 유용한 함수들 및 상수들을 보유하는 클래스
 */
public class PaperListManager {
	
	/**
	 * 페이퍼 날짜 단위 타입 - 일 
	 */
	public static final String PAPER_DATE_TYPE_DAY 			= "D";
	/**
	 * 페이퍼 날짜 단위 타입 - 주 
	 */
	public static final String PAPER_DATE_TYPE_WEEK 		= "W";
	/**
	 * 페이퍼 날짜 단위 타입 - 월 
	 */
	public static final String PAPER_DATE_TYPE_MONTH 		= "M";
	
	/**
	 * These values are the type argument of getGroupList and the mode of SortComparator.
	 */
	public static final int 	PAPER_GROUP_TYPE_DATE 		= 1;
	public static final int 	PAPER_GROUP_TYPE_TAG 		= 2;
	public static final int 	PAPER_GROUP_TYPE_DATETYPE 	= 3;
	

	public static final String PAPER_SAMPLE_FILE_01	 		= "everydiary_sample_1";
	public static final String PAPER_SAMPLE_FILE_02	 		= "everydiary_sample_2";
	public static final String PAPER_SAMPLE_FILE_03	 		= "everydiary_sample_3";
	public static final String PAPER_SAMPLE_THUMNAIL_01		= "everydiary_sample_thumbnail_1";
	public static final String PAPER_SAMPLE_THUMNAIL_02		= "everydiary_sample_thumbnail_2";
	public static final String PAPER_SAMPLE_THUMNAIL_03		= "everydiary_sample_thumbnail_3";
	
	//Intent Data
	public static final String INTENT_CODE_PAPER_ISSEARCH 					= "isSearch";
	public static final String INTENT_CODE_PAPER_SEARCH_BEFORE_DATE 		= "beforeDate";
	public static final String INTENT_CODE_PAPER_SEARCH_AFTER_DATE 			= "afterDate";
	public static final String INTENT_CODE_PAPER_SEARCH_NOT_AFTER_DATE 		= "isNotAfterDate";
	public static final String INTENT_CODE_PAPER_SEARCH_BEFORE_ISCLREA 		= "isBeforeClrea";
	public static final String INTENT_CODE_PAPER_SEARCH_AFTER_ISCLREA 		= "isAfterClrea";
	public static final String INTENT_CODE_PAPER_TAG 						= "Tag";
	public static final String INTENT_CODE_ISDIARY_ADD 						= "isDiaryAdd";
	public static final String INTENT_CODE_INTRO_WRITE 						= "isIntroWrite";
	public static final String INTENT_CODE_PAPER_TITLE 						= "PaperTitle";
	public static final String INTENT_CODE_PAPER_PAGE_NUM 					= "PaperPageNum";
	public static final String INTENT_CODE_PAPER_IDX 						= "PaperIdx";
	public static final String INTENT_CODE_PAPER_TAG_PAPER 					= "TagPaper";
	public static final String INTENT_CODE_PAPER_FILE_PATH 					= "PaperPath";
	public static final String INTENT_CODE_PAPER_TAG_TITLE 					= "tagTitle";
	public static final String INTENT_CODE_PAPER_POSITION 					= "paperPosition";
	public static final String INTENT_CODE_PAPER_IDX_ARRAY 					= "tagIdxArray";
	
	/** 
	 * 편집하기 액티비티를 닫을때의 리퀘스트 코드
	 */
	public static final int REQUEST_EDIT_CLOSE 								= 101;
	/** 
	 * 페이퍼 액티비티를 닫을때의 리퀘스트 코드
	 */
	public static final int REQUEST_PAPER_ACTIVITY_CLOSE 					= 102;
	
	/** 
	 * 편집하기 액티비티를 종료하고 난 뒤에 리절트 코드 - 마무리
	 */
	public static final int RESULT_EDIT_DONE 								= 201;
	/** 
	 * 편집하기 액티비티를 종료하고 난 뒤에 리절트 코드 - 계속이어하기
	 */
	public static final int RESULT_RESUME_DONE 								= 202;

	private static PaperListManager instance = null;
	
	/**
	 * 그룹의 소팅 순서
	 */
	public HashMap<String, Integer> groupSortOrder = new HashMap<String, Integer>(){
		// The map is an anonymous HashMap subclass with an initializer block. HashMap is
		// Serializable, hence the serialVersionUID.
		private static final long serialVersionUID = 1L;

		{
			// A lower value sorts earlier in the DATETYPE grouping.
			put(PAPER_DATE_TYPE_MONTH,	0);
			put(PAPER_DATE_TYPE_WEEK,	1);
			put(PAPER_DATE_TYPE_DAY,	2);
		}
	};
	
	/**
	 * 썸네일 비트맵들 보관 변수
	 */
	public HashMap<String, SoftReference<Drawable>> thumnailMap = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Integer keys are kept in a HashMap; the lint hint to use SparseArray is suppressed.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, String> subjectMap = new HashMap<Integer, String>();
	
	private PaperListManager() {

	}
	
	/**
	 * Dispose
	 */
	public void dispose() {

		if(thumnailMap != null) {
			Iterator<SoftReference<Drawable>> thumbDrawableIterator = thumnailMap.values().iterator();
			if(thumbDrawableIterator != null) {
				while(thumbDrawableIterator.hasNext()) {
					// A soft reference may already be cleared. Its get() then returns null, which
					// fails instanceof and is skipped.
					Drawable thumbDrawable = thumbDrawableIterator.next().get();
					if(thumbDrawable instanceof BitmapDrawable) {
						((BitmapDrawable)thumbDrawable).getBitmap().recycle();
					}
				}
			}
			// After dispose, any drawable already handed out holds a recycled bitmap and must not
			// be drawn.
			thumnailMap.clear();
		}
	}
	
	/**
	 * 썸네일 이미지를 가져옴
	 * @param thumnailPath 설정된 썸네일의 경로
	 * @param context 이 함수를 호출하는 액티비티나 서비스 등의 Context
	 * @return 상황에 따라 메모리에서 가져오거나 파일에서 가져옴
	 */
	public Drawable getThumnailImage(String thumnailPath, Context context) {
		Drawable thumnailDrawable = null;
		
		// The soft reference can be cleared by the GC. A null drawable then falls through and the
		// file is decoded again.
		if(thumnailMap.get(thumnailPath) != null) {
			thumnailDrawable = thumnailMap.get(thumnailPath).get();
		}
		
		if(thumnailDrawable == null) {
			File thumbFile = new File(thumnailPath);
			
			if(thumbFile.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(thumnailPath);
				if(bitmap != null) {
					thumnailDrawable = new BitmapDrawable(context.getResources(), bitmap);
					
					// A drawable is cached only after a successful decode. A missing or
					// undecodable file returns null and caches nothing.
					thumnailMap.put(thumnailPath, new SoftReference<Drawable>(thumnailDrawable));
				}
			}
		}
		return thumnailDrawable;
	}
	
	/**
	 * 해당 썸네일맵 삭제
	 */
	public void removeThumnailImage(String thumnailPath) {
		
		// The entry is removed before its bitmap is recycled. Callers still holding this drawable
		// must stop using it.
		SoftReference<Drawable> soft = thumnailMap.remove(thumnailPath);
		if(soft != null && soft.get() instanceof BitmapDrawable) {
			((BitmapDrawable)soft.get()).getBitmap().recycle();
		}
	}
	
	/**
	 * 싱글톤
	 * @return 이 클래스 자신
	 */
	public static synchronized PaperListManager getInstance() {
		// Lazy singleton. The synchronized modifier on getInstance keeps two threads from creating
		// separate instances.
		if (instance == null) {
			instance = new PaperListManager();
		}
		return instance;
	}

	/**
	 * 주제맵 세팅
	 * @param context 이 함수를 호출하는 액티비티나 서비스 등의 Context
	 * @param arraySetting 어레이 셋팅
	 * @return x번째 방의 주제 이름 
	 */
	public String getSubjectMap(Context context, int arraySetting) {
		// The map is filled once, on first use, with array index as key. Later calls ignore
		// context. An index outside the array returns null.
		if(subjectMap.size() == 0) {
			String[] array = context.getResources().getStringArray(R.array.paper_subject_data);
			for(int i = 0; i < array.length; i++) {
				subjectMap.put(i, array[i]);
			}
		}
		String subject = subjectMap.get(arraySetting);
		return subject;
	}
	
	/**
	 * paper table select all
	 * @param listener 받아올 리스너의 기본형식대로
	 */
	public void getPaperListAll(final OnPaperListDBResultListener listener){
		
		DBSelectPaperModel DBselectModel = new DBSelectPaperModel(new ICommonDBModel.OnDBSelectionListener() {
			
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}
			
			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<PaperModel> paperList = new ArrayList<PaperModel>();
				
				// Each pass reads the current row before calling moveToNext, so the cursor must
				// sit on its first row when it is handed over.
				for(int i = 0; i < c.getCount(); i++){
					PaperModel model = new PaperModel();
					CommonCursor.PaperCursor.Holder holder = new CommonCursor.PaperCursor.Holder(c);
					model.setIdx(holder.getIdx());
					model.setDate(holder.getDate());
					model.setDateType(holder.getDateType());
					model.setSubjectKey(holder.getSubjectKey());
					model.setFilePath(holder.getFilePath());
					model.setThumnailPath(holder.getThumnailPath());
					model.setRegDate(holder.getRegDate());
					model.setModDate(holder.getModDate());
					model.setPageCount(holder.getPageCount());
					model.setWeather(holder.getWeather());
					model.setTag(holder.getTag());
					model.setPosition(holder.getPosition());
					
					// A tag list is built only for a non-empty tag string. Otherwise setTagList is
					// never called.
					if(model.getTag() != null && !model.getTag().equals("")){
						model.setTagList(getPaperTag(model.getTag(), model.getIdx()));
					}
					
					paperList.add(model);
					
					c.moveToNext();
				}
				listener.onSuccess(paperList);
			}
		});
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		// The what code pairs this model with its operation. Each method in this class sends a
		// different code.
		msg.what = DatabaseConstants.DATABASE_PAPER_SELECT_ALL;
		msg.obj = DBselectModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}
	
	/**
	 * paper idx sum
	 * @param listener 받아올 리스너의 기본형식대로
	 */
	public void getPaperListAllCount(final OnPaperListDBResultListener listener){
		
		DBSelectPaperModel DBselectModel = new DBSelectPaperModel(new ICommonDBModel.OnDBSelectionListener() {
			
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}
			
			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<Integer> dataList = new ArrayList<Integer>();
					
				// The count query returns a single PAPER_COUNT column. It reaches the listener as
				// a one-element list.
				dataList.add(c.getIntCol("PAPER_COUNT"));
				listener.onSuccess(dataList);
			}
		});
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_PAPER_SELECT_ALL_COUNT;
		msg.obj = DBselectModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}


	/**
	 * paper table select by idx
	 * @param idx _ID
	 * @param listener 받아올 리스너의 기본형식대로
	 */
	public void getPaperListByIdx(int idx, final OnPaperListDBResultListener listener){
		
		DBSelectPaperModel DBModel = new DBSelectPaperModel(new ICommonDBModel.OnDBSelectionListener() {
			
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}
			
			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<PaperModel> paperList = new ArrayList<PaperModel>();
					
				for(int i = 0; i < c.getCount(); i++){
					PaperModel model = new PaperModel();
					CommonCursor.PaperCursor.Holder holder = new CommonCursor.PaperCursor.Holder(c);
					model.setIdx(holder.getIdx());
					model.setDate(holder.getDate());
					model.setDateType(holder.getDateType());
					model.setSubjectKey(holder.getSubjectKey());
					model.setFilePath(holder.getFilePath());
					model.setThumnailPath(holder.getThumnailPath());
					model.setRegDate(holder.getRegDate());
					model.setModDate(holder.getModDate());
					model.setPageCount(holder.getPageCount());
					model.setWeather(holder.getWeather());
					model.setTag(holder.getTag());
					model.setPosition(holder.getPosition());
					
					if(model.getTag() != null && !model.getTag().equals("")){
						model.setTagList(getPaperTag(model.getTag(), model.getIdx()));
					}
					
					paperList.add(model);
					
					c.moveToNext();
				}
				listener.onSuccess(paperList);
			}
		});
		// The select is narrowed to this paper idx.
		DBModel.setItem(idx);
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_PAPER_SELECT_BY_IDX;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	/**
	 * 태그를 ;&_;_& 을 구분자로 분리하여 TagModel 타입으로 리턴해줌
	 * @param tag 설정된 태그 문자열
	 * @param idx 설정된 페이퍼 인덱스
	 * @return 태그 문자열을 분리하여 리턴한 태그 모델
	 */
	private ArrayList<TagModel> getPaperTag(String tag, int idx){
		ArrayList<TagModel> tagList = new ArrayList<TagModel>();
		
		// The separator is used as a regex, but none of its characters are special, so it splits
		// literally. For example, "a;&_;_&b" gives ["a", "b"]. Trailing empty pieces are dropped.
		String[] tagArray = tag.split(";&_;_&");
		for(int j = 0; j < tagArray.length; j++){
			TagModel tagModel = new TagModel();
			tagModel.setTag(tagArray[j]);
			tagModel.setPaperIdx(idx);
			
			tagList.add(tagModel);
		}
		return tagList;
	}
	
	/**
	 * paper table select by diary idx
	 * @param diaryIdx 다이어리 인덱스
	 * @param listener 받아올 리스너의 기본형식대로
	 */
	public void getPaperListByDiaryIdx(int diaryIdx, final OnPaperListDBResultListener listener){
		
		DBSelectPaperModel DBselectModel = new DBSelectPaperModel(new ICommonDBModel.OnDBSelectionListener() {
			
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}
			
			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<PaperModel> paperList = new ArrayList<PaperModel>();
				
				for(int i = 0; i < c.getCount(); i++){
					PaperModel model = new PaperModel();
					CommonCursor.PaperCursor.Holder holder = new CommonCursor.PaperCursor.Holder(c);
					model.setIdx(holder.getIdx());
					model.setDate(holder.getDate());
					model.setDateType(holder.getDateType());
					model.setSubjectKey(holder.getSubjectKey());
					model.setFilePath(holder.getFilePath());
					model.setThumnailPath(holder.getThumnailPath());
					model.setRegDate(holder.getRegDate());
					model.setModDate(holder.getModDate());
					model.setPageCount(holder.getPageCount());
					model.setWeather(holder.getWeather());
					model.setTag(holder.getTag());
					model.setPosition(holder.getPosition());
					
					if(model.getTag() != null && !model.getTag().equals("")){
						model.setTagList(getPaperTag(model.getTag(), model.getIdx()));
					}
					
					paperList.add(model);
					
					c.moveToNext();
				}
				listener.onSuccess(paperList);
			}
		});
		// The select is narrowed to papers of this diary idx.
		DBselectModel.setItem(diaryIdx);
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_PAPER_SELECT_BY_DIARY;
		msg.obj = DBselectModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	/**
	 * paper table insert
	 * @param diaryList 인설트할 PaperModel이 든 Arraylist
	 * @param listener 받아올 리스너의 기본형식대로
	 */
	public void setPaperListInsert(ArrayList<PaperModel> diaryList, final OnPaperListDBResultListener listener) {
		
		DBInsertPaperModel DBmodel = new DBInsertPaperModel(new ICommonDBModel.OnDBExecutionListener() {
			
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}
			
			@Override
			public void onDBExecution(long id) {
				
				ArrayList<PaperModel> diaryList = new ArrayList<PaperModel>();
				PaperModel diaryModel = new PaperModel();
				// The long row id is narrowed to int. The listener gets a single PaperModel
				// carrying only that idx.
				diaryModel.setIdx((int) id);
				diaryList.add(diaryModel);
				listener.onSuccess(diaryList);
			}
		});
		
		DBmodel.setItemModel(diaryList);
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_PAPER_INSERT;
		msg.obj = DBmodel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}
	
	/**
	 * 디비로부터 페이퍼 삭제
	 * @param idxs 삭제할 파퍼의 인덱스들
	 * @param listener 받아올 리스너의 기본형식대로
	 */
	public void setPaperDeleteByIDX(ArrayList<String> idxs, final OnPaperListDBResultListener listener){
		
		DBDeletePaperModel DBmodel = new DBDeletePaperModel(new ICommonDBModel.OnDBExecutionListener() {
			
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}
			
			@Override
			public void onDBExecution(long id) {
				// Success passes null rather than a list, so listeners must accept a null result.
				listener.onSuccess(null);
			}
		});
		
		DBmodel.setItemModel(idxs);
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_PAPER_DELETE_BY_IDX;
		msg.obj = DBmodel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}
	
	/**
	 * 디비로부터 페이퍼 업데이트를 할때 쓰이는 함수
	 * @param model 하나만 업데이트할 페이퍼 모델
	 * @param listener 리스너의 기본
	 */
	public void setPaperUpdateByIdx(PaperModel model, final OnPaperListDBResultListener listener){
		
		DBUpdatePaperModel DBModel = new DBUpdatePaperModel(new ICommonDBModel.OnDBExecutionListener() {
			
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}
			
			@Override
			public void onDBExecution(long id) {
				// As with the other execution calls, success carries no data.
				listener.onSuccess(null);
			}
		});
		
		DBModel.setModel(model);
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_PAPER_UPDATE_BY_IDX;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
		
	}
	
	/**
	 * 디비로부터 페이퍼 업데이트를 할때 쓰이는 함수
	 * @param model 여러개의 업데이트를 할 페이퍼 모델 리스트
	 * @param listener 리스너의 기본
	 */
	public void setPaperUpdateByIdx(ArrayList<PaperModel> model, final OnPaperListDBResultListener listener){
		
		DBUpdatePaperListModel DBModel = new DBUpdatePaperListModel(new ICommonDBModel.OnDBExecutionListener() {
			
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}
			
			@Override
			public void onDBExecution(long id) {
				listener.onSuccess(null);
			}
		});
		
		// The whole list is handed over in one message, and the listener fires once.
		DBModel.setModelList(model);
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_PAPER_LIST_UPDATE_BY_IDX;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
		
	}
	
	/**
	 * 데이터베이스로태그 밀어넣기
	 * @param tagList 밀어넣고자 하는 태그리스트
	 * @param listener 리스너의 기본
	 */
	public void setInsertTag(ArrayList<TagModel> tagList, final OnPaperListDBResultListener listener){
		
		DBInsertTagModel DBModel = new DBInsertTagModel(new ICommonDBModel.OnDBExecutionListener() {
			
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}
			
			@Override
			public void onDBExecution(long id) {
				listener.onSuccess(null);
			}
		});
		
		DBModel.setItemModel(tagList);
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_TAG_INSERT;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
		
	}
	
	/**
	 * 데이터베이스로부터 다이어리 페이퍼 포지션을 업데이트 시켜주는 함수
	 * @param modelList 업데이트하고자 하는 페이퍼 모델 리스트
	 * @param listener 리스너의 기본
	 */
	public void setUpdateDiaryPaperPosition(ArrayList<DiaryPaperModel> modelList, final OnPaperListDBResultListener listener){
		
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
		
		DBModel.setItemModel(modelList);
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DIARY_PAPER_POSITION_UPDATE;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}
	
	/**
	 * 디비로부터 리스트를 만들어서 분류된 곳으로 가르키게 하는 함수
	 * @param context 액티비티등 현재 context
	 * @param groupList 내부에 채우지 못한 그룹 리스트
	 * @param dataList 디비로부터 가져온 리스트
	 * @param type 현재 글로벌로 선언된 그룹리스트의 값 중의 1가지
	 * @return 해당하는 타입으로 분류된 그룹 리스트
	 */
	public ArrayList<PaperGroupModel> getGroupList(Context context, ArrayList<PaperGroupModel> groupList, ArrayList<PaperModel> dataList, int type){
		// The caller's list is cleared and refilled in place. The same instance is returned.
		groupList.clear();
		
		for(int i = 0; i < dataList.size(); i++){
			// The loop position i becomes the id of any group this paper creates.
			setGroupChild(context, groupList, dataList.get(i), type, i);
		}
		if(type == PAPER_GROUP_TYPE_TAG){
			Collections.sort(groupList, new GroupSortComparator());

			for(int i = 0; i < groupList.size(); i++){
				// Groups are sorted by title first. Then the group for untagged papers (titled
				// with the common_23 string in setGroupChild) is moved to index 0, whatever its
				// alphabetical place.
				if(groupList.get(i).getTitle().equals(context.getString(R.string.common_23))){
					PaperGroupModel groupModel = groupList.remove(i);
					groupList.add(0, groupModel);
				}
			}
		} else if(type == PAPER_GROUP_TYPE_DATETYPE) {
			
			for(int i = 0; i < groupList.size(); i++) {
				// The last i+1 slots are already settled after i passes, so the inner bound
				// shrinks. Moving element j to j+1 with remove/add is an adjacent swap.
				for(int j = 0; j < groupList.size() - (i+1); j++) {
					// Bubble pass ordered by groupSortOrder, which puts month first, then week,
					// then day. Every group title must be a key of groupSortOrder; a missing key
					// makes get() return null, and unboxing it throws.
					if(groupSortOrder.get(groupList.get(j).getTitle()) > groupSortOrder.get(groupList.get(j + 1).getTitle())) {
						PaperGroupModel paperGroupModel = groupList.remove(j);
						groupList.add(j+1, paperGroupModel);
					}
				}
			}
		}
		return groupList;
	}
	
	/**
	 * 분류된 목록에서 나올수 있는 그룹모델에 패람과 비교해서 그에 맞는 타입을 만들어준다. 페람이 월과 같이 같는지 등등의 비교를 해줌으로써 새로 만들어야 하는지 아닌지 판별해줌 
	 * @param context 액티비스등의 현재 context
	 * @param groupList 분류된 그룹모델
	 * @param paperModel 비교할 페이퍼 모델
	 * @param type {@link #getGroupList(Context, ArrayList, ArrayList, int)} type params
	 * @param index 분류상 인덱스의 값이 필요해서 쓰는 인트값
	 */
	private void setGroupChild(Context context, ArrayList<PaperGroupModel> groupList, PaperModel paperModel, int type, int index){
		
		if(type == PAPER_GROUP_TYPE_TAG){
			ArrayList<TagModel> tagList = paperModel.getTagList(); 
			// The paper's tags are copied so that removing matched tags below leaves the paper's
			// own tag list unchanged.
			ArrayList<TagModel> tagCopyList = new ArrayList<TagModel>();
			
			if(tagList != null){
				for(int i = 0; i < tagList.size(); i++){
					tagCopyList.add(tagList.get(i));
				}
			}
			
			// A paper without tags still gets one pseudo-tag, so it lands in the common_23 group
			// and is never dropped from the tag view.
			if(tagCopyList.size() == 0){
				TagModel tagModel = new TagModel();
				tagModel.setTag(context.getString(R.string.common_23));
				tagCopyList.add(tagModel);
			}
			
			for(int i = 0; i < groupList.size(); i++){
				for(int j = 0; j < tagCopyList.size(); j++){
					
					String tag = tagCopyList.get(j).getTag();
					if(tag.equals(groupList.get(i).getTitle())){
						groupList.get(i).getPaperModel().add(paperModel);

						// A tag that has found its existing group is removed, so it does not also
						// create a new group. j-- keeps the loop from skipping the element that
						// shifts into slot j.
						tagCopyList.remove(tagCopyList.get(j));
						j--;
					}
				}
			}
			
			// Only tags that matched no existing group are left here. Each one opens a new group
			// that holds this paper.
			for(int i = 0; i < tagCopyList.size(); i++){
				PaperGroupModel groupModel = new PaperGroupModel();
				groupModel.setPaperModel(new ArrayList<PaperModel>());
				// A group's id is the dataList index of the paper that first created it.
				groupModel.setId(index);
				groupModel.setTitle(tagCopyList.get(i).getTag());
				groupModel.setGroupType(type);
				groupModel.getPaperModel().add(paperModel);
				
				groupList.add(groupModel);
			}
		} else {
		
			for(int i = 0; i < groupList.size(); i++){
				switch(type){
					case PAPER_GROUP_TYPE_DATE : 
						if(setGroupChildTypeDate(groupList.get(i), paperModel)){
							// Only the first matching group receives the paper. If none matches, a
							// new group is built below.
							return;
						}
						break;
						
					case PAPER_GROUP_TYPE_DATETYPE :
						if(setGroupChildTypeType(groupList.get(i), paperModel)) {
							return;
						}
						break;
				}
			}
			
			PaperGroupModel groupModel = new PaperGroupModel();
			groupModel.setPaperModel(new ArrayList<PaperModel>());
			groupModel.setId(index);
			
			// Type values other than DATE and DATETYPE leave the new group's title unset.
			switch(type){
				case PAPER_GROUP_TYPE_DATE : 
					// In date mode the title holds the first paper's millisecond date as text.
					// setGroupChildTypeDate parses it back with Long.valueOf, so the title must
					// stay numeric.
					groupModel.setTitle(String.valueOf(paperModel.getDate()));
					break;
					
				case PAPER_GROUP_TYPE_DATETYPE :
					groupModel.setTitle(paperModel.getDateType());
					break;
			}
			
			groupModel.setGroupType(type);
			groupModel.getPaperModel().add(paperModel);
			
			groupList.add(groupModel);
		} 
	}
	
	/**
	 * setGroupChild 의 type이 PAPER_GROUP_TYPE_DATE 일때 쓰는 함수
	 * (같은 연도와 월이면 해당 그룹에 추가)
	 */
	private boolean setGroupChildTypeDate(PaperGroupModel groupModel, PaperModel paperModel){
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(paperModel.getDate());
		
		Calendar groupTitle = Calendar.getInstance();
		// The two dates are compared by year and month in the default time zone. Two papers in the
		// same calendar month share a group, even when their days differ.
		groupTitle.setTimeInMillis(Long.valueOf(groupModel.getTitle()));
		
		if(c.get(Calendar.YEAR) == groupTitle.get(Calendar.YEAR) && 
			c.get(Calendar.MONTH) == groupTitle.get(Calendar.MONTH)){
			groupModel.getPaperModel().add(paperModel);
			
			return true;
		} 
		
		return false;
	}
	
	/**
	 * setGroupChild 의 type이 PAPER_GROUP_TYPE_DATETYPE 일때 쓰는 함수
	 */
	private boolean setGroupChildTypeType(PaperGroupModel groupModel, PaperModel paperModel){
		
		// The paper's dateType must be non-null here. The group title in this mode is a date type
		// string such as "M".
		if(paperModel.getDateType().equals(groupModel.getTitle())) {
			groupModel.getPaperModel().add(paperModel);
			
			return true;
		} 
		
		return false;
		
	}
	
	/**
	 * 인텐트로부터 해당 아이템 값들을 패람로해서 디비에서 쓰일수 있는 모델로 변환시켜주는 함수
	 * @param intent 인설트하고자 하는 인텐트
	 * @param isDBInsert 디비 인설션 여부 (현재 사용되지 않음)
	 * @return 파라미터에서 정해진데로 타입이 변환된 PaperModel
	 */
	public PaperModel getIntentData(Intent intent, boolean isDBInsert){
		PaperModel model = new PaperModel();
		
		// Missing extras default to -1, except page_count, which defaults to 1. The keys must
		// match those written by setIntentData.
		model.setIdx(intent.getIntExtra("idx", -1));
		model.setDate(intent.getLongExtra("show_date", -1));
		model.setDateType(intent.getStringExtra("date_type"));
		model.setSubjectKey(intent.getIntExtra("subject_key", -1));
		model.setFilePath(intent.getStringExtra("file_path"));
		model.setRegDate(intent.getLongExtra("reg_date", -1));
		model.setModDate(intent.getLongExtra("mod_date", -1));
		model.setThumnailPath(intent.getStringExtra("thumnail_path"));
		model.setPageCount(intent.getIntExtra("page_count", 1));
		model.setWeather(intent.getStringExtra("weather_data"));
		model.setTag(intent.getStringExtra("tag_data_str"));
		
		String[] tagArray = intent.getStringArrayExtra("tag_data");
		if(tagArray != null){
			ArrayList<TagModel> tagList = new ArrayList<TagModel>();
			
			for(int i = 0; i < tagArray.length; i++){
				TagModel tagModel = new TagModel();
				tagModel.setTag(tagArray[i]);
				tagList.add(tagModel);
			}
			model.setTagList(tagList);
		}
		
		return model;
	}



	/**
	 * 인텐트로부터 해당 아이템 값들을 패람로해서 디비에서 쓰일수 있는 모델로 변환시켜주는 함수
	 * @param paperModel 인텐트로 정해질 값들
	 * @param strArray 어레이로 정해질 값들
	 * @return 인텐트에 값들이 들어간 인텐트
	 */
	public Intent setIntentData(PaperModel paperModel, String[] strArray){
		// The extra keys mirror getIntentData. A null strArray yields a null tag_data extra.
		Intent intent = new Intent();
		
		intent.putExtra("idx", paperModel.getIdx());
		intent.putExtra("show_date", paperModel.getDate());
		intent.putExtra("date_type", paperModel.getDateType());
		intent.putExtra("subject_key", paperModel.getSubjectKey());
		intent.putExtra("file_path", paperModel.getFilePath());
		intent.putExtra("reg_date", paperModel.getRegDate());
		intent.putExtra("mod_date", paperModel.getModDate());
		intent.putExtra("thumnail_path", paperModel.getThumnailPath());
		intent.putExtra("page_count", paperModel.getPageCount());
		intent.putExtra("weather_data", paperModel.getWeather());
		intent.putExtra("weather_data", paperModel.getWeather());
		intent.putExtra("tag_data_str", paperModel.getTag());
		
		intent.putExtra("tag_data", strArray);
		return intent;
	}
	
	/**
	 * 해당 디비로부터 일자를 기준으로 뽑아냄
	 * @param dateFrom 시작 날짜(날자선정)
	 * @param dateTo 종료 날짜(날자선정)
	 * @param listener 리스너의 기본
	 */
	public void getPaperSearchByDate(long dateFrom, long dateTo, final OnPaperListDBResultListener listener){
		
		DBSearchPaperModel DBModel = new DBSearchPaperModel(new ICommonDBModel.OnDBSelectionListener() {
			
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}
			
			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<PaperModel> dataList = new ArrayList<PaperModel>();
				
				for(int i = 0; i < c.getCount(); i++){
					PaperModel model = new PaperModel();
					CommonCursor.PaperCursor.Holder holder = new CommonCursor.PaperCursor.Holder(c);
					model.setIdx(holder.getIdx());
					model.setDate(holder.getDate());
					model.setDateType(holder.getDateType());
					model.setSubjectKey(holder.getSubjectKey());
					model.setFilePath(holder.getFilePath());
					model.setThumnailPath(holder.getThumnailPath());
					model.setRegDate(holder.getRegDate());
					model.setModDate(holder.getModDate());
					model.setPageCount(holder.getPageCount());
					model.setWeather(holder.getWeather());
					model.setTag(holder.getTag());
					model.setPosition(holder.getPosition());
					
					if(model.getTag() != null && !model.getTag().equals("")){
						model.setTagList(getPaperTag(model.getTag(), model.getIdx()));
					}
					
					dataList.add(model);
					
					c.moveToNext();
				}
				listener.onSuccess(dataList);
			}
		});
		
		// dateFrom is passed as the before date and dateTo as the after date.
		DBModel.setBeforeDate(dateFrom);
		DBModel.setAfterDate(dateTo);
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_PAPER_SEARCH_BY_DATE;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}
	
	/**
	 * 해당 디비로부터 일자를 기준으로 뽑아낸 총갯수를 리턴해줌
	 * @param dateFrom 시작 날짜(날자선정)
	 * @param dateTo 종료 날짜(날자선정)
	 * @param listener 리스너의 기본
	 */
	public void getPaperSearchCountByDate(long dateFrom, long dateTo, final OnPaperListDBResultListener listener){
		
		DBSearchPaperModel DBModel = new DBSearchPaperModel(new ICommonDBModel.OnDBSelectionListener() {
			
			@Override
			public void onFailure(Exception e) {
				listener.onFail(e);
			}
			
			@Override
			public void onDBSelection(CommonCursor c) {
				ArrayList<Integer> dataList = new ArrayList<Integer>();
					
				dataList.add(c.getIntCol("PAPER_COUNT"));
				listener.onSuccess(dataList);
			}
		});
		
		// Same date mapping as getPaperSearchByDate. Only the count column is read back.
		DBModel.setBeforeDate(dateFrom);
		DBModel.setAfterDate(dateTo);
		
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_PAPER_SEARCH_COUNT_BY_DATE;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}
	
	
	/**
	 * 디비로부터 삭제가 일어나고 이에 해당 폴더에 대해 파일이 삭제가 되어야할 때 쓸 수 있는 함수
	 * @param deleteFilePath 삭제할 파일의 경로(컬럼)
	 * @param deleteThumnailPath 삭제할 썸네일 경로(컬럼)
	 * @param thumnailMap 삭제할 썸네일이 있을 경우 해당 HashMap을 받아서 해제가 가능하게 한다.
	 */
	public void onDeleteBitmapRecycle(String deleteFilePath, String deleteThumnailPath, HashMap<String, SoftReference<Drawable>> thumnailMap) {
		
		if(deleteFilePath != null){
			// Several paths may be joined with '?'. The '?' is escaped because split takes a regex
			// and a bare ? is a quantifier. "x.png?y.png" deletes two files. The result of
			// delete() is ignored, so missing files are skipped silently.
			String[] deleteFilePathArray = deleteFilePath.split("\\?");
			
			for(int i = 0; i < deleteFilePathArray.length; i++){
				File file = new File(deleteFilePathArray[i]);
				file.delete();
			}
		}
		
		if(deleteThumnailPath != null){
			String[] deleteThumnailPathArray = deleteThumnailPath.split("\\?");
			
			for(int i = 0; i < deleteThumnailPathArray.length; i++){
				File file = new File(deleteThumnailPathArray[i]);
				file.delete();
			}
		}
		
		if(thumnailMap != null){
			// The cache is looked up by the whole thumbnail string, not by the split parts. An
			// entry is released only if it was stored under that exact key. The cached drawable is
			// cast to BitmapDrawable.
			if(thumnailMap.get(deleteThumnailPath) != null){
				SoftReference<Drawable> soft = thumnailMap.get(deleteThumnailPath);
				Drawable draw = soft.get();
				if(draw != null){
					Bitmap beforeBitmap = ((BitmapDrawable)draw).getBitmap();
					if(beforeBitmap != null){
						beforeBitmap.recycle();
						// The entry is removed only after its bitmap was recycled. A cleared soft
						// reference leaves the entry in the map.
						thumnailMap.remove(deleteThumnailPath);
					}
				}
			}
		}
	}
	
	/**
	 * Drop's list sorting class(날짜 내림차순으로 수행됨)
	 */
	public static class DropSortComparator implements Comparator<DropModel>{
		/** 
		 * 이 두 개의 값에서 더 큰값, 작은가아니면 같은값의 비교하여 오름차순이면 오른쪽으로 그 반대면 왼쪽으로 값을 보낸다.(Sorting Algo.)
		 * 
		 * @param lhs DropModel이 들어갈 왼쪽 값
		 * @param rhs DropModel이 들어갈 오른쪽 값
		 * @return 왼쪽이 큰값이면 -1, 아니면 오른쪽으로 값을 보냄
		 */
		@Override
		public int compare(DropModel lhs, DropModel rhs) {
			// Newer dates come first. Equal dates give 0.
			int ret = -1;
			
			// Every element must actually be a PaperModel, or the cast throws ClassCastException.
			if(((PaperModel)lhs).getDate() > ((PaperModel)rhs).getDate()){
				ret = -1;
			} else if(((PaperModel)lhs).getDate() < ((PaperModel)rhs).getDate()){
				ret = 1;
			} else {
				ret = 0;
			}
			
			return ret;
		}
	}
	
	/**
	 * Sort Comparator
	 */
	public static class SortComparator implements Comparator<PaperModel>{
		
		private int mode = -1;
		
		public SortComparator(){
			
		}
		
		public SortComparator(int mode){
			this.mode = mode;
		}
		
		/**
		 * 소팅 모드를 배정할때 사용
		 * @param mode {@link PaperListManager#PAPER_GROUP_TYPE_DATE}
		 */
		public void setMode(int mode){
			this.mode = mode;
		}
		
		/** 
		 * 이 두 개의 값에서 더 큰값, 작은가아니면 같은값의 비교하여 오름차순이면 오른쪽으로 그 반대면 왼쪽으로 값을 보낸다.(Sorting Algo.)
		 * 
		 * @param lhs PaperModel이 들어갈 왼쪽 값
		 * @param rhs PaperModel이 들어갈 오른쪽 값
		 * @return 왼쪽이 큰값이면 -1, 아니면 오른쪽으로 값을 보냄
		 */
		@Override
		public int compare(PaperModel lhs, PaperModel rhs) {
			
			int ret = -1;
			
			// A mode of -1 means unset. The first compare switches it to date mode, and it stays
			// there.
			if(mode == -1){
				mode = PAPER_GROUP_TYPE_DATE;
			}
			
			// Modes other than PAPER_GROUP_TYPE_DATE leave ret at -1 for every pair.
			switch(mode){
				
				case PAPER_GROUP_TYPE_DATE : 
					// Newer dates sort first. Equal dates give 0.
					if(lhs.getDate() > rhs.getDate()){
						ret = -1;
					} else if(lhs.getDate() < rhs.getDate()){
						ret = 1;
					} else {
						ret = 0;
					}
					break;
			}
			
			return ret;
		}
	}
	
	/**
	 * Group sort class
	 */
	public static class GroupSortComparator implements Comparator<PaperGroupModel>{
		
		/**
		 * 이 두 개의 값에서 더 큰값, 작은가아니면 같은값의 비교하여 오름차순이면 오른쪽으로 그 반대면 왼쪽으로 값을 보낸다.(Sorting Algo.)
		 * 
		 * @param lhs PaperGroupModel이 들어갈 왼쪽 값
		 * @param rhs PaperGroupModel이 들어갈 오른쪽 값
		 * @return 제목의 사전순 비교 결과
		 */
		@Override
		public int compare(PaperGroupModel lhs, PaperGroupModel rhs) {
			// Case-sensitive lexicographic order. Both titles must be non-null.
			return lhs.getTitle().compareTo(rhs.getTitle());
		}
	}

}
