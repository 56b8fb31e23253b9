package com.renvenix.mydiary.editor.activity;

import android.animation.Animator;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.util.CommonUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.common.widget.MdCheckBox;
import com.renvenix.mydiary.editor.EDProgressDialog;
import com.renvenix.mydiary.editor.interfaces.OnProgressProcessListener;
import com.renvenix.mydiary.editor.model.TemplateModel;
import com.samsung.samm.common.SObjectText;
import com.samsung.spensdk.SCanvasView;

import ennote.yatoyato.stacklog.StackLog;

import java.io.File;
import java.util.ArrayList;

/**
 * Editing screen built on SCanvasView. The constructor sets the default state and builds the
 * handler and every click listener, so they exist before any view is bound to them.
 */
public class EditSCanvasActivity extends BaseActivity {
	private static final String TAG = EditSCanvasActivity.class.getSimpleName();
	
	private final int SAVE_PAPER_ONLY = 0;
	private final int SAVE_DIARY_LIST = 1;
	
	private String DAY_SHOW = "D";
	private String WEEK_SHOW = "W";
	private String MONTH_SHOW = "M";
	public int HANDLER_MESSAGE_LOAD_BG = 0;
	public int HANDLER_MESSAGE_LOAD_SINGLE_PAPER = 1;
	public int HANDLER_MESSAGE_LOAD_MORE_PAPER = 2;
	public int HANDLER_MESSAGE_LOAD_TEMPLATE = 3;
	public int HANDLER_MESSAGE_INSERT_SAMM_TEXT = 4;
	public int HANDLER_MESSAGE_BACK_PRESS = 5;
	/**
	 * HANDLER_MESSAGE_LOAD_BG is declared above, so this starts at 0. The HANDLER_MESSAGE_* values
	 * are plain instance fields, not constants.
	 */
	public int HANDLER_FLAG = HANDLER_MESSAGE_LOAD_BG;
	
	private Animator bgInObjAnimator = null;
	private Animator bgOutObjAnimator = null;
	private Animator stickerInObjAnimator = null;
	private Animator stickerOutObjAnimator = null;
	
	private LinearLayout editTextLayout = null;
	
	private LinearLayout editPenLayout = null;
	private ImageButton editPenBtn = null;
	private ImageButton editEraserBtn = null;
	private ImageButton editTextBtn = null;
	private ImageButton editUndoBtn = null;
	private ImageButton editRedoBtn = null;
	private ImageButton editBgNTemplateBtn = null;
	private ImageButton editCalObjectBtn = null;
	private ImageButton editPictureBtn = null;
	private ImageView editTagLayoutClose = null;
	
	//shop 버튼 이미지 tab아이콘
	private ImageView editStikerTabIcon = null;
	private ImageView editBgTabIcon = null;
	private ImageView editTemplateIcon = null;
	private ImageView editMonthTabIcon = null;
	private ImageView editWeekTabIcon = null;
	
	private LinearLayout editBgTemplateCloseBtn = null;
	private LinearLayout editObjectCloseBtn = null;
	
	private LinearLayout editStikerBtn = null;
	private LinearLayout editBgBtn = null;
	private LinearLayout editTemplateBtn = null;
	private LinearLayout editMonthObjectBtn = null;
	private LinearLayout editWeekObjectBtn = null;
	
	private ImageButton editTagAddBtn = null;
	private ImageButton editActionbarUpDown = null;
	private LinearLayout editAddPaperPlusBtn = null;
	private ImageButton editDeletePaperBtn = null;
	private LinearLayout editBgInfoBtn = null;
	private LinearLayout editStInfoBtn = null;
	
	private ActionBar actionbar = null;
	private TextView actionbarDateTv = null;
	private LinearLayout  actionbarDateBtn = null;
	
	//scanvas
	private SCanvasView sCanvasView = null;
	
	private View toolbarView = null;
	private View editBgTemplateLayout = null;
	private View editSubjectTagLayout = null;
	private View editObjectLayout = null;
	//스티커정의
	private LinearLayout editStikerLayout = null;
	private LinearLayout editStikerIndicator = null;
	private ViewPager editStikerVp = null;
	private LinearLayout editStikerCategoryLayout = null;
	private FrameLayout editStikerShopBtn = null;
	//배경정의
	private LinearLayout editBgLayout = null;
	private LinearLayout editBgIndicator = null;
	private ViewPager editBgVp = null;
	private LinearLayout editBgCatergoryLayout = null;
	private FrameLayout editBgShopBtn = null;
	//템플릿정의
	private LinearLayout editTemplateLayout = null;
	private ViewPager editTemplateViewPager = null;
	private LinearLayout editTemplateIndicator = null;
	//월개체
	private LinearLayout editMonthObjectLayout = null;
	private ViewPager editMonthViewPaper = null;
	private LinearLayout editMonthIndicator = null;
	//주개체
	private LinearLayout editWeekObjectLayout = null;
	private ViewPager editWeekViewPaper = null;
	private LinearLayout editWeekIndicator = null;
	
	private LinearLayout editIndicatorLayout = null;
	
	//태그
	private ImageButton tagDeleteBtn[] = null;
	private CheckBox tagCheckCb[] = null;
	private CheckBox defaultTagCheckCb[] = null;
	private TextView tagTitleTv[] = null;
	private TextView defaultTagTitleTv[] = null;
	
	private int bgItemLength = 0;
	private int bgDefaultItemLength = 0;
	private ArrayList<Bitmap> bgItemsArray = null;
	private ArrayList<String> bgItemsName = null;
	
	private int stikerIdLength = 0;
	private ArrayList<Bitmap> stItemsArray = null;
	
	//템플릿
	private FrameLayout templateImageView[] = null;
	private ImageView templateDeleteImageView[] = null;
	private LinearLayout templateItemLayout[] = null;
	private int templateIdLength = 0;
	
	
	//월개체
	private int monthObjectIdLength = 0;
	private ArrayList<Bitmap> monthItemsArray = null;
	//주개체
	private int weekObjectIdLength = 0;
	private ArrayList<Bitmap> weekItemsArray = null;
	
	//안내말풍선
	private LinearLayout bgBalloonLayout = null;
	private LinearLayout stBalloonLayout = null;
	
	private int saveTypeListPosition = 0;
	private String searchPackageName = "com.renvenix.mydiary";
	
	private LinearLayout tagList = null;
	private ArrayList<String> tagTitle = new ArrayList<String>();
	private EditText tagTitleEt = null;
	
	private int dgiMonthValue = 0;
	private int dgiYearValue = 0;
	private int dgiDayValue = 0;
	private int dgiWeekValue = 0;
	
	private String nowDate = "";
	private boolean isSaveDB = true;
	private int clearCount = 0;
	
	private Uri cameraImageUri = null;
	private Uri cropCameraImageUri = null;
	
	//인디케이터 이미지
	private int indicatorNonSelectRecource[] = new int[]{R.drawable.page_01_d, R.drawable.page_02_d, R.drawable.page_03_d, R.drawable.page_04_d, R.drawable.page_05_d};
	private int indicatorSelectRecource[] = new int[]{R.drawable.page_01_s, R.drawable.page_02_s, R.drawable.page_03_s, R.drawable.page_04_s, R.drawable.page_05_s};
	private ImageView indicatorImageView[] = null;
	
	//각종필요값
	private boolean initBgLayoutFrag = false;
	
	private int windowWidth = 0;
	
	/**
	 * Nothing here may touch resources or views, because the activity has no context yet. The
	 * listeners only call getResources() when they fire, after the activity is attached.
	 */
	public EditSCanvasActivity() {
		initStikerLayoutFrag = false;
		initMonthObjectLayoutFrag = false;
		initWeekObjectLayout = false;
		initTemplateLayoutFrag = false;
		editPaperMode = false;
		
		windowHeight = 0;
		bgCategoryScroll = null;
		stikerCategoryScroll = null;
		
		defaultBGName = "bg_item_general_1";
		
		// Colours are ARGB ints. The stroke colour 0xff000000 is opaque black.
		selectTextColor = 0xffffff; //현재 적용된 텍스트 색상
		selectStrokeColor = 0xff000000; //현재 적용된 펜 색상
		defaultColor = 0xffffff; //기본 색상
		selectStrokeStyle = 0; //현재 적용된 펜 스타일
		selectStrokeWidth = 1; //현재 적용된 펜 굵기
		
		//intent data
		//새글,이어쓰기
		giDiaryMode = false;
		
		giDiaryInsertMode = -1;
		giPageNumb = -1;
		giPagePosition = -1;
		giPositionPath = null;
		
		giDiaryIdx = -1;
		giPaperIdx = -1;
		giLoadPathName = "";
		giDateType = "";
		giShowDate = 0L;
		giRegDate = 0L;
		giModDate = 0L;
		
		giTemplatInsertMode = false;
		giTemplateNoPaperIdx = false;
		
		giSubjectData = 1;
		// These copy the current select values, so they must stay after the three assignments
		// above.
		giStrokeColor = selectStrokeColor;
		giStrokeStyle = selectStrokeStyle;
		giStrokeWidth = selectStrokeWidth;
		giOriginalSaveFullPath = null;
		giOriginalSaveFileName = null;
		giThumbSaveFullPath = null;
		
		giTagDataStr = "";
		
		giPageCount = 0;
		
		giTemplateLoad = false;
		giTemplateIDX = -1;
		giTemplateCount = -1;
		giTemplatePath = "";
		
		isIntroWrite = false;
		
		//배경 레이아웃 composer
		bgItemLayout = null;
		bgPagerAdapter = null;
		
		//다운받은 배경 아이템
		bgItemFilterWord = null;
		downBgItems = null;
		
		bgCategoryItem = null;
		nowBgCategoryPosition = 0;
		mIndicateLayout = null;
		nowBgPosition = 0;
		bgBm = null;
		
		//스티커 레이아웃 composer
		stikerItem = null;
		stikerDropFrag = false;
		isStickerLongClick = false;
		nowStikerPosition = 0;
		inScanvasStikerPosition = 0;
		stikerCategoryItem = null;
		categoryLength = 0;
		categoryFilter = null;
		
		nowStikerCategoryPosition = 0;
		stikerPagerAdpater = null;
		
		//템플릿
		templateList = null;
		templateThumbList = null;
		templatePagerAdapter = null;
		preTpPosition = 0;
		
		progressTime = 300;
		itemSelectProgressTime = 200;
		isTemlateLoad = false;
		
		//월개체
		monthItemView = null;
		monthPagerAdapter = null;
		selectObject = false;
		
		//주개체
		weekItemView = null;
		weekPagerAdapter = null;
		
		//태그
		tagArray = null;
		checkTagListArray = new ArrayList<String>();
		
		//월날짜리스트
		dtmList = null;
		
		//페이지로드
		pd = null;
		
		originalSaveFullPathArray = null;
		originalSaveFileNameArray = null;
		thumbFullPathArray = null;
		
		bgFolder = null;
		bgItemFolder = null;
		stikerItemFolder = null;
		editModeTempFolder = null;
		editModeThumbTempFolder = null;
		
		isHistoryChange = false;
		selectSubject = false;
		
		limitedMemorySize = 100L; //기기 최소 메모리 사이즈
		memoryTemp = 0L;
		isCancel = false;
		isCancelToast = false;
		
		objSlideRightIn = null;
		objSlideRightOut = null;
		
		isBgLayoutShow = false;
		isStLayoutShow = false;
		isTagShow = false;
		
		menu = null;
		
		isShowBgBalloon = false;
		isShowStBalloon = false;
		
		templateFileNameArray = null;
		templateFullPathArray = null;
		templateIDArray = null;
		
		templateFileName = "";
		templateFullPath = "";
		saveTemplateFile = null;
		saveTemplateThumbFile = null;
		
		firstPageValue = -1;
		indicatorIvParams = null;
		
		isFirstMove = true;
		nowIndicatorPosition = 0;
		preIndicatorPosition = 0;
		
		isFirstDelete = false;
		
		isLockExeption = false;
		
		fromDairyComlateActivity = false;
		
		cropImageBitmap = null;
		
		weekArray = null;
		
		//data
		intentData = null;
		//actionbar date
		nowTitleDate = "";
		dialogMode = "";
		
		//data
		saveThumbFolder = null;
		saveFolder = null;
		saveFullPath = "";
		saveFileName = "";
		tempSaveFullPath = "";
		tempSaveFileName = "";
		thumbSaveFullpath = "";
		thumbSaveFullpathAll = "";
		
		saveFileNameArray = null;
		saveFullPathArray = null;
		
		regDate = 0L;
		modDate = 0L;
		diaryDate = 0L;
		mThisMonthCalendar = null;
		// Field initializers run before this body, so DAY_SHOW already holds "D" here.
		dateType = DAY_SHOW;
		pageCount = 1;
		
		weatherData = "sunny";
		subjectData = 0;
		tagData = new String[] {""};
		tagDataStr = "";
		idx = -1;
		fileHeadName = "EveryDiary";
		
		// activity handler
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == HANDLER_MESSAGE_LOAD_BG) {
					setSCanvasBG();
					initBgTemplate();
					// A null filter is passed for the first sticker load. The flag is raised only
					// after the layout is built.
					initStikerLayout(null);
					
					initStikerLayoutFrag = true;
				} else if (msg.what == HANDLER_MESSAGE_LOAD_SINGLE_PAPER) {
					String loadPath = "";
					// A given page number and path take priority. Otherwise the first saved paper
					// is loaded.
					if (giPageNumb != -1 && giPositionPath != null) {
						loadPath = giPositionPath;
						nowIndicatorPosition = giPageNumb;
					} else {
						loadPath = (String) saveFullPathArray.get(0);
					}
					// The progress dialog is dismissed only when loadSAMMFile returns true.
					// initBgTemplate runs either way.
					if (loadSAMMFile(loadPath)) {
						pd.dismiss();
					}
					initBgTemplate();
				} else if (msg.what == HANDLER_MESSAGE_LOAD_MORE_PAPER) {
					String loadPath = "";
					if (giPageNumb != -1 && giPositionPath != null) {
						loadPath = giPositionPath;
						// Keeps the given path in tempSaveFullPath, so later loads without a page
						// number reuse it.
						tempSaveFullPath = loadPath;
					} else {
						loadPath = tempSaveFullPath;
					}
					if (loadSAMMFile(loadPath)) {
						pd.dismiss();
					}
					initBgTemplate();
				} else if (msg.what == HANDLER_MESSAGE_LOAD_TEMPLATE) {
					if (loadSAMMFile((String) saveFullPathArray.get(0))) {
						pd.dismiss();
					}
					initBgTemplate();
				} else if (msg.what == HANDLER_MESSAGE_INSERT_SAMM_TEXT) {
					// The text is inserted only when the canvas exists and obj is an SObjectText.
					// Any other message is dropped.
					if (sCanvasView != null && msg.obj != null && msg.obj instanceof SObjectText) {
						sCanvasView.insertSAMMText((SObjectText)msg.obj, false);
					}
				} else if (msg.what == HANDLER_MESSAGE_BACK_PRESS) {
					// Finishes without saving only when nothing changed: no history change, no
					// first delete, no tags, and no subject or object selected. Any change saves
					// the current paper first.
					if (!isHistoryChange && !isFirstDelete && "".equals(tagDataStr) && !selectSubject && !selectObject) {
						finish();
					} else {
						new EDProgressDialog(false, ProgressDialog.show(EditSCanvasActivity.this, "",
								getResources().getString(R.string.editor_12)), progressTime, new OnProgressProcessListener() {
							@Override
							public void process() {
								// Set again here because saveCanvasImage takes it as the DB flag.
								isSaveDB = true;
								saveCanvasImage(SAVE_PAPER_ONLY, isSaveDB);
							}
						});
					}
				}
			}
		};
		
		// Background and sticker categories share categoryLength and categoryFilter. Index x of
		// the category views maps to categoryFilter[x].
		onBgCategoryClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int x = 0; x < categoryLength; x++) {
					if (v == bgCategoryItem[x]) {
						// Scrolls the tapped category into view inside its scroll container.
						bgCategoryScroll.requestChildFocus(editBgCatergoryLayout, bgCategoryItem[x]);
						nowBgCategoryPosition = x;
						categoryFilter = getResources().getStringArray(R.array.editor_item_category_filter);
						if (x == 0) {
							initBgLayout(categoryFilter[x]);
						} else if (x == 1) {
							initBgLayout(categoryFilter[x]);
						} else {
							initBgLayout(categoryFilter[x]);
						}
						setItemIndicates();
						break;
					}
				}
			}
		};
		
		onPageChangeListener = new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				setIndicateSelect(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};
		
		onBgItemClickListener = new View.OnClickListener() {
					
			// Kept inside the listener, so tapping the already selected background does nothing.
			private int selectedItemIndex = -1;
			
			@Override
			public void onClick(View v) {
				StackLog.d(TAG, "onBgItemClickListener");
				for (int x = 0; x < bgItemLength; x++) {
					if (v == bgItemLayout[x]) {
						nowBgPosition = x;
						StackLog.d(TAG, "onBgItemClickListener: selectedItemIndex: " + selectedItemIndex);
						StackLog.d(TAG, "onBgItemClickListener: nowBgPosition: " + nowBgPosition);
						if (selectedItemIndex != nowBgPosition) {
							selectedItemIndex = nowBgPosition;
							bgItemLayout[x].findViewById(R.id.bg_item_iv).setVisibility(View.VISIBLE);
							
							
							// Every thumbnail gets the unselected frame first, then the tapped one
							// gets the selected frame.
							for (int i = 0; i < bgItemLayout.length; i++) {
								((ImageView)bgItemLayout[i].findViewById(R.id.bg_item_iv).findViewById(R.id.bg_item_frame_layout)).setImageResource(R.drawable.itemthumbnail_d_bg);
							}
							((ImageView)bgItemLayout[x].findViewById(R.id.bg_item_iv).findViewById(R.id.bg_item_frame_layout)).setImageResource(R.drawable.itemthumbnail_s_bg);
							
							new EDProgressDialog(false, ProgressDialog.show(EditSCanvasActivity.this, "",
									getResources().getString(R.string.editor_12)), itemSelectProgressTime, new OnProgressProcessListener() {
								
								@Override
								public void process() {
									
									// The previous background bitmap is recycled before the next
									// one is made. bgBm is null when it reaches
									// getResourceBackgroundBitmap below.
									if (bgBm != null) {
										bgBm.recycle();	
										bgBm = null;
									}
									
									// Positions past the built-in items are downloaded ones. With
									// bgDefaultItemLength 10 and x 12: selectPosition is 13, so
									// downloaded item 2 is used.
									int selectPosition = nowBgPosition + 1;
									int downItemPosition = nowBgPosition - bgDefaultItemLength;
									
									if (bgDefaultItemLength < selectPosition) {
										String[] downBgItemsList = bgFolder.list();
										String loadImagePath = "";
										int strLength = ((String) downBgItems.get(downItemPosition)).length();
										// Drops the last four characters of the stored name and
										// matches files in bgFolder that start with the rest. When
										// several match, the last one in the listing wins.
										String temp = ((String) downBgItems.get(downItemPosition)).substring(0, strLength - 4);
										
										for (int q = 0; q < downBgItemsList.length; q++) {
											if (downBgItemsList[q].startsWith(temp)) {
												loadImagePath = downBgItemsList[q];
											}
										}
										addSCanvasTag(loadImagePath);
										
										bgBm = BitmapFactory.decodeFile(Constants.SAVE_SAMM_DIR_BG + "/" + loadImagePath);
									} else {
										bgBm = getResourceBackgroundBitmap(bgBm);
									}
									sCanvasView.setBGImage(bgBm);
								}
							});
							
							if (menu != null) {
								// Menu item 1 is enabled after any edit. The same step follows
								// stickers and tags.
								menu.getItem(1).setEnabled(true);
							}
						}
						break;
					}
				}
			}
		};
		
		onStikerClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while a long click is active. A tap also adds nothing while
				// stikerDropFrag is set.
				if (!isStickerLongClick) {
					for (int x = 0; x < stikerIdLength; x++) {
						if (v == stikerItem[x]) {
							if (!stikerDropFrag) {
								nowStikerPosition = x;
								
								// Cycles through 1..9 and then back to 0, so repeated stickers are
								// offset rather than stacked. First tap: 1*40+100 = 140 and
								// 1*40+300 = 340. The tenth tap wraps to 0, giving 100 and 300.
								inScanvasStikerPosition++;
								if (inScanvasStikerPosition % 10 == 0) {
									inScanvasStikerPosition = 0;
								}
								
								new EDProgressDialog(false, ProgressDialog.show(EditSCanvasActivity.this, "",
										getResources().getString(R.string.editor_12)), 5, new OnProgressProcessListener() {
									
									@Override
									public void process() {
										setSObjectImage((inScanvasStikerPosition * 40) + 100, (inScanvasStikerPosition * 40) + 300, stItemsArray.get(nowStikerPosition), false);
									}
								});
								
								if (menu != null) {
									menu.getItem(1).setEnabled(true);
								}
							}
							break;
						}
					}
				}
				
			}
		};
		
		onStCategoryClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int x = 0; x < categoryLength; x++) {
					if (v == stikerCategoryItem[x]) {
						stikerCategoryScroll.requestChildFocus(editStikerCategoryLayout, stikerCategoryItem[x]);
						nowStikerCategoryPosition = x;
						categoryFilter = getResources().getStringArray(R.array.editor_item_category_filter);
						initStikerLayout(categoryFilter[x]);
						setItemIndicates();
						break;
					}
				}
			}
		};
		
		onTemplateDeleteIvClickListener = new View.OnClickListener() {
			
			// Template slot 0 holds the save button (see templateItemLayout[0] below). Slot x
			// therefore maps to template x - 1.
			public int nowDeletePosition = -1;
			
			@Override
			public void onClick(View v) {
				for (int x = 0; x < templateIdLength; x++) {
					if (v == templateDeleteImageView[x]) {
						nowDeletePosition = x - 1;
						
						new AlertDialog.Builder(EditSCanvasActivity.this).setTitle(R.string.editor_39)
						.setMessage(R.string.editor_40)
						.setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Deletes the template and lowers the stored count by one. Slot 0
								// then goes back to the add image because a place is free.
								deleteTemplate(nowDeletePosition);
								SharedPreferencesUtil.saveTemplateCount(EditSCanvasActivity.this, SharedPreferencesUtil.getTemplateCount(EditSCanvasActivity.this) - 1);
								templateItemLayout[0].findViewById(R.id.template_save_btn).setBackgroundResource(R.drawable.tem_add_btn);
							}
						}).setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).show();
						break;
					}
				}
			}
		};
		
		onTemplateIvClickListener = new View.OnClickListener() {
			
			public int nowSelectPosition = -1;
			
			@Override
			public void onClick(View v) {
				for (int x = 0; x < templateIdLength; x++) {
					if (v == templateImageView[x]) {
						// Same offset as deletion: slot 0 is the save button, so slot x is
						// templateList entry x - 1.
						nowSelectPosition = x - 1;
						
						// Slots without a view are skipped. The selected frame is set after all
						// others are cleared.
						for (int q = 0; q < templateItemLayout.length; q++) {
							if (templateImageView[q] != null) {
								templateImageView[q].findViewById(R.id.tp_item_frame_layout).setBackgroundResource(R.drawable.itemthumbnail_d_bg);
							}
						}
						
						templateImageView[x].findViewById(R.id.tp_item_frame_layout).setBackgroundResource(R.drawable.itemthumbnail_s_bg);
						preTpPosition = nowSelectPosition;
						
						new AlertDialog.Builder(EditSCanvasActivity.this).setTitle(R.string.editor_35)
						.setMessage(R.string.editor_36)
						.setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								//여기서 다이어리 로드하기전에 이전 작업 치우기
								cancelProcess(false);	//이전 작업 정리
								
								setFinalDiaryDateValue();
								
								// In diary mode the choice goes back to the caller as result 201
								// with these extras. Otherwise a new template activity starts.
								// Both paths finish this screen.
								if (giDiaryMode) {
									//초기 선언
									Intent i = new Intent();
									//템플릿 선언을 위한 값 세팅
									i.putExtra("template_start", true);
									//초기 기본 정보 설정을 위한 값 세팅
									i.putExtra("NEW_PAPER", giDiaryMode);
									i.putExtra("IDX", giDiaryIdx);
									i.putExtra("DIARY_PROCESS", giDiaryInsertMode);
									//종이정보 설정
									i.putExtra("PaperIdx", giPaperIdx);
									i.putExtra("isIntroWrite", isIntroWrite);
	                                i.putExtra("paperPosition", giPagePosition);	
	                                //템플릿 정보를 위한 값 세팅
									i.putExtra("template_mode", true);
									// nowSelectPosition must be a valid index into templateList.
									// That means the tapped slot must not be slot 0.
									i.putExtra("template_idx", ((TemplateModel) templateList.get(nowSelectPosition)).getIdx());
									i.putExtra("template_count", ((TemplateModel) templateList.get(nowSelectPosition)).getTemplateCount());
									i.putExtra("template_path", ((TemplateModel) templateList.get(nowSelectPosition)).getTemplatePath());
									i.putExtra("template_mod_date", System.currentTimeMillis());
									//선택했던 데이터정보 설정을 위한 값 세팅
									i.putExtra("show_date", diaryDate);
									i.putExtra("date_type", dateType);
									//종이 모드 설정
									i.putExtra("edit_paper_mode", editPaperMode);
									i.putExtra("select_stroke_color", selectStrokeColor);
									i.putExtra("select_stroke_style", selectStrokeStyle);
									i.putExtra("select_stroke_width", selectStrokeWidth);
									//원본, 섬네일 경로 설정
									i.putExtra("original_save_full_path", originalSaveFullPathArray);
									i.putExtra("original_save_file_name", originalSaveFileNameArray);
									i.putExtra("thumb_save_full_path", thumbFullPathArray);
									
									EditSCanvasActivity.this.setResult(201, i);
									EditSCanvasActivity.this.finish();
								} else {
									startTemplateActivity(nowSelectPosition);
									EditSCanvasActivity.this.finish();
								}
							}
						}).setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).show();
						break;
					}
				}
			}
		};
		
		onMonthObjectIvClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int x = 0; x < monthObjectIdLength; x++) {
					if (v == monthItemView[x]) {
						Intent intent = new Intent(EditSCanvasActivity.this, EditSelectObjectDateDialog.class);
						intent = putIntentValue(intent);
						
						intent.putExtra("KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD", true);
						intent.putExtra("dialog_mode", "month_object");
						intent.putExtra("month_image_position", x);
						// Month and week objects share request code 111. The dialog_mode extra
						// tells them apart on return.
						startActivityForResult(intent, 111);
						break;
					}
				}
			}
		};
		
		onWeekObjectIvClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int x = 0; x < weekObjectIdLength; x++) {
					if (v == weekItemView[x]) {
						Intent intent = new Intent(EditSCanvasActivity.this, EditSelectObjectDateDialog.class);
						intent = putIntentValue(intent);
						
						intent.putExtra("KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD", true);
						intent.putExtra("dialog_mode", "week_object");
						intent.putExtra("week_image_position", x);
						startActivityForResult(intent, 111);
						break;
					}
				}
			}
		};
		
		OnTagCheckListener = new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Indexes tagCheckCb by tagTitle position, so tagCheckCb must be at least as long
				// as tagTitle. The loop has no break and runs to the end.
				for (int x = 0; x < tagTitle.size(); x++) {
					if (v == tagCheckCb[x]) {
						if (tagCheckCb[x].isChecked()) {
							selectTagData(tagTitle.get(x));
						} else {
							unselectTagData(tagTitle.get(x));
						}
						
						if (menu != null) {
							menu.getItem(1).setEnabled(true);
						}
					}
				}
			}
		};
		
		OnDefaultTagCheckListener = new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// This local array shadows the field of the same name. The field is not changed
				// here.
				String[] tagArray = getResources().getStringArray(R.array.paper_subject_data);
				for (int x = 0; x < tagArray.length; x++) {
					// defaultTagCheckCb must be at least as long as the paper_subject_data array.
					if (v == defaultTagCheckCb[x]) {
						if (defaultTagCheckCb[x].isChecked()) {
							selectTagData(tagArray[x]);
						} else {
							unselectTagData(tagArray[x]);
						}
						
						if (menu != null) {
							menu.getItem(1).setEnabled(true);
						}
					}
				}
			}
		};
		
		onTagDeleteClickLitener = new View.OnClickListener() {
			
			// Set when the delete button is tapped and read when the dialog is confirmed.
			// Confirming removes the tag at the index tapped last.
			private int nowPosition = -1;
			@Override
			public void onClick(View v) {
				for (int x = 0; x < tagTitle.size(); x++) {
					if (v == tagDeleteBtn[x]) {
						nowPosition = x;
						new AlertDialog.Builder(EditSCanvasActivity.this).setTitle(R.string.editor_76)
						.setMessage(R.string.editor_81)
						.setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The title is removed before deleteDefaultTagList is called with
								// the same index.
								tagTitle.remove(nowPosition);
								deleteDefaultTagList(nowPosition);
							}
						}).setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
						break;
					}
				}
			}
		};
		
		onLongClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				switch (v.getId()) {
					case R.id.edit_pen_btn:
						showSettingView(10, 1, 1);
						break;
					case R.id.edit_text_btn:
						showSettingView(12, 3, 1);
						break;
					default:
						break;
				}
				
				// Returning false leaves the event unconsumed, so the normal click handler also
				// runs when the press ends.
				return false;
			}
		};
		
		onBtnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				switch (v.getId()) {
					case R.id.edit_pen_btn:
						selectPenProcess();
						break;
					case R.id.edit_text_btn:
						sCanvasView.showSettingView(1, false);
						sCanvasView.showSettingView(2, false);
						
						showSettingView(12, 3, 0);
						sCanvasView.clearFocus();
						
						hideLayout();
						
						initButtonImage();
						break;
					case R.id.edit_eraser_btn:
						sCanvasView.showSettingView(1, false);
						sCanvasView.showSettingView(3, false);
						
						// The first tap switches to mode 11. Tapping again while in mode 11
						// toggles setting view 2 instead.
						if (sCanvasView.getCanvasMode() == 11) {
							sCanvasView.showSettingView(2, sCanvasView.isSettingViewVisible(2) ? false : true);
						} else {
							sCanvasView.setCanvasMode(11);
						}
						
						sCanvasView.clearFocus();
						
						updateModeState();
						
						hideLayout();
						initButtonImage();
						break;
					case R.id.edit_undo_btn:
						sCanvasView.undo();
						hideLayout();
						break;
					case R.id.edit_redo_btn:
						sCanvasView.redo();
						hideLayout();
						break;
					case R.id.edit_bg_template_btn:
						// Opening this panel clears the sticker and tag flags and hides their
						// layouts and balloons first. Only one panel shows at a time.
						isStLayoutShow = false;
						isTagShow = false;
						initButtonImage();
						if (editSubjectTagLayout != null) {
							editSubjectTagLayout.setVisibility(View.GONE);
						}
						if (editObjectLayout != null) {
							editObjectLayout.setVisibility(View.GONE);
						}
						if (bgBalloonLayout != null) {
							bgBalloonLayout.removeAllViews();
							editBgInfoBtn.setBackgroundResource(R.drawable.item_tab_info_selector);
						}
						if (stBalloonLayout != null) {
							stBalloonLayout.removeAllViews();
							editStInfoBtn.setBackgroundResource(R.drawable.item_tab_info_selector);
						}
						// Animates out if visible, otherwise in. isBgLayoutShow and the button's
						// selected state follow the direction.
						if (editBgTemplateLayout.getVisibility() == View.VISIBLE) {
							bgOutObjAnimator.setTarget(editBgTemplateLayout);
							bgOutObjAnimator.start();
							
							editBgNTemplateBtn.setSelected(false);
							isBgLayoutShow = false;
						} else {
							bgInObjAnimator.setTarget(editBgTemplateLayout);
			    			bgInObjAnimator.start();
			    			
			    			isBgLayoutShow = true;
			    			
			    			editBgNTemplateBtn.setSelected(true);
						}
						
						// tagTitleEt must already be set, since its window token is used to close
						// the keyboard.
						InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	                	imm2.hideSoftInputFromWindow(tagTitleEt.getWindowToken(), 0);
	                	
	                	setItemIndicates();
						break;
					case R.id.edit_stiker_object_btn:
						showObjectLayout();
						
						setItemIndicates();
						InputMethodManager imm3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	                	imm3.hideSoftInputFromWindow(tagTitleEt.getWindowToken(), 0);
	                	
						break;
					case R.id.edit_picture_btn:
						editPictureBtn.setSelected(true);
						
						new AlertDialog.Builder(EditSCanvasActivity.this).setTitle(R.string.common_28)
						.setItems(R.array.editor_input_image, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Stored before leaving for the camera or gallery.
								SharedPreferencesUtil.saveLockExeption(EditSCanvasActivity.this, true);
								
								if (which == 0) {
									try {
										File dir = new File(Constants.SAVE_SAMM_DIR_TEMP);
									    if (!dir.exists()) {
									        dir.mkdirs();
									    }
										
										// A timestamped name gives each capture its own file.
										// cameraImageUri is kept because the camera writes the
										// photo to EXTRA_OUTPUT and returns no path.
										String url = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
										File file = new File(Constants.SAVE_SAMM_DIR_TEMP, url);
										cameraImageUri = Uri.fromFile(file);
										
										Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraImageUri);
					                    // Request code 210 is the camera; 211 below is the
					                    // gallery.
					                    startActivityForResult(intent, 210);
									} catch (Exception e) {
	                                	StackLog.e(TAG, e);
	                                	Toast.makeText(EditSCanvasActivity.this, EditSCanvasActivity.this.getString(R.string.editor_86), Toast.LENGTH_SHORT).show();
	                                }
								} else if (which == 1) {
									try {
										Intent intent = new Intent(Intent.ACTION_PICK);
										intent.setType("vnd.android.cursor.dir/image");
										intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										startActivityForResult(intent, 211);
									} catch (Exception e) {
	                                	StackLog.e(TAG, e);
	                                	Toast.makeText(EditSCanvasActivity.this, EditSCanvasActivity.this.getString(R.string.editor_86), Toast.LENGTH_SHORT).show();
	                                }
								}
							}
						}).show();
						
						// show() does not block, so the button is unselected right away, not when
						// the dialog closes.
						editPictureBtn.setSelected(false);
						break;
					case R.id.edit_page_delete_btn:
						new AlertDialog.Builder(EditSCanvasActivity.this).setTitle(R.string.editor_01)
						.setMessage(R.string.editor_02)
						.setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deletePage();
							}
						}).setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
						break;
					case R.id.edit_actionbar_updown_btn:
						if (toolbarView.getVisibility() == View.VISIBLE) {
							toolbarView.setVisibility(View.GONE);
							actionbar.hide();
							editActionbarUpDown.setBackgroundResource(R.drawable.tool_topbtn2);
						} else {
							toolbarView.setVisibility(View.VISIBLE);
							actionbar.show();
							editActionbarUpDown.setBackgroundResource(R.drawable.tool_topbtn);
						}
						break;
					case R.id.edit_add_paper_plus_btn:
						new EDProgressDialog(false, ProgressDialog.show(EditSCanvasActivity.this, "",
								getResources().getString(R.string.editor_12)), progressTime, new OnProgressProcessListener() {
							
							@Override
							public void process() {
								addPage();
							}
						});
						break;
					case R.id.edit_bg_btn:
						editBgLayout.setVisibility(View.VISIBLE);
						editBgBtn.setBackgroundResource(R.drawable.cover_tab1);
						editBgTabIcon.setImageResource(R.drawable.itemtab_icon_01_s);
						
						if (editTemplateLayout != null) {
							editTemplateLayout.setVisibility(View.GONE);
						}
						editTemplateBtn.setBackgroundResource(R.drawable.cover_tab2_d);
						editTemplateIcon.setImageResource(R.drawable.itemtab_icon_02_d);
						
						setItemIndicates();
						break;
					case R.id.edit_template_btn:
						editTemplateLayout.setVisibility(View.VISIBLE);
						editTemplateBtn.setBackgroundResource(R.drawable.cover_tab2_s);
						editTemplateIcon.setImageResource(R.drawable.itemtab_icon_02_s);
						
						if (editBgLayout != null) {
							editBgLayout.setVisibility(View.GONE);
						}
						editBgBtn.setBackgroundResource(R.drawable.cover_tab2_d);
						editBgTabIcon.setImageResource(R.drawable.itemtab_icon_01_d);
						setItemIndicates();
						break;
						
					case R.id.edit_bg_template_close:
						if (editBgTemplateLayout != null) {
							bgOutObjAnimator.setTarget(editBgTemplateLayout);
			    			bgOutObjAnimator.start();
						}
						editBgNTemplateBtn.setSelected(false);
						break;
						
					case R.id.edit_bg_shop_btn:
					case R.id.edit_st_shop_btn:
						
				        // Without a network only a notice is shown. On a mobile network the store
				        // opens directly once the user has allowed mobile data. Otherwise the user
				        // is asked first.
				        if (CommonUtil.isCurrNetwork(EditSCanvasActivity.this)) {
				        	if (CommonUtil.isCurrMobileNetwork(EditSCanvasActivity.this)) {
				        		if (SharedPreferencesUtil.isUseMobileNetwork(EditSCanvasActivity.this)) {
				        			goStore(v.getId());
				        		} else {
				        			
				        			View alertDialogCheckBox = LayoutInflater.from(EditSCanvasActivity.this).inflate(R.layout.alert_dialog_checkbox, null);
				        			final MdCheckBox dontShowAgain = (MdCheckBox) alertDialogCheckBox.findViewById(R.id.skip);
				        			new AlertDialog.Builder(EditSCanvasActivity.this).setView(alertDialogCheckBox)
				        			.setTitle(getResources().getString(R.string.editor_60))
				        			.setMessage(getResources().getString(R.string.editor_61))
				        			.setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {
				        				
				        				@Override
				        				public void onClick(DialogInterface dialog, int whichButton) {
				        					// The checkbox state is saved as the mobile-network
				        					// preference before the store opens.
				        					SharedPreferencesUtil.setUseMobileNetwork(EditSCanvasActivity.this, dontShowAgain.isChecked());
				        					goStore(v.getId());
				        				}
				        			}).setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {
				        				
				        				@Override
				        				public void onClick(DialogInterface dialog, int whichButton) {
				        					
				        				}
				        			}).show();
				        			
				        		}
				        		// Leaves onClick directly; the break below is not reached on this
				        		// path.
				        		return;
				        	} else {
				        		goStore(v.getId());
				        	}
				        } else {
				        	// Not cancelable, so the user must press OK to close it.
				        	new AlertDialog.Builder(EditSCanvasActivity.this).setCancelable(false)
				        	.setTitle(getResources().getString(R.string.editor_62))
				        	.setMessage(getResources().getString(R.string.editor_85))
				        	.setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {
				        		
				        		@Override
				        		public void onClick(DialogInterface dialog, int whichButton) {
				        		}
				        	}).show();
				        }
						break;
						
					case R.id.edit_stiker_btn:
						editStikerLayout.setVisibility(View.VISIBLE);
						editStikerBtn.setBackgroundResource(R.drawable.cover_tab1);
						editStikerTabIcon.setImageResource(R.drawable.item_tab_sticker_s);
						
						// The month and week tabs are reset only after their layouts have been
						// built. Before that, their views may not exist.
						if (initMonthObjectLayoutFrag) {
							if (editMonthObjectLayout != null) {
								editMonthObjectLayout.setVisibility(View.GONE);
							}
							editMonthObjectBtn.setBackgroundResource(R.drawable.cover_tab2_d);
							editMonthTabIcon.setImageResource(R.drawable.item_tab_monthly_d);
						}
						if (initWeekObjectLayout) {
							if (editWeekObjectLayout != null) {
								editWeekObjectLayout.setVisibility(View.GONE);
							}
							editWeekObjectBtn.setBackgroundResource(R.drawable.cover_tab2_d);
							editWeekTabIcon.setImageResource(R.drawable.item_tab_weekly_d);
						}
						
						setItemIndicates();
						break;
						
					case R.id.edit_month_object_btn:
						// Built lazily on the first tap, then only shown and hidden.
						if (!initMonthObjectLayoutFrag) {
							initMonthObjectlayout();
							initMonthObjectLayoutFrag = true;
						}
						
						editMonthObjectLayout.setVisibility(View.VISIBLE);
						editMonthObjectBtn.setBackgroundResource(R.drawable.cover_tab2_s);
						editMonthTabIcon.setImageResource(R.drawable.item_tab_monthly_s);
						
						if (initWeekObjectLayout) {
							if (editWeekObjectLayout != null) {
								editWeekObjectLayout.setVisibility(View.GONE);
							}
							editWeekObjectBtn.setBackgroundResource(R.drawable.cover_tab2_d);
							editWeekTabIcon.setImageResource(R.drawable.item_tab_weekly_d);
						}
						if (editStikerLayout != null) {
							editStikerLayout.setVisibility(View.GONE);
						}
						editStikerBtn.setBackgroundResource(R.drawable.cover_tab2_d);
						editStikerTabIcon.setImageResource(R.drawable.item_tab_sticker_d);
						
						setItemIndicates();
						break;
						
					case R.id.edit_week_object_btn:
						if (!initWeekObjectLayout) {
							initWeekObjectLayout();
							initWeekObjectLayout = true;
						}
						
						editWeekObjectLayout.setVisibility(View.VISIBLE);
						editWeekObjectBtn.setBackgroundResource(R.drawable.cover_tab2_s);
						editWeekTabIcon.setImageResource(R.drawable.item_tab_weekly_s);
						
						if (initMonthObjectLayoutFrag) {
							// No null check here. This relies on the flag being set only after
							// initMonthObjectlayout has run.
							editMonthObjectLayout.setVisibility(View.GONE);
							editMonthObjectBtn.setBackgroundResource(R.drawable.cover_tab2_d);
							editMonthTabIcon.setImageResource(R.drawable.item_tab_monthly_d);
						}
						if (editStikerLayout != null) {
							editStikerLayout.setVisibility(View.GONE);
						}
						editStikerBtn.setBackgroundResource(R.drawable.cover_tab2_d);
						editStikerTabIcon.setImageResource(R.drawable.item_tab_sticker_d);
						
						setItemIndicates();
						break;
					case R.id.edit_object_close:
						if (editObjectLayout != null) {
							stickerOutObjAnimator.setTarget(editObjectLayout);
							stickerOutObjAnimator.start();
						}
						editCalObjectBtn.setSelected(false);
						break;
					case R.id.edit_tag_close_iv:
						objSlideRightOut.start();
	                    
	                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	                    imm.hideSoftInputFromWindow(tagTitleEt.getWindowToken(), 0);
	                    
	                    isTagShow = false;
	                    
						break;
					case R.id.edit_tag_add_btn:
						insertTagProcess();
						break;
				}
			}
		};
		
		onIndicatorIvClickListener = new View.OnClickListener() {
			
			public int nowPosition = 0;
			
			@Override
			public void onClick(View v) {
				
				// pageCount must not exceed 5, the length of the indicator resource arrays. All
				// indicators are reset before the tapped one is handled.
				for(int i = 0; i < pageCount; i++){
					indicatorImageView[i].setImageResource(indicatorNonSelectRecource[i]);
				}
				
				for (int x = 0; x < pageCount; x++) {
					if (v == indicatorImageView[x]) {
						//클릭한 인디게이터 위치값 저장
						nowPosition = x;
						new EDProgressDialog(false, ProgressDialog.show(EditSCanvasActivity.this, "", 
								getResources().getString(R.string.editor_12)), progressTime, new OnProgressProcessListener() {
							
							@Override
							public void process() {
								saveIndicatorMove(nowPosition);	
							}
						});
						break;
					}
				}
			}
		};
	}
	
}
