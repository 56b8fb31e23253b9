package com.renvenix.mydiary.editor.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;
import com.samsung.samm.common.SObject;
import com.samsung.spensdk.SCanvasView;
import com.samsung.spensdk.applistener.HistoryUpdateListener;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.applistener.SObjectSelectListener;
import com.samsung.spensdk.applistener.SPenTouchListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;
import com.samsung.spensdk.applistener.SettingTextChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Diary page editor built around a single SCanvasView. It either loads a stored paper's pages or
 * starts a new page, a template, or shared content.
 */
public class EditSCanvasActivity extends BaseActivity {

	public int giDiaryInsertMode;
	private int giPageNumb;
	private int giPaperIdx;
	private String giLoadPathName;
	private long giShowDate;
	private long giRegDate;
	private long giModDate;
	private String giDateType;
	private int giSubjectData;
	private String giTagDataStr;
	private int giPageCount;

	private boolean giTemplateLoad;

	// 관리하고 있는 SCanvas(편집기)
	private SCanvasView sCanvasView;

	// 현재 선택중인 펜의 색
	private int selectTextColor;
	private int selectStrokeColor;
	private int selectStrokeStyle;
	private int selectStrokeWidth;

	private View editBgTemplateLayout;
	private View editObjectLayout;
	private LinearLayout editTextLayout;
	private LinearLayout editPenLayout;
	private ImageButton editUndoBtn;
	private ImageButton editRedoBtn;
	private LinearLayout editAddPaperPlusBtn;

	private int clearCount;

	private boolean editPaperMode;

	private int windowWidth;
	private int windowHeight;

	private Animator bgInObjAnimator;
	private Animator bgOutObjAnimator;
	private Animator stickerInObjAnimator;
	private Animator stickerOutObjAnimator;

	private LinearLayout bgItemLayout[];
	private int nowBgCategoryPosition;

	private ArrayList<String> checkTagListArray;

	private boolean giTemplatInsertMode;
	private boolean giTemplateNoPaperIdx;

	private ProgressDialog pd;
	public int HANDLER_MESSAGE_LOAD_BG;
	public int HANDLER_MESSAGE_LOAD_SINGLE_PAPER;
	public int HANDLER_MESSAGE_LOAD_MORE_PAPER;
	public int HANDLER_FLAG;

	private boolean isHistoryChange;

	private boolean selectSubject;

	private Menu menu;

	private boolean isFirstMove;

	public String saveFullPath;
	public String saveFileName;
	private String tempSaveFullPath;
	private String tempSaveFileName;
	private ArrayList<String> saveFileNameArray;
	private ArrayList<String> saveFullPathArray;

	private long modDate;
	private long diaryDate;
	private String dateType;
	private int pageCount;
	private int subjectData;
	private String[] tagData;
	private String tagDataStr;

	View.OnClickListener onBtnClickListener;

	/**
	 * Shows a progress dialog and registers the canvas callbacks. It also builds the pen, eraser
	 * and text setting views and prepares the slide animators for the background and sticker
	 * panels.
	 */
	private void initSCanvas() {

		pd = ProgressDialog.show(this, "", getResources().getString(R.string.editor_12));

		// If the message view cannot be found or restyled, the exception is ignored and the dialog
		// shows unstyled.
		try {
			//안드로이드 기본 프로그래스바를 가린다.
			pd.setIndeterminateDrawable(null);

			TextView messageTextView  = (TextView)this.pd.findViewById(android.R.id.message);

			//아래 두줄은 텍스트 수직 정렬
			// 그리고 높이를 안드로이드 기본 이미지 object 높이보다 더크게또는 작게 오버라이딩하여 높이를 정의할 수 있다.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
			// The height of 100 is in pixels and does not scale with screen density.
			messageTextView.setLayoutParams(layoutParams);
			messageTextView.setGravity(Gravity.CENTER_VERTICAL);


		} catch (Exception e) {
		}

		/**
		 * 편집기에 노트 기능 추가
		 */
		sCanvasView = (SCanvasView) findViewById(R.id.spen_canvas);

		// onInitialized runs later, once the canvas is ready. The setting views and listeners
		// registered below are therefore set up before any content is loaded.
		sCanvasView.setSCanvasInitializeListener(new SCanvasInitializeListener() {
			@Override
			public void onInitialized() {
				
				// Intent 검사 (다른 어플리케이션으로 부터 공유받은)
				Uri receiveImageUri = (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
				String receiveText = getIntent().getStringExtra(Intent.EXTRA_TEXT);

				// A shared image takes priority over shared text. If the bitmap cannot be read,
				// nothing is inserted and editing continues.
				if (receiveImageUri != null) {
					try {
						Bitmap receive_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), receiveImageUri);

						setSObjectImage(receive_bitmap);

					} catch (Exception e) {
					}
				} else if (receiveText != null) {
					// The shared text box leaves 50 px on each side and 200 px at top and bottom.
					// On a 1080x1920 window it spans x 50 to 1030 and y 200 to 1720.
					int x = 50;
					int y = 200;
					setOnWriteText(receiveText, x, y,
							windowWidth - 100,
							windowHeight - 400,
							-8947849);
				}
				
				// Both lists are recreated on each initialization before loading fills them, so
				// paths from an earlier load never carry over.
				saveFileNameArray = new ArrayList<String>();
				saveFullPathArray = new ArrayList<String>();
				// Edit-mode loading runs when insert mode is not 108 and a paper index is set, or
				// when a template is inserted that has a paper index. Every other case takes the
				// new-page branch below.
				if ((giDiaryInsertMode != 108 && giPaperIdx != -1) || (giTemplatInsertMode && !giTemplateNoPaperIdx)) {
					// editMode 로딩
					PaperListManager.getInstance().getPaperListByIdx(giPaperIdx, new OnPaperListDBResultListener() {

						@Override
						public void onSuccess(ArrayList<?> paperList) {

							// 초기화
							isFirstMove = false;
							selectSubject = true;

							if (paperList != null && paperList.size() > 0) {
								
								if (giTemplateLoad) {

									// 템플릿 로드 시
									templateLoad();

									originalPathLoadInTemplate();
								} else {

									// Loading and edit mode proceed only when this returns true.
									if (checkMemoryNFinishDialog()) {
										// editPageMode Change
										editPaperMode = true;

										giPageCount = ((PaperModel) (paperList.get(0))).getPageCount();
										pageCount = giPageCount;
										giLoadPathName = ((PaperModel) (paperList.get(0))).getFilePath();
										saveFullPath = giLoadPathName;// Full Path

										// A page number of -1 means none was passed in, so editing
										// opens on the first page.
										if (giPageNumb == -1) {
											giPageNumb = 0;
										}

										
										// 페이지 추가 부분 넣기
										initSetPage(pageCount, giPageNumb);
												
										// 로드진행
										String[] tempFullPath;
										String[][] tempStr;
										if (1 < pageCount) {
											String[] str = new String[pageCount];

											// The stored file path joins one path per page with
											// '?'. String.split takes a regex, so the '?' must
											// stay escaped, or split would throw
											// PatternSyntaxException.
											tempFullPath = giLoadPathName.split("\\?");

											// The array is sized by the number of '?'-separated
											// paths, not by pageCount.
											tempStr = new String[tempFullPath.length][2];
											for (int i = 0; i < tempFullPath.length; i++) {
												saveFullPathArray.add(tempFullPath[i]);

												tempSaveFullPath = tempFullPath[i];

												// 파일명 명명 규칙 SAVE_SAMM_DIR_SAVE 값이랑 일치해야함...
												tempStr[i] = saveFullPathArray.get(i).split(Constants.SAVE_SAMM_DIR_SAVE + "/");
											}

											for (int i = 0; i < tempStr.length; i++) {
												saveFileNameArray.add(tempStr[i][1]);
												// Each name is appended followed by '?', so two
												// pages add "a?b?" to saveFileName.
												saveFileName += tempStr[i][1] + "?";
											}
											tempSaveFileName = saveFileNameArray.get(0);

											HANDLER_FLAG = HANDLER_MESSAGE_LOAD_SINGLE_PAPER;
											new ProgressThread().start();
										} else {
											tempFullPath = giLoadPathName.split("\\?");
											saveFullPathArray.add(tempFullPath[0]);
											tempStr = new String[1][2];
											tempStr[0] = saveFullPathArray.get(0).split(Constants.SAVE_SAMM_DIR_SAVE + "/");
											saveFileNameArray.add(tempStr[0][1]);

											tempSaveFullPath = tempFullPath[0];

											HANDLER_FLAG = HANDLER_MESSAGE_LOAD_MORE_PAPER;
											new ProgressThread().start();
										}

										// 수정, 삽입일시
										giModDate = ((PaperModel) (paperList.get(0))).getModDate();// 수정 (수정, 삽입일시 출력)
										modDate = giModDate; // data 값을 되돌릴 때 필요,
																// 수정, 삽입일시 출력

										// 수정, 해당일시
										giShowDate = ((PaperModel) (paperList.get(0))).getDate();// 수정 (해당일시 출력)
										diaryDate = giShowDate; // data 값을 되돌릴 때 필요,
																// 해당일시 출력

										// 날짜 형식
										giDateType = ((PaperModel) (paperList.get(0))).getDateType();
										setActionbarTitle();

										//페이지에 테마 설정.
										editModePageTemp();
									}

								}

								// 등록일시
								giRegDate = ((PaperModel) (paperList.get(0))).getRegDate();
								
								dateType = giDateType;

								giSubjectData = ((PaperModel) (paperList.get(0))).getSubjectKey();

								subjectData = giSubjectData; // data 값을 되돌릴 때 필요,
															 // 주제어 출력

								giTagDataStr = ((PaperModel) (paperList.get(0))).getTag();

								tagDataStr = giTagDataStr; // data 값을 되돌릴 때 필요, 태그
														   // 출력

								if (!"".equals(tagDataStr) && menu != null) {
									menu.getItem(1).setEnabled(true);
								}

								// Tags are stored as one string joined by ";&_;_&". None of these
								// characters is special in a regex, so the split is literal.
								tagData = giTagDataStr.split(";&_;_&"); // data 값을 되돌릴
																		// 때 필요, 태그 출력
								for (int i = 0; i < tagData.length; i++) {
									// An empty tag string splits into a single empty element.
									// Checking element 0 keeps that element out of the tag list.
									if (!"".equals(tagData[0])) {
										checkTagListArray.add(tagData[i]);
									}
								}
								initTag();

								// Once the paper has five or more pages, the add-page button is
								// disabled.
								if(pageCount > 4){
									editAddPaperPlusBtn.setEnabled(false);
								}
							} else {
								// An empty result closes the editor. A failed query (onFail) only
								// logs and leaves it open.
								Logger.e("paper db Load fail !!");
								finish();
							}
						}

						@Override
						public void onFail(Exception e) {
							Logger.e("editMode loading fail !! " + e.getMessage());
						}
					});
				} else {
					// A template without a stored paper is loaded directly, and no
					// background-loading thread is started.
					if(giPaperIdx == -1 && giTemplateLoad){

						isHistoryChange = true;
						isFirstMove = false;

						templateLoad();

						initTag();
					}else if (checkMemoryNFinishDialog()) {
						HANDLER_FLAG = HANDLER_MESSAGE_LOAD_BG;
						new ProgressThread().start();

						// 페이지 추가 부분 넣기
						initSetPage(pageCount, 0);

						initTag();

						setActionbarTitle();

						// A new page starts with undo and redo dimmed and without listeners. The
						// history listener turns them back on once the canvas has history.
						editUndoBtn.setBackgroundResource(R.drawable.tool_04_undo_dim);
						editUndoBtn.setOnClickListener(null);
						editRedoBtn.setBackgroundResource(R.drawable.tool_05_redo_dim);
						editRedoBtn.setOnClickListener(null);
					}
				}

				//펜 상태 처리를 위한 터치 이벤트 Listener 설정
				sCanvasView.setSPenTouchListener(new SPenTouchListener() {
					@Override
					public void onTouchButtonUp(View v, MotionEvent ev) {
					}

					@Override
					public void onTouchButtonDown(View v, MotionEvent ev) {
					}

					@Override
					public boolean onTouchFinger(View v, MotionEvent ev) {
						if (ev.getAction() == MotionEvent.ACTION_DOWN) {
							// 특정 도구  setting 숨기기.
							touchProcess(ev);
						}
						// Returning false leaves the touch to SCanvas, so drawing continues. Only
						// ACTION_DOWN calls touchProcess, which runs it once per gesture instead
						// of once per move event.
						return false;
					}

					@Override
					public boolean onTouchPen(View v, MotionEvent ev) {
						if (ev.getAction() == MotionEvent.ACTION_DOWN) {
							// 특정 도구  setting 숨기기.
							touchProcess(ev);
						}
						return false;
					}

					@Override
					public boolean onTouchPenEraser(View v, MotionEvent ev) {
						return false;
					}});
			}
		});

		FrameLayout mLayoutContainer = (FrameLayout) findViewById(R.id.setting_container);

		// Change strings
		HashMap<String, Integer> settingResourceMapInt = new HashMap<String, Integer>();
		// Each key is the resource name, as a string, that the SDK setting view looks up. The
		// value replaces it with this project's resource, so the key text must match exactly.
		settingResourceMapInt.put("R.string.pen_settings", R.string.editor_15);
		settingResourceMapInt.put("R.string.eraser_settings", R.string.editor_16);
		settingResourceMapInt.put("R.string.clear_all", R.string.editor_18);// 모두
																			// 지우기
		settingResourceMapInt.put("R.string.text_settings", R.string.editor_17);
		settingResourceMapInt.put("R.string.tab_font", R.string.editor_31);// 글꼴
																		   // 탭
		settingResourceMapInt.put("R.string.tab_paragraph", R.string.editor_32);// 텍스트
																				// 정렬 탭
		settingResourceMapInt.put("R.string.tab_paragraph_align", R.string.editor_33);// 텍스트
																					   // 정렬
																					   // 체크박스

		// for spenspinner change resource of our project
		settingResourceMapInt.put("R.layout.mspinner", R.layout.mspinner);
		settingResourceMapInt.put("R.layout.mspinnertext", R.layout.mspinnertext);
		settingResourceMapInt.put("R.layout.mspinnertext_tablet", R.layout.mspinnertext_tablet);

		sCanvasView.createSettingView(mLayoutContainer, settingResourceMapInt, null);

		sCanvasView.setSettingStrokeChangeListener(new SettingStrokeChangeListener() {
			@Override
			public void onStrokeWidthChanged(int strokeWidth) {
				selectStrokeWidth = strokeWidth;
			}

			@Override
			public void onStrokeStyleChanged(int strokeStyle) {
				selectStrokeStyle = strokeStyle;

				// 펜 스트로크 테이블에서 좌측 선택 버튼 변경
				setStrokeStyleBtnImgae(strokeStyle);
			}

			@Override
			public void onStrokeAlphaChanged(int strokeAlpha) {
			}

			@Override
			public void onEraserWidthChanged(int eraserWidth) {
			}

			@Override
			public void onStrokeColorChanged(int strokeColor) {
				selectStrokeColor = strokeColor;

				// The pen button background follows the chosen stroke color.
				editPenLayout.setBackgroundColor(selectStrokeColor);
			}

			@Override
			public void onClearAll(boolean undoWarrning) {
				// Only odd-numbered calls reset the page (1st, 3rd, 5th). Each even-numbered call
				// just sets the counter back to 0.
				clearCount++;
				if (clearCount < 2) {
					setSCanvasBG();

					updateModeState();
					sCanvasView.setCanvasMode(10);
					updateModeState();

					// 초기화 해야할 부분 추가
					// 백그라운드 이미지 항목 초기화
					ImageView bgIV;
					// Every background thumbnail goes back to the default image, so no item still
					// looks selected after a clear.
					for (int i = 0; i < bgItemLayout.length; i++) {
						bgIV = (ImageView) bgItemLayout[i].findViewById(R.id.bg_item_iv).findViewById(R.id.bg_item_frame_layout);
						bgIV.setImageResource(R.drawable.itemthumbnail_d_bg);

					}
					if (nowBgCategoryPosition == 0) {
						bgIV = (ImageView) bgItemLayout[0].findViewById(R.id.bg_item_iv).findViewById(R.id.bg_item_frame_layout);
						bgIV.setImageResource(R.drawable.itemthumbnail_d_bg);
					}

					// The category and background tag are reset together, so the recorded
					// background matches the general one that was just applied.
					nowBgCategoryPosition = 0;
					addSCanvasTag("bg_item_general_1");

					initBgLayout(null);
				} else {
					clearCount = 0;
				}
			}
		});

		sCanvasView.setSettingTextChangeListener(new SettingTextChangeListener() {
			@Override
			public void onTextAlignmentChanged(int alignment) {
			}

			@Override
			public void onTextColorChanged(int textColor) {
				selectTextColor = textColor;

				// The text button background follows the chosen text color.
				editTextLayout.setBackgroundColor(selectTextColor);
			}

			@Override
			public void onTextFontChanged(String font) {
			}

			@Override
			public void onTextSizeChanged(int size) {
			}

			@Override
			public void onTextStyleChanged(int style) {
			}
		});

		// SCanvas 객체가 선택되었을 경우 탭, 선택을 자동으로 초기화
		sCanvasView.setSObjectSelectListener(new SObjectSelectListener() {

			@Override
			public void onSObjectSelected(SObject sObject, boolean selected) {

				switch (sCanvasView.getCanvasMode()) {
				case 12:
					sCanvasView.setCanvasMode(12);
					updateModeState();
					break;
				}
			}
		});

		sCanvasView.setHistoryUpdateListener(new HistoryUpdateListener() {
			@Override
			public void onHistoryChanged(boolean canUndo, boolean canRedo) {
				// Removing the click listener makes a dimmed button ignore taps.
				// onBtnClickListener must be set before history events arrive, or enabled buttons
				// get a null listener.
				if (canUndo == true) {
					if (sCanvasView.getCanvasMode() == 12) {
						selectPenProcess();
					}

					// Undo 버튼 활성화
					editUndoBtn.setBackgroundResource(R.drawable.editor_toolbar_undo_btn);
					editUndoBtn.setOnClickListener(onBtnClickListener);
				} else {
					// Undo 버튼 비활성화
					editUndoBtn.setBackgroundResource(R.drawable.tool_04_undo_dim);
					editUndoBtn.setOnClickListener(null);
				}

				if (canRedo == true) {
					editRedoBtn.setBackgroundResource(R.drawable.editor_toolbar_redo_btn);
					editRedoBtn.setOnClickListener(onBtnClickListener);
				} else {
					editRedoBtn.setBackgroundResource(R.drawable.tool_05_redo_dim);
					editRedoBtn.setOnClickListener(null);
				}
			}
		});

		// 배경, 스티커 아이템 애니메이션 설정
		{
			// 배경 아이템 애니메이션
			bgInObjAnimator = AnimatorInflater.loadAnimator(this, R.anim.editor_bottom_item_in);
			bgOutObjAnimator = AnimatorInflater.loadAnimator(this, R.anim.editor_bottom_item_out);

			// 스티커 아이템 애니메이션
			stickerInObjAnimator = AnimatorInflater.loadAnimator(this, R.anim.editor_bottom_item_in);
			stickerOutObjAnimator = AnimatorInflater.loadAnimator(this, R.anim.editor_bottom_item_out);

			// 배경 아이템 애니메이션 설정
			bgInObjAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					// The panel is shown when the slide-in starts, so it is visible while it
					// animates in.
					editBgTemplateLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {

				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}
			});
			bgOutObjAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// The panel is hidden only after the slide-out ends, so the exit animation
					// stays visible.
					editBgTemplateLayout.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}
			});

			// 스티커 아이템 애니메이션 설정
			stickerInObjAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					editObjectLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {

				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}
			});
			stickerOutObjAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					editObjectLayout.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}
			});
		}

	}

}
