package com.renvenix.mydiary.editor.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.editor.EDProgressDialog;
import com.renvenix.mydiary.editor.EtByteInputFilter;
import com.renvenix.mydiary.editor.adapter.SingleLinePagerAdapter;
import com.renvenix.mydiary.editor.control.TemplateDBManager;
import com.renvenix.mydiary.editor.interfaces.OnProgressProcessListener;
import com.renvenix.mydiary.editor.interfaces.OnTemplateDBResultListener;
import com.renvenix.mydiary.editor.model.TemplateModel;
import com.samsung.samm.common.SObjectImage;
import com.samsung.spensdk.SCanvasView;

import java.io.File;
import java.util.ArrayList;

/**
 * Diary page editor built on SCanvasView. It fills the sticker category strip, the template pager,
 * the month and week object pagers and the tag panel, and inserts chosen bitmaps as SAMM images.
 */
public class EditSCanvasActivity extends BaseActivity {

	private SCanvasView sCanvasView;
	private View editSubjectTagLayout;
	private LinearLayout editStikerCategoryLayout;
	private FrameLayout editStikerShopBtn;
	private LinearLayout editTemplateLayout;
	private ViewPager editTemplateViewPager;
	private LinearLayout editTemplateIndicator;
	private LinearLayout editMonthObjectLayout;
	private ViewPager editMonthViewPaper;
	private LinearLayout editMonthIndicator;
	private LinearLayout editWeekObjectLayout;
	private ViewPager editWeekViewPaper;
	private LinearLayout editWeekIndicator;
	private FrameLayout[] templateImageView;
	private ImageView[] templateDeleteImageView;
	private LinearLayout[] templateItemLayout;
	private int templateIdLength;
	private int monthObjectIdLength;
	private ArrayList<Bitmap> monthItemsArray;
	private int weekObjectIdLength;
	private ArrayList<Bitmap> weekItemsArray;
	private LinearLayout tagList;
	private EditText tagTitleEt;
	private boolean initWeekObjectLayout;
	private boolean editPaperMode;
	private int windowWidth;
	private int windowHeight;
	private int selectStrokeColor;
	private int selectStrokeStyle;
	private int selectStrokeWidth;
	private boolean giDiaryMode;
	public int giDiaryInsertMode;
	private int giDiaryIdx;
	private int giPaperIdx;
	private boolean isIntroWrite;
	private int nowBgCategoryPosition;
	private LinearLayout[] stikerCategoryItem;
	private int categoryLength;
	private int nowStikerCategoryPosition;
	private ArrayList<TemplateModel> templateList;
	private ArrayList<String> templateThumbList;
	private SingleLinePagerAdapter templatePagerAdapter;
	private int progressTime;
	private boolean isTemlateLoad;
	private LinearLayout[] monthItemView;
	private SingleLinePagerAdapter monthPagerAdapter;
	private LinearLayout[] weekItemView;
	private SingleLinePagerAdapter weekPagerAdapter;
	private ArrayList<String> originalSaveFullPathArray;
	private ArrayList<String> originalSaveFileNameArray;
	private ArrayList<String> thumbFullPathArray;
	private Animator objSlideRightIn;
	private Animator objSlideRightOut;
	private Menu menu;
	private boolean fromDairyComlateActivity;
	private long diaryDate;
	private String dateType;
	View.OnClickListener onStCategoryClickListener;
	View.OnClickListener onTemplateDeleteIvClickListener;
	View.OnClickListener onTemplateIvClickListener;
	View.OnClickListener onMonthObjectIvClickListener;
	View.OnClickListener onWeekObjectIvClickListener;
	View.OnClickListener onBtnClickListener;

	private void setStikerCategory() {
		// On the first call the field is still null. On later calls the old items and spacers are
		// cleared, so rebuilding does not append a second set.
		if (editStikerCategoryLayout != null)
			editStikerCategoryLayout.removeAllViews();

		editStikerCategoryLayout = (LinearLayout) findViewById(R.id.edit_stiker_category_layout);
		editStikerShopBtn = (FrameLayout) findViewById(R.id.edit_st_shop_btn);
		editStikerShopBtn.setOnClickListener(onBtnClickListener);

		String[] categoryArray = getResources().getStringArray(
				R.array.editor_item_category);
		categoryLength = categoryArray.length;
		stikerCategoryItem = new LinearLayout[categoryLength];

		// Fixed spacers: 14 x 14 before the first category and 7 x 7 after the last one.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(14, 14);
		LinearLayout categoryleft = new LinearLayout(this);
		categoryleft.setLayoutParams(llp);
		editStikerCategoryLayout.addView(categoryleft);

		for (int i = 0; i < categoryLength; i++) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			stikerCategoryItem[i] = (LinearLayout) inflater.inflate(
					R.layout.edit_category_item_layout, null);
			stikerCategoryItem[i].setOnClickListener(onStCategoryClickListener);

			TextView stikerTv = (TextView) stikerCategoryItem[i]
					.findViewById(R.id.edit_category_item_tv);
			stikerTv.setText(categoryArray[i]);

			if (i == 0) {
				stikerCategoryItem[i].findViewById(R.id.edit_license_bar_first)
						.setVisibility(View.VISIBLE);
				stikerCategoryItem[i].findViewById(R.id.edit_license_bar_first)
						.setBackgroundDrawable(null);
			}

			// For the selected category, the divider bar of the item before it takes the left cap,
			// its own inside layout takes the middle and its own bar takes the right cap. The
			// first item has no earlier item, so its own leading bar takes the left cap instead.
			if (i == nowStikerCategoryPosition) {
				if (i > 0)
					stikerCategoryItem[i - 1].findViewById(
							R.id.edit_license_bar_layout).setBackgroundResource(
							R.drawable.store_menu_s_01);
				else {
					stikerCategoryItem[i].findViewById(
							R.id.edit_license_bar_first).setVisibility(
							View.VISIBLE);
					stikerCategoryItem[i].findViewById(
							R.id.edit_license_bar_first)
							.setBackgroundResource(R.drawable.store_menu_s_01);
				}

				stikerCategoryItem[i].findViewById(
						R.id.edit_category_item_inside_layout)
						.setBackgroundResource(R.drawable.store_menu_s_02);
				stikerCategoryItem[i].findViewById(
						R.id.edit_license_bar_layout).setBackgroundResource(
						R.drawable.store_menu_s_03);
			}

			// Every bar is made visible first. The block below then overrides this for the last
			// item only, so the order of these steps matters.
			stikerCategoryItem[i].findViewById(R.id.edit_license_bar_layout)
					.setVisibility(View.VISIBLE);

			// The last item's trailing bar stays visible with the right cap only when its index
			// equals nowBgCategoryPosition. Otherwise it is hidden.
			if (i == (categoryLength - 1)) {
				if (i == nowBgCategoryPosition)
					stikerCategoryItem[i].findViewById(
							R.id.edit_license_bar_layout).setBackgroundResource(
							R.drawable.store_menu_s_03);
				else
					stikerCategoryItem[i].findViewById(
							R.id.edit_license_bar_layout).setVisibility(
							View.INVISIBLE);
			}

			editStikerCategoryLayout.addView(stikerCategoryItem[i]);
		}

		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(7, 7);
		LinearLayout categoryRight = new LinearLayout(this);
		categoryRight.setLayoutParams(llp2);
		editStikerCategoryLayout.addView(categoryRight);
	}

	private void initTemplateLayout() {
		TemplateDBManager.getInstance().getTemplateAll(
				new OnTemplateDBResultListener() {
					@Override
					public void onSuccess(ArrayList<?> dataList) {
						templateList = new ArrayList<TemplateModel>();

						// Reverses the database order, so the last row returned becomes
						// templateList index 0. onFail leaves templateList and the pager as they
						// were.
						for (int i = dataList.size() - 1; i >= 0; i--) {
							templateList.add((TemplateModel) dataList.get(i));
						}

						setTemplate();
					}

					@Override
					public void onFail(Exception exception) {
					}
				});
	}

	private void setTemplate() {
		editTemplateLayout = (LinearLayout) findViewById(R.id.edit_template_layout);
		editTemplateIndicator = (LinearLayout) findViewById(R.id.edit_template_indicator_layout);
		editTemplateViewPager = (ViewPager) findViewById(R.id.edit_template_vp);
		templateThumbList = new ArrayList<String>();

		for (int z = 0; z < templateList.size(); z++) {
			templateThumbList.add(templateList.get(z).getThumnailPath());
		}

		try {
			// One slot more than there are thumbnails, because slot 0 is the save button. Slot x
			// shows templateThumbList.get(x - 1), so slot x maps to templateList index x - 1.
			templateIdLength = templateThumbList.size() + 1;
			templateImageView = new FrameLayout[templateIdLength];
			templateDeleteImageView = new ImageView[templateIdLength];
			templateItemLayout = new LinearLayout[templateIdLength];

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(14, 0, 0, 0);

			// Slot 0 holds the save button, the rest hold saved templates
			for (int x = 0; x < templateIdLength; x++) {
				if (x == 0) {
					LayoutInflater inflaterPlus = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					templateItemLayout[x] = (LinearLayout) inflaterPlus
							.inflate(R.layout.template_save_btn_layout, null);

					// The 30-template limit is read only when this layout is built. The count
					// saved after a successful save does not re-dim the button until setTemplate
					// runs again.
					if (SharedPreferencesUtil.getTemplateCount(this) < 30) {
						templateItemLayout[x].findViewById(R.id.template_save_btn)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										new EDProgressDialog(false, ProgressDialog.show(
												EditSCanvasActivity.this, "",
												getResources().getString(R.string.editor_12)),
												progressTime, new OnProgressProcessListener() {
													@Override
													public void process() {
														// The count is raised only when checkMemoryDialog()
														// allows the save, so a refused save does not use up
														// one of the 30 slots.
														if (checkMemoryDialog()) {
															templateSave();
															
															/** 최대 30개 까지만 저장 가능하도록 **/
															SharedPreferencesUtil.
															saveTemplateCount(EditSCanvasActivity.this
																	, SharedPreferencesUtil.getTemplateCount(EditSCanvasActivity.this) + 1);
														}
													}
												});
									}
								});
					} else {
						templateItemLayout[0].findViewById(R.id.template_save_btn)
								.setBackgroundResource(R.drawable.itemthumbnail_save_dim);
					}
				} else {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					templateItemLayout[x] = (LinearLayout) inflater.inflate(
							R.layout.edit_tp_item_layout, null);

					templateImageView[x] = (FrameLayout) templateItemLayout[x]
							.findViewById(R.id.tp_item_iv);
					templateDeleteImageView[x] = (ImageView) templateItemLayout[x]
							.findViewById(R.id.tp_item_delete_btn);

					templateImageView[x].setLayoutParams(params);

					templateImageView[x].setBackgroundDrawable(new BitmapDrawable(
							templateThumbList.get(x - 1)));
					templateImageView[x].setOnClickListener(onTemplateIvClickListener);
					templateDeleteImageView[x].setOnClickListener(onTemplateDeleteIvClickListener);
				}
			}
		} catch (Exception e) {
			Logger.e("initTemplate : " + e);
		}

		templatePagerAdapter = new SingleLinePagerAdapter(this, templateItemLayout);
		editTemplateViewPager.setAdapter(templatePagerAdapter);
		editTemplateViewPager.invalidate();
	}

	/**
	 * nowDeletePosition is an index into templateList, not a pager slot, which is offset by one
	 * for the save button. This returns true whatever the database outcome is, because success and
	 * failure are only handled in the listener.
	 */
	private boolean deleteTemplate(final int nowDeletePosition) {
		ArrayList<String> templateDeleteIDX = new ArrayList<String>();
		templateDeleteIDX.add(""+ templateList.get(nowDeletePosition).getIdx());

		TemplateDBManager.getInstance().setTemplateDeleteByIDX(
				templateDeleteIDX, new OnTemplateDBResultListener() {

					@Override
					public void onSuccess(ArrayList<?> dataList) {
						Logger.d("Template delete success !!!!");

						/**
						 * 템플릿 파일 삭제
						 * **/
						String[] pathTemp = templateList.get(nowDeletePosition)
								.getTemplatePath().split("\\?");
						String thumbTemp = templateList.get(nowDeletePosition)
								.getThumnailPath();

						try {
							for (int i = 0; i < pathTemp.length; i++) {
								new File(pathTemp[i]).delete();
							}
							
							new File(thumbTemp).delete();
							
						} catch (Exception e) {
							Logger.e("templateFile delete Fail !!! "
									+ e.getMessage());
						}

						/**
						 * Template 목록 갱신
						 */
						ArrayList<TemplateModel> tempTemplateList = new ArrayList<TemplateModel>();
						// Rebuilds the list without the deleted entry, then rebuilds the pager and
						// indicators so the slots line up with the shorter list again. On failure
						// the list and the files stay untouched.
						for (int i = 0; i < templateList.size(); i++) {
							if (i != nowDeletePosition) {
								tempTemplateList.add(templateList.get(i));
							}
						}

						templateList = tempTemplateList;
						setTemplate();
						setItemIndicates();
					}

					@Override
					public void onFail(Exception exception) {
						Logger.d("Template delete fail !!!!");
					}
				});

		return true;
	}

	/**
	 * x is an index into templateList. This restarts this same activity in template mode and
	 * carries over the diary state, the stroke settings and the save-path lists. Passing 0, 0 to
	 * overridePendingTransition removes the transition animation.
	 */
	public void startTemplateActivity(int x) {
		isTemlateLoad =true;
		
		Intent intent = new Intent(this, EditSCanvasActivity.class);

		intent.putExtra("NEW_PAPER", giDiaryMode);
		intent.putExtra("IDX", giDiaryIdx);
		intent.putExtra("PaperIdx", giPaperIdx);
		intent.putExtra("DIARY_PROCESS", giDiaryInsertMode);
		intent.putExtra("isIntroWrite", isIntroWrite);
		intent.putExtra("from_dairy_comlate_activity", fromDairyComlateActivity);

		// 템플릿 로드 구분
		intent.putExtra("template_mode", true);
		intent.putExtra("template_idx", templateList.get(x).getIdx());
		intent.putExtra("template_count", templateList.get(x).getTemplateCount());
		intent.putExtra("template_path", templateList.get(x).getTemplatePath());
		// The modification date is the time of loading, not a date stored with the template.
		intent.putExtra("template_mod_date", System.currentTimeMillis());

		intent.putExtra("edit_paper_mode", editPaperMode);
		intent.putExtra("show_date", diaryDate);
		intent.putExtra("date_type", dateType);
		
		/** color picker에 남아 있는 값들 다시 셋팅 **/
		intent.putExtra("select_stroke_color", selectStrokeColor);
		intent.putExtra("select_stroke_style", selectStrokeStyle);
		intent.putExtra("select_stroke_width", selectStrokeWidth);

		/** 저장 경로 데이터 넘겨주기 **/
		intent.putExtra("original_save_full_path", originalSaveFullPathArray);
		intent.putExtra("original_save_file_name", originalSaveFileNameArray);
		intent.putExtra("thumb_save_full_path", thumbFullPathArray);
		
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * 달, 주 , 태그 관련
	 */

	private void initMonthObjectlayout() {
		editMonthObjectLayout = (LinearLayout) findViewById(R.id.edit_month_object_layout);
		editMonthViewPaper = (ViewPager) findViewById(R.id.edit_month_vp);
		editMonthIndicator = (LinearLayout) findViewById(R.id.edit_month_indicator_layout);

		try {
			// The list is sized by getResourceArray, and one item view is created per bitmap in
			// the same order. An exception is only logged, and the adapter is still set
			// afterwards.
			monthItemsArray = new ArrayList<Bitmap>();
			monthItemsArray = getResourceArray("month_items_info",
					"month_item_", monthItemsArray);

			monthObjectIdLength = monthItemsArray.size();
			monthItemView = new LinearLayout[monthObjectIdLength];

			for (int x = 0; x < monthObjectIdLength; x++) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				monthItemView[x] = (LinearLayout) inflater.inflate(
						R.layout.edit_month_item_layout, null);

				LinearLayout monthImageView = (LinearLayout) monthItemView[x]
						.findViewById(R.id.month_item_iv);
				monthImageView.setBackgroundDrawable(new BitmapDrawable(
						monthItemsArray.get(x)));
				monthItemView[x]
						.setOnClickListener(onMonthObjectIvClickListener);
			}
		} catch (Exception e) {
			Logger.e("initMonthObjectTag : " + e);
		}

		monthPagerAdapter = new SingleLinePagerAdapter(this, monthItemView);
		editMonthViewPaper.setAdapter(monthPagerAdapter);
	}

	private void initWeekObjectLayout() {
		editWeekObjectLayout = (LinearLayout) findViewById(R.id.edit_week_object_layout);
		editWeekIndicator = (LinearLayout) findViewById(R.id.edit_week_indicator_layout);
		editWeekViewPaper = (ViewPager) findViewById(R.id.edit_week_vp);

		try {
			// Same pattern as the month items, using the week resource prefix.
			weekItemsArray = new ArrayList<Bitmap>();
			weekItemsArray = getResourceArray("week_items_info", "week_item_",
					weekItemsArray);

			weekObjectIdLength = weekItemsArray.size();
			weekItemView = new LinearLayout[weekObjectIdLength];

			for (int x = 0; x < weekObjectIdLength; x++) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				weekItemView[x] = (LinearLayout) inflater.inflate(
						R.layout.edit_week_item_layout, null);

				LinearLayout weekImageView = (LinearLayout) weekItemView[x]
						.findViewById(R.id.week_item_iv);
				weekItemView[x].setOnClickListener(onWeekObjectIvClickListener);
				weekImageView.setBackgroundDrawable(new BitmapDrawable(
						weekItemsArray.get(x)));
			}
		} catch (Exception e) {
			Logger.e("" + e.getMessage());
		}

		weekPagerAdapter = new SingleLinePagerAdapter(this, weekItemView);
		editWeekViewPaper.setAdapter(weekPagerAdapter);
	}

	/**
	 * Places the bitmap at its own pixel size with its top-left corner at (l, t). Once an image
	 * has been inserted, the second menu item is enabled whenever the menu exists. This always
	 * returns true.
	 */
	private boolean setSObjectImage(float l, float t, Bitmap bm,
			boolean selected) {
		if (bm != null) {
			if (menu != null)
				menu.getItem(1).setEnabled(true);

			SObjectImage objImage = new SObjectImage();
			objImage.setImageBitmap(bm);
			objImage.setRect(new RectF(l, t, l + bm.getWidth(), t
					+ bm.getHeight()));
			sCanvasView.insertSAMMImage(objImage, selected);
		}

		return true;
	}

	/**
	 * Inserts the bitmap scaled down by the rules below, centred in the window and selected. A
	 * null bitmap inserts nothing.
	 */
	private void setSObjectImage(Bitmap bm) {
		if (bm != null) {

			float width;
			float height;

			// Scale down to fit within 500 x 800, keeping the aspect ratio
			if ((bm.getWidth() > 500) && (bm.getHeight() > 800)) {
				if (bm.getWidth() > bm.getHeight()) {
					width = 500;
					height = bm.getHeight() / (bm.getWidth() / 500.0F);
				} else {
					height = 800;
					width = bm.getWidth() / (bm.getHeight() / 800.0F);
				}
			} else if (bm.getWidth() > 500) {
				width = 500;
				height = bm.getHeight() / (bm.getWidth() / 500.0F);
			} else if (bm.getHeight() > 800) {
				height = 800;
				width = bm.getWidth() / (bm.getHeight() / 800.0F);
			} else {
				width = bm.getWidth();
				height = bm.getHeight();
			}

			Bitmap resizeBitmap = Bitmap.createScaledBitmap(bm, (int) width,
					(int) height, true);

			// Centres the image in the window. windowWidth / 2 is integer division before the
			// float subtraction: with a window 1080 wide and an image 500 wide, x = 540 - 250 =
			// 290.
			int x = (int) ((windowWidth / 2) - (width / 2));
			int y = (int) ((windowHeight / 2) - (height / 2));

			SObjectImage objImage = new SObjectImage();
			objImage.setImageBitmap(resizeBitmap);
			objImage.setRect(new RectF(x, y, x + resizeBitmap.getWidth(), y + resizeBitmap.getHeight()));
			sCanvasView.insertSAMMImage(objImage, true);

			if (resizeBitmap != null)
				resizeBitmap.recycle();
		}
	}

	private void initTag() {
		editSubjectTagLayout = findViewById(R.id.edit_tag_layout);
		objSlideRightIn = AnimatorInflater.loadAnimator(this,
				R.anim.side_in);
		objSlideRightOut = AnimatorInflater.loadAnimator(this,
				R.anim.side_out);

		// Both animators must be bound to the tag layout before either of them is started.
		objSlideRightIn.setTarget(editSubjectTagLayout);
		objSlideRightOut.setTarget(editSubjectTagLayout);

		tagTitleEt = (EditText) findViewById(R.id.edit_tag_tite_et);
		tagTitleEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		tagTitleEt.setFocusableInTouchMode(true);

		InputFilter[] filters = new InputFilter[1];
		// setFilters replaces any filters declared in the layout, so this filter is the only one
		// on the title field.
		filters[0] = new EtByteInputFilter(50, "UTF-8");
		tagTitleEt.setFilters(filters);

		tagTitleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						insertTagProcess();
					}

					// Returning false leaves the action unconsumed, so the IME still does its
					// default handling for Done after the tag is inserted.
					return false;
				}
			});

		tagList = (LinearLayout) findViewById(R.id.edit_tag_list);
		setDefaultTagList();
	}

}
