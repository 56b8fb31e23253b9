package com.renvenix.mydiary.common;

import android.os.Environment;

import com.renvenix.mydiary.common.application.GlobalApplication;

/**
 * 상수 보관 class
 * 
 * <pre>
 *      사용 방법: Constants.VALUE 형태로 사용
 *      값스는 String 또는 int형으로 사용
 * </pre>
 * 
 */
public class Constants {

	/**
	 * Every path constant below is computed once, when this class is first loaded, from
	 * GlobalApplication.getInstance(), so Constants must not be touched before that instance
	 * exists. Only the backup folder and SAVE_SAMM_DIR_TEMP lie on external storage; the other
	 * paths sit under the app's files directory.
	 */
	public final static String SHARED_PREFERENCES_SORT_TYPE = "SORT_TYPE";
	/**
	 * 오늘 날짜 리스트 페이지를 보여줬는지 체크
	 */
	public final static String SHARED_PREFERENCES_DIARY_SHOW_TYPE = "DIARY_SHOW_TYPE";
	/**
	 * 마지막 백업 날짜
	 */
	public final static String SHARED_PREFERENCES_BACKUP_DATE = "BACKUP_DATE";
	/**
	 * 마지막 복원 날짜
	 */
	public final static String SHARED_PREFERENCES_RESTORE_DATE = "RESTORE_DATE";
	/**
	 * 마켓별 샘플 데이터 Insert 구분값 <br>
	 * 처음 설치시 샘플 테이터를 Insert 혹은 Update 하기 위함.
	 */
	public final static String SHARED_PREFERENCES_SAMPLE_INSERT_CHECK = "SAMPLE_INSERT_CHECK";
	/**
	 * Marks the sample data update, alongside SAMPLE_INSERT_CHECK for the first insert.
	 */
	public final static String SHARED_PREFERENCES_SAMPLE_UPDATE_CHECK = "SAMPLE_UPDATE_CHECK";

	/**
	 * One-character separator inside saved path strings; a path that itself contains "?" would
	 * split in the wrong place.
	 */
	public final static String SAVE_PATH_SPLIT_STRING = "?";

	/** 단어 분리  */
    public final static String TAG_SPLITE_STRING = ";&_;_&";

    /**
	 * 편집화면 에서 정식 저장시 사진 파일 저장 경로(배경사진)
	 */
	public final static String SAVE_SAMM_DIR_DIARY_THUMB = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/diary/thumb/";
	/**
	 * 편집화면 에서 정식 저장시 사진 파일 저장 경로
	 */
	public final static String SAVE_SAMM_DIR_DIARY_FILE = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/diary/file/";
	/**
	 * 편집화면 에서 백업 저장시 사진 파일 저장 경로
	 */
	public final static String SAVE_SAMM_DIR_BACKUP_FILE = Environment
			.getExternalStorageDirectory() + "/daylog/";
	/**
	 * 편집화면 에서 파일 저장시 루트 경로
	 */
	public final static String SAVE_SAMM_DIR = GlobalApplication.getInstance().getFilesDir() + "/.diary/";
	/**
	 * 편집화면 에서 임시 저장시 사진 파일 저장 경로
	 */
	public final static String SAVE_SAMM_DIR_EDIT_TEMP = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/editTemp";
	/**
	 * 편집화면 에서 임시 저장시 편집 아이템 Thum 파일 저장 경로
	 */
	public final static String SAVE_SAMM_DIR_EDIT_THUMB_TEMP = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/editThumbTemp";
	/**
	 * 편집화면 에서 임시 저장시 사진 파일 저장 경로
	 */
	public final static String SAVE_SAMM_DIR_TEMP = Environment
			.getExternalStorageDirectory() + "/.diary/temp";
	/**
	 * 일기정식저장 파일 저장 경로
	 */
	public final static String SAVE_SAMM_DIR_SAVE = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/save";
	/**
	 * 배경 Resource 경로
	 */
	public final static String SAVE_SAMM_DIR_BG = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/bgRes";
	/**
	 * 배경 Thumb Resource 경로
	 */
	public final static String SAVE_SAMM_DIR_THUMB = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/thumb";
	/**
	 * 서버, 데이터베이스 Resource 저장 경로
	 */
	public final static String SAVE_SAMM_DIR_RESOURCE = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/resdata";
	/**
	 * 템플릿 정식저장 파일 저장 경로
	 */
	public final static String SAVE_SAMM_DIR_TEMPLATE_SAVE = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/template";
	/**
	 * 템플릿 정식저장 Thumb 파일 저장 경로
	 */
	public final static String SAVE_SAMM_DIR_TEMPLATE_THUMB = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/template/thumb";

	/**
	 * 다운로드 받는 BG Resource 경로
	 * 
	 */
	public final static String SAVE_SAMM_DIR_BG_ITEM = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/bgItem";
	/**
	 * 다운로드 받는 Sticker Resource 경로
	 * 
	 */
	public final static String SAVE_SAMM_DIR_STIKER_ITEM = GlobalApplication.getInstance().getFilesDir()
			+ "/.diary/stikerItem";

	/**
	 * Intent extra keys shared by the edit canvas screen and its callers; both sides must use the
	 * same string.
	 */
	public final static String EDIT_SCANVAS_SAVE_MODE = "save_paper";
	public final static String EDIT_SCANVAS_SAVE_DIARY_POSITION = "diary_position";
	public final static String EDIT_SCANVAS_TEMPLATE_START = "template_start";

	/**
	 * Extra key carrying the last page position of the diary paper.
	 */
	public final static String EDIT_SCANVAS_SAVE_DIARY_PAPER_LAST_POSITION = "diary_paper_last_position";

	// intent 코드 string
	public final static String INTENT_CODE_PAPER_FILE_PATH = "pageFilePath";
	/**
	 * Extra keys for the file path and page number of a paper page.
	 */
	public final static String INTENT_CODE_PAPER_PAGE_NUM = "pageNum";

	// startActivityForResult code
	/** 편집 Activity 다이얼로그 결과 **/
	public static final int REQUEST_EDIT_SCANVAS_DIALOG_RESULT = 111;
	/** 편집 Activity 복제 결과 **/
	public static final int REQUEST_EDIT_SCANVAS_ClONE_RESULT = 112;
	/** 편집 Activity 정식 저장 파일 결과 **/
	public static final int REQUEST_EDIT_SAVE_RESULT = 113;
	/** 편집 Activity 정식 저장 다이얼 파일 결과 **/
	public static final int REQUEST_EDIT_SAVE_DIALOG_RESULT = 440;
	/** 편집 Activity 일기 보관 파일 결과 **/
	public static final int REQUEST_EDIT_SCANVAS_STORE_RESULT = 114;
	/** 편집 Activity 일기 보관 파일 결과 **/
	public static final int REQUEST_EDIT_SCANVAS_PUT_IN = 209;

	/** 편집 Activity 사진 찍기를 통한 결과 **/
	public static final int REQUEST_EDIT_SCANVAS_GET_CAMERA = 210;
	/** 편집 Activity 갤러리를 통한 결과 **/
	public static final int REQUEST_EDIT_SCANVAS_GET_IMAGE = 211;

	/** 템플릿 Activity 정식 저장 파일 결과 **/
	public static final int REQUEST_EDIT_TEMPLATE_RESULT = 430;
	/** 리스트 Actvity 액티비티 결과 **/
	public static final int REQUEST_LOCK_RESULT = 400;

	/** 설정 Actvity 액티비티 결과 **/
	public static final int REQUEST_LOCK_SET_RESULT = 410;

	/** 잠금 설정 &개인정보 설정 **/
	public static final int REQUEST_LOCK_NEW_SET_RESULT = 420;
	/** 파일 선택 액티비티 **/
	public static final int FILE_LIST_ACTIVITY_REQUEST = 300;
	/** 저장되는 파일 확장자 **/
	public static final String SAVED_FILE_EXTENSION = "png";
	/** 이미지 입력방법, 0이면 카메라 저장 1이면 사진 **/
	public static final int INPUT_IMAGE_CAMERA = 0;
	/**
	 * Same numbering as the comment above: 0 is camera, 1 is gallery.
	 */
	public static final int INPUT_IMAGE_GALLERY = 1;

	/**
	 * BaseActivity.showLockScreen writes "lock_mode" and "confirm_pin" as literals, so changing
	 * these values means changing those too.
	 */
	public final static String LOCK_ACTIVITY_MODE = "lock_mode";
	public final static String LOCK_ACTIVITY_MODE_SET_PIN = "setting_pin";
	public final static String LOCK_ACTIVITY_MODE_CONFIRM_PIN = "confirm_pin";

	/**
	 * Keys below name entries in the shared preference store.
	 */
	public final static String SHAREDMEMORY_KEY = "myDiarySheredKey";
	public final static String SHAREDMEMORY_USE_MOBILE_NETWORK= "useMobileNetwork";
	public final static String SHAREDMEMORY_USE_EDIT_ALRAM= "useEditAlram";
	public final static String SHAREDMEMORY_USE_REMOVE_ALRAM= "useRemoveAlram";
	public final static String SHAREDMEMORY_SHOP_BTN_SHOW_TYPE= "shopBtnShowType";
	public final static String SHAREDMEMORY_USING_NETWORK = "usingNetwork";
	public final static String SHAREDMEMORY_LIMITED_TEMPLATE = "limitedTemplate";
	public final static String SHAREDMEMORY_EDITOR_LOCK_MODE = "lockMode";
	public final static String SHAREDMEMORY_SIGN_LOCK_MODE = "signLockMode";
	public final static String SHAREDMEMORY_LOCK_PASSWD = "pinLockPasswd";
	public final static String SHAREDMEMORY_LOCK_HINT_QUESTION = "lockHintQuestion";
	public final static String SHAREDMEMORY_LOCK_HINT_ANSWER = "lockHintAnswer";
	public final static String SHAREDMEMORY_LOCK_EXEPTION = "lockExeption";
	/**
	 * Key under which a count of editor entries is kept.
	 */
	public final static String SHAREDMEMORY_IN_EDITOR_COUNT = "InEditorCount";

	/**
	 * Background resource 다운로드 경로
	 * 
	 */
	public final static String PATH_STORE_BG_ITEM = Constants.SAVE_SAMM_DIR_BG;

	/** Background thumbnail 다운로드 경로 */
	public final static String PATH_STORE_BG_THUMB = Constants.SAVE_SAMM_DIR_BG_ITEM;

	/** Sticker resource 다운로드 경로 */
	public final static String PATH_STORE_STICKER_ITEM = Constants.SAVE_SAMM_DIR_STIKER_ITEM;

	/** Sticker thumbnail 다운로드 경로 */
	public final static String PATH_STORE_STICKER_THUMB = Constants.SAVE_SAMM_DIR + "stickerRes";
}
