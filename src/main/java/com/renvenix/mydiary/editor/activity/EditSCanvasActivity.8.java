package com.renvenix.mydiary.editor.activity;

import android.animation.Animator;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.util.FileUtil;
import com.renvenix.mydiary.common.util.MemoryUtil;
import com.renvenix.mydiary.editor.EDProgressDialog;
import com.renvenix.mydiary.editor.interfaces.OnProgressProcessListener;
import com.samsung.samm.common.SObjectText;
import com.samsung.spensdk.SCanvasView;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class EditSCanvasActivity extends BaseActivity {
	
	private SCanvasView sCanvasView;
	private EditText tagTitleEt;
	private LinearLayout actionbarDateBtn;
	private TextView actionbarDateTv;
	private LinearLayout editPenLayout;
	private Animator bgOutObjAnimator;
	private Animator objSlideRightOut;
	private Animator objSlideRightIn;
	private Animator stickerOutObjAnimator;
	
	private View editSubjectTagLayout;
	private View editObjectLayout;
	private View editBgTemplateLayout;
	
	private int selectStrokeStyle;
	private int selectStrokeColor;
	private int selectStrokeWidth;

	private ActionBar actionbar;
	
	private Calendar mThisMonthCalendar;
	private int dgiYearValue;
	private int dgiMonthValue;
	private int dgiDayValue;
	private String nowDate;
	private String dateType;

	// boolean value to check current layout state
	private boolean isTagShow;
	private boolean isBgLayoutShow;
	private boolean isStLayoutShow;

	// edit mode, diary button process
	private boolean editPaperMode;
	private boolean isHistoryChange;
	private boolean giDiaryMode;

	// original file path, filename, folder
	private ArrayList<String> originalSaveFullPathArray;
	private ArrayList<String> originalSaveFileNameArray;
	private ArrayList<String> thumbFullPathArray;

	// all activity save file path, filename, folder
	private String tempSaveFileName;
	public String saveFullPath;
	private String tempSaveFullPath;
	private File saveFolder;
	private ArrayList<String> saveFileNameArray;
	private ArrayList<String> saveFullPathArray;
	
	private File bgFolder;
	private File bgItemFolder;
	private File stikerItemFolder;
	private File editModeTempFolder;
	private File editModeThumbTempFolder;

	// Menu
	private Menu menu;

	// external memory check
	private long memoryTemp;
	private long limitedMemorySize;

	// date type
	private String DAY_SHOW;
	private String WEEK_SHOW;
	private String MONTH_SHOW;
	
	private long giShowDate;
	private String giDateType;

	// template load values
	private boolean giTemplateLoad;
	private String giTemplatePath;
	private int giTemplateCount;
	private int giStrokeColor;
	private int giStrokeStyle;
	private int giStrokeWidth;

	private ArrayList<String> giOriginalSaveFullPath;
	private ArrayList<String> giOriginalSaveFileName;
	private ArrayList<String> giThumbSaveFullPath;
	
	// handler message ids
	public int HANDLER_MESSAGE_LOAD_TEMPLATE;
	public int HANDLER_MESSAGE_INSERT_SAMM_TEXT;
	public int HANDLER_FLAG = 0;

	private String templateFileName;
	private int pageCount;
	private boolean isSaveDB;
	private long diaryDate;
	
	private int progressTime = 0;
	public int giDiaryInsertMode = 0;
	
	private int saveTypeListPosition;

	// Copies the pages being edited into the edit temp folder and builds their thumb paths.
	private void editModePageTemp() {
		originalSaveFullPathArray = new ArrayList<String>();
		originalSaveFileNameArray = new ArrayList<String>();
		thumbFullPathArray = new ArrayList<String>();
		if (saveFullPathArray != null) {
			for (int i = 0; i < saveFullPathArray.size(); i++) {
				String fullPath = Constants.SAVE_SAMM_DIR_EDIT_TEMP + "/"
						+ saveFileNameArray.get(i);
				originalSaveFullPathArray.add(fullPath);
				originalSaveFileNameArray.add(saveFileNameArray.get(i));

				// Each page is copied into the edit temp folder so cancelProcess can restore it if
				// the edit is abandoned. saveFileNameArray is read by the same index, so both
				// lists must have the same length and order.
				FileUtil.fileCopy(saveFullPathArray.get(i), fullPath);
			}
			// Thumb paths reuse each page's file name in the thumb folder, index for index with
			// originalSaveFullPathArray.
			for (int i = 0; i < saveFullPathArray.size(); i++) {
				String fullPathThumb = Constants.SAVE_SAMM_DIR_THUMB + "/"
						+saveFileNameArray.get(i);
				thumbFullPathArray.add(fullPathThumb);
			}
		}
	}

	// Loads the given template pages into new save files
	private void templateLoad() {
		diaryDate = giShowDate;
		dateType = giDateType;
		pageCount = giTemplateCount;

		selectStrokeColor = giStrokeColor;
		selectStrokeStyle = giStrokeStyle;
		selectStrokeWidth = giStrokeWidth;

		initSetPage(pageCount, 0);

		String[] tempPathArray = new String[pageCount];

		if (menu != null) {
            menu.getItem(1).setEnabled(true);
        } //savaMenuItem
		
		editPenLayout.setBackgroundColor(selectStrokeColor);
		setStrokeStyleBtnImgae(selectStrokeStyle);
		sCanvasView.setSettingStrokeInfo(selectStrokeStyle, selectStrokeWidth, selectStrokeColor);

		// giTemplatePath holds several page paths joined by '?'. Each piece becomes one page, so
		// two pieces give two new save files.
		String[] templatePathArray = giTemplatePath.split("\\?");
		
		for (int i = 0; i < templatePathArray.length; i++) {
			saveFullPathArray.add(makePath(Constants.SAVE_SAMM_DIR_SAVE));
			// Every page made from the template gets the same file name, templateFileName.
			saveFileNameArray.add(templateFileName);
		}

		for (int i = 0; i < templatePathArray.length; i++) {
			saveImageCopy(templatePathArray[i], saveFullPathArray.get(i));
			// saveFullPath collects the same paths, each followed by '?'. For pages A and B it
			// gains "A?B?".
			saveFullPath += saveFullPathArray.get(i) + "?";
		}
		
		tempSaveFullPath = saveFullPathArray.get(0);
		tempSaveFileName = saveFileNameArray.get(0);

		setActionbarTitle();
		// The flag is set before the thread starts, so the thread always sees the template-load
		// job.
		HANDLER_FLAG = HANDLER_MESSAGE_LOAD_TEMPLATE;
		new ProgressThread().start();
		
	}

	/**
	 * Takes the original, file name and thumb lists as given, in place of building them with
	 * editModePageTemp.
	 */
	private void originalPathLoadInTemplate() {
		originalSaveFullPathArray = giOriginalSaveFullPath;
		originalSaveFileNameArray = giOriginalSaveFileName;
		thumbFullPathArray = giThumbSaveFullPath;
	}
	
	private boolean setFolder() {
		bgFolder = new File(Constants.SAVE_SAMM_DIR_BG);
		bgItemFolder = new File(Constants.SAVE_SAMM_DIR_BG_ITEM);
		stikerItemFolder = new File(Constants.SAVE_SAMM_DIR_STIKER_ITEM);
		editModeTempFolder = new File(Constants.SAVE_SAMM_DIR_EDIT_TEMP);
		editModeThumbTempFolder = new File(Constants.SAVE_SAMM_DIR_EDIT_THUMB_TEMP);

		// The checks short-circuit, so creation stops at the first folder that can't be made. The
		// result is true only when all five folders exist.
		return ((bgFolder.exists() || bgFolder.mkdirs())
				&& (bgItemFolder.exists() || bgItemFolder.mkdirs())
				&& (stikerItemFolder.exists() || stikerItemFolder.mkdirs())
				&& (editModeTempFolder.exists() || editModeTempFolder.mkdirs())
				&& (editModeThumbTempFolder.exists() || editModeThumbTempFolder.mkdirs()));
	}
	
	private void setActionbar() {
		final View activityTitleView = getLayoutInflater().inflate(R.layout.edit_scanvas_actionbar, null);

		actionbar = getActionBar();
        actionbar.setTitle(R.string.common_22);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setCustomView(activityTitleView);
		
		// actionbar modify
		actionbarDateTv = (TextView) activityTitleView
				.findViewById(R.id.edit_actionbar_date_tv);
		actionbarDateBtn = (LinearLayout) activityTitleView
				.findViewById(R.id.edit_actionbar_date_btn);
		actionbarDateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String titleStr = actionbarDateTv.getText().toString();
				// The week title ends with the R.string.temp_18 suffix (see setActionbarTitle).
				// Its last character is dropped before the title goes to the date dialog (request
				// 111).
				if(titleStr.endsWith(getString(R.string.temp_18))){
					titleStr = titleStr.substring(0, titleStr.length()-1);
				}
				
				Intent i = new Intent(EditSCanvasActivity.this, EditSelectDateDialog.class);
				i.putExtra("KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD", true);
				i = putIntentValue(i);
				
				i.putExtra("Title", titleStr);
				i.putExtra("dialog_mode", "date_btn_title");
				i.putExtra("show_type", dateType);
				startActivityForResult(i, 111);
			}
		});
	}
	
	private void setActionbarTitle(){
		// when new create date set
		String yearTemp;
		String monthTemp;
		String dayTemp;
		
		Locale locale = getResources().getConfiguration().locale;

		// A new entry that is not loaded from a template shows today's date. Every other case
		// shows giShowDate.
		if (!editPaperMode && !giTemplateLoad) {
			mThisMonthCalendar = Calendar.getInstance();

			dgiYearValue = mThisMonthCalendar.get(Calendar.YEAR);
			dgiMonthValue = mThisMonthCalendar.get(Calendar.MONTH);
			dgiDayValue = mThisMonthCalendar.get(Calendar.DAY_OF_MONTH);

			// Calendar months are zero-based
			dgiMonthValue += 1;
			String tempMonthValue = "";
			// A one-digit value has a quotient of 0 and gets a leading zero: month 7 gives "07",
			// month 12 stays "12".
			if (dgiMonthValue / 10 == 0) {
				tempMonthValue = "0" + dgiMonthValue;
			} else {
				tempMonthValue = dgiMonthValue + "";
			}
			String tempDayValue = "";
			if (dgiDayValue / 10 == 0) {
				tempDayValue = "0" + dgiDayValue;
			} else {
				tempDayValue = dgiDayValue + "";
			}
			
			// Korean locale shows year.month.day with zero-padded parts. Other locales show a
			// short month name, the day, a comma and the year.
			if (locale.getCountry().equals(Locale.KOREA.getCountry())) {
				nowDate = dgiYearValue + "." + tempMonthValue + "."
						+ tempDayValue;
			} else {
				SimpleDateFormat year = new SimpleDateFormat("yyyy");
				SimpleDateFormat month = new SimpleDateFormat("MMM");
				SimpleDateFormat day = new SimpleDateFormat("d");
				String yearStr = year.format(new Date(mThisMonthCalendar
						.getTimeInMillis()));
				String monthStr = month.format(new Date(mThisMonthCalendar
						.getTimeInMillis()));
				String dayStr = day.format(new Date(mThisMonthCalendar
						.getTimeInMillis()));
				
				nowDate = monthStr + " " + dayStr + ", " + yearStr;
			}
			
			// A new entry is stored under the current time.
			diaryDate = mThisMonthCalendar.getTimeInMillis();
		} else {
			yearTemp = (String) DateFormat.format("yyyy", giShowDate);
			monthTemp = (String) DateFormat.format("MM", giShowDate);
			dayTemp = (String) DateFormat.format("dd", giShowDate);

			dgiYearValue = Integer.parseInt(yearTemp);
			dgiMonthValue = Integer.parseInt(monthTemp);
			dgiDayValue = Integer.parseInt(dayTemp);
			
			Calendar cal = Calendar.getInstance();
			// Calendar months are zero-based, so the parsed "MM" value is reduced by one.
			cal.set(dgiYearValue, dgiMonthValue -1, dgiDayValue);
			// The week number follows the locale's first day of the week.
			int weekInt = cal.get(Calendar.WEEK_OF_MONTH);
			String weekTemp = weekInt +"";
			
			String tempMonthValue = "";
			if (dgiMonthValue / 10 == 0) {
				tempMonthValue = "0" + dgiMonthValue;
			} else {
				tempMonthValue = dgiMonthValue + "";
			}
			String tempDayValue = "";
			if (dgiDayValue / 10 == 0) {
				tempDayValue = "0" + dgiDayValue;
			} else {
				tempDayValue = dgiDayValue + "";
			}
			
			// If giDateType matches none of the three types, nowDate keeps its previous value.
			if (giDateType.equals(MONTH_SHOW)) {
				SimpleDateFormat dayTime = new SimpleDateFormat("MMM. yyyy");
				nowDate = dayTime.format(new Date(cal.getTimeInMillis()));
				
				if (locale.getCountry().equals(Locale.KOREA.getCountry())) {
					nowDate = dgiYearValue + "." + tempMonthValue;
				}
			} else if (giDateType.equals(WEEK_SHOW)) {
				if (locale.getCountry().equals(Locale.KOREA.getCountry())) {
					String dateTemp = (String) DateFormat.format("yyyy.MM", giShowDate);
					nowDate = dateTemp + " " + weekTemp + getString(R.string.temp_18);
				} else {
					SimpleDateFormat dayTime = new SimpleDateFormat("MMM. yyyy");
					String Temp = dayTime.format(new Date(cal.getTimeInMillis()));
					nowDate = weekTemp+" th of " + Temp;
				}
			} else if (giDateType.equals(DAY_SHOW)) {
				if (locale.getCountry().equals(Locale.KOREA.getCountry())) {
					nowDate = yearTemp + "." + tempMonthValue + "."
							+ tempDayValue;
				} else {
					SimpleDateFormat year = new SimpleDateFormat("yyyy");
					SimpleDateFormat month = new SimpleDateFormat("MMM");
					SimpleDateFormat day = new SimpleDateFormat("d");
					String yearStr = year.format(new Date(cal.getTimeInMillis()));
					String monthStr = month.format(new Date(cal.getTimeInMillis()));
					String dayStr = day.format(new Date(cal.getTimeInMillis()));
					
					nowDate = monthStr + " " + dayStr + ", " + yearStr;
				}
			}
			
		}

		actionbarDateTv.setText(nowDate);
	}
	
	
	Handler handler;

	
	private void setOnWriteText(final String textContent, final float left,
			final float top, final float right, final float bottm,
			final int textColor) {
		// The text object is built off the UI thread. It reaches the canvas only through handler,
		// 100 ms later, so handler must be set before this runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SObjectText sTextData = new SObjectText();
				sTextData.setColor(textColor);
				sTextData.setStyle(0);
				sTextData.setSize(10);
				sTextData.setText(textContent);
				RectF textRect = new RectF();
				textRect.set(left, top, right, bottm);
				sTextData.setRect(textRect);

				Message msg = Message.obtain();
				msg.what = HANDLER_MESSAGE_INSERT_SAMM_TEXT;
				msg.obj = sTextData;
				handler.sendMessageDelayed(msg, 100);
			}
		}).start();
	}

	private void touchProcess(MotionEvent event){
		// Any canvas touch counts as a change. It enables the save item and closes the open
		// panels.
		isHistoryChange = true;
		if (menu != null) {
            menu.getItem(1).setEnabled(true);
        } //savaMenuItem
		hideLayout();
		initButtonImage();
	}
	
	private void hideLayout(){
		// Each flag is cleared after its out-animation starts, so a repeat call does not run it
		// again.
		if(isBgLayoutShow){
			bgOutObjAnimator.setTarget(editBgTemplateLayout);
			bgOutObjAnimator.start();
			isBgLayoutShow = false;
		}
		if(isStLayoutShow){
			stickerOutObjAnimator.setTarget(editObjectLayout);
			stickerOutObjAnimator.start();
			isStLayoutShow = false;
		}
		if(isTagShow){
			objSlideRightOut.start();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(tagTitleEt.getWindowToken(), 0);
			isTagShow = false;
		}
	}

	private void saveSelectListDialog(){
		Intent intent = new Intent(this, EditSaveDialog.class);
		intent.putExtra("KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD", true);
		startActivityForResult(intent, 440);
	}
	
	private boolean checkMemoryNFinishDialog() {
		memoryTemp = MemoryUtil.getAvailableExternalMemorySize(this);
		// Space at or below limitedMemorySize fails. The dialog is asynchronous, so false is
		// returned at once, and the activity closes only when OK is pressed.
		if (memoryTemp <= limitedMemorySize) {
			(new AlertDialog.Builder(this))
					.setTitle(R.string.editor_13)
					.setMessage(R.string.editor_46)
					.setPositiveButton(R.string.common_01,new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			}).show();
			return false;
		}
		return true;
	}
	
	private boolean checkMemoryDialog() {
		memoryTemp = MemoryUtil.getAvailableExternalMemorySize(this);
		// Same check as checkMemoryNFinishDialog, with a different message. Dismissing it leaves
		// the activity open.
		if (memoryTemp <= limitedMemorySize) {
			(new AlertDialog.Builder(this))
					.setTitle(R.string.editor_13)
					.setMessage(R.string.editor_14)
					.setPositiveButton(R.string.common_01,
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// only informs the user
								}
							}).show();
			return false;
		}
		return true;
	}
	
	/***************back save process***************/
	private void cancelProcess(boolean originalTempFileDelete) {
		if (editPaperMode && originalTempFileDelete) {
			if (originalSaveFullPathArray != null) {
				// Current page files are deleted before the originals are copied back. A restored
				// file can land on the same path as a current page.
				for (int i = 0; i < saveFullPathArray.size(); i++) {
					new File(saveFullPathArray.get(i)).delete();
				}

				for (int i = 0; i < originalSaveFullPathArray.size(); i++) {
					FileUtil.fileCopy(
							originalSaveFullPathArray.get(i),
							Constants.SAVE_SAMM_DIR_SAVE + "/"
									+ originalSaveFileNameArray.get(i));
				}
			}

			// The temp copies are removed once restored, so the next edit starts with an empty
			// temp folder.
			for (int i = 0; i < originalSaveFullPathArray.size(); i++) {
				new File(originalSaveFullPathArray.get(i)).delete();
			}
		}
		clearAllPage();
		bitmapArrayRecycle();
	}

	private void clearAllPage() {
		// Only a new entry's files are deleted here. In edit mode the restored originals must
		// stay.
		if (!editPaperMode) {
			saveFolder = new File(Constants.SAVE_SAMM_DIR_SAVE);
			if (saveFolder.exists()) {
				if (saveFullPathArray.size() > 0) {
					for (int i = 0; i < saveFullPathArray.size(); i++) {
						new File(saveFullPathArray.get(i)).delete();
					}
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.edit_scanvas_activity_menu, menu);
		// Item 1 is the save item. It is enabled only after a change or when a template was
		// loaded.
		if (!isHistoryChange && !giTemplateLoad) {
			menu.getItem(1).setEnabled(false);
		} else {
			menu.getItem(1).setEnabled(true);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.editor_menu_cancel:
			cancelProcess(true);
			EditSCanvasActivity.this.finish();
			break;

		case R.id.editor_menu_confirm:
			// 108: diary insert mode
			if (!giDiaryMode && !editPaperMode && giDiaryInsertMode != 108) {
				saveSelectListDialog();
			} else {
				if (checkMemoryDialog()) {
					new EDProgressDialog(false, ProgressDialog.show(
							EditSCanvasActivity.this, "",
							getResources().getString(R.string.editor_12)), progressTime,
							new OnProgressProcessListener() {

								@Override
								public void process() {
									// Insert mode is saved the same way as diary mode.
									if(giDiaryInsertMode==108)
										giDiaryMode = true;
									
									saveTypeListPosition = 0;
									isSaveDB = true;
									saveCanvasImage(saveTypeListPosition, isSaveDB);
								}
							});
				}
			}
			break;
		case R.id.editor_menu_subject_tag:
			// The background and sticker panels are closed first, so the tag panel never shows
			// together with them.
			if(isBgLayoutShow){
    			bgOutObjAnimator.setTarget(editBgTemplateLayout);
    			bgOutObjAnimator.start();
    			isBgLayoutShow = false;
			}
			if(isStLayoutShow){
				stickerOutObjAnimator.setTarget(editObjectLayout);
				stickerOutObjAnimator.start();
				isStLayoutShow = false;
			}
			if (isTagShow) {
    			objSlideRightOut.start();
    			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(tagTitleEt.getWindowToken(), 0);
    		}else {
    			objSlideRightIn.start();
    			editSubjectTagLayout.setVisibility(View.VISIBLE);
			}
			// The flag flips after the animations, which read the old value to pick slide-in or
			// slide-out.
			isTagShow = !isTagShow;
			initButtonImage();
			break;
		case android.R.id.home:
	        onBackPressed();
	        break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
