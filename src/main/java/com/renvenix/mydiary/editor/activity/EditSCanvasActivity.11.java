package com.renvenix.mydiary.editor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.MemoryUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class EditSCanvasActivity extends BaseActivity {

	private LinearLayout bgBalloonLayout;
	private LinearLayout stBalloonLayout;

	private String WEEK_SHOW;
	private String MONTH_SHOW;

	public int HANDLER_MESSAGE_BACK_PRESS;
	public int HANDLER_FLAG;

	private LinearLayout editBgInfoBtn;
	private LinearLayout editStInfoBtn;

	private View editBgTemplateLayout;
	private View editObjectLayout;
	private LinearLayout editStikerLayout;
	private LinearLayout editBgLayout;
	private LinearLayout editTemplateLayout;
	private LinearLayout editMonthObjectLayout;
	private LinearLayout editWeekObjectLayout;

	private ArrayList<Bitmap> bgItemsArray;
	private ArrayList<Bitmap> stItemsArray;
	private ArrayList<Bitmap> monthItemsArray;
	private ArrayList<Bitmap> weekItemsArray;

	private int dgiMonthValue; // 월
	private int dgiYearValue; // 년도
	private int dgiDayValue; // 일
	private int dgiWeekValue; // 주
	private boolean giDiaryMode; // 마음의 다이어리 모드
	public int giDiaryInsertMode; // 마음의 다이어리 인서트 타입

	private boolean giTemplateLoad; // 템플릿 호출 하지 않았는지 아닌지 판단

	private ArrayList<String> thumbFullPathArray;

	private boolean isHistoryChange;

	private long limitedMemorySize;
	private long memoryTemp;

	boolean isCancel;

	private Menu menu;

	private int[] weekArray;

	private File saveThumbFolder;
	private File saveFolder;


	// 저장 관련 변수//////////////////////////////////////////////////////////////
	public String saveFullPath;
	public String saveFileName;
	private String tempSaveFullPath;
	private String tempSaveFileName;
	private String thumbSaveFullpath;
	private String thumbSaveFullpathAll;
	private ArrayList<String> saveFileNameArray;
	private ArrayList<String> saveFullPathArray;
	// 저장 관련 변수//////////////////////////////////////////////////////////////

	private long regDate;
	private long modDate;
	private long diaryDate;

	private Calendar mThisMonthCalendar;
	private String dateType;
	private int pageCount;
	private String weatherData;
	private int subjectData;
	private String[] tagData;
	private String tagDataStr;
	private String fileHeadName;

	@Override
	public void onBackPressed() {
		SharedPreferencesUtil.saveLockExeption(this, false);

		// If free external storage is at or below limitedMemorySize, the editor discards its work
		// and closes without asking, so a save is never attempted.
		memoryTemp = MemoryUtil.getAvailableExternalMemorySize(this);
		if (memoryTemp <= limitedMemorySize) {
			Toast.makeText(EditSCanvasActivity.this,
					getResources().getString(R.string.editor_47),
					Toast.LENGTH_SHORT).show();
			cancelProcess(true);
			this.finish();
		} else {
			// The save prompt only appears while the second menu item is enabled. Otherwise
			// leaving discards the work without asking.
			if (menu.getItem(1).isEnabled()) {
				new AlertDialog.Builder(this).setTitle(R.string.editor_78)
						.setMessage(R.string.editor_79)
						.setPositiveButton(R.string.common_30, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// 저장
								// 저장된 것 중에 하나를 수정하는경우와 새로운 일기가찐 경우 이렇게 해서
								// 저장 플래그 값을 준다.
								if (giDiaryInsertMode == 108) {
									giDiaryMode = true;
								}
								isHistoryChange = true;
								HANDLER_FLAG = HANDLER_MESSAGE_BACK_PRESS;
								// The save runs on ProgressThread, and HANDLER_FLAG marks it as a
								// save that was started by pressing back.
								ProgressThread progress = new ProgressThread();
								progress.start();
								bitmapArrayRecycle();
							}

						})
						.setNegativeButton(R.string.common_31, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 계속 안함
								cancelProcess(true);
								EditSCanvasActivity.this.finish();
							}
						}).setNeutralButton(R.string.common_02, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//do nothing
					}
				}).show();
			} else {
				cancelProcess(true);
				this.finish();
			}
		}
	}


	private void bitmapArrayRecycle() {
		editBgTemplateLayout.setVisibility(View.GONE);
		editObjectLayout.setVisibility(View.GONE);

		if (bgBalloonLayout != null) {
			bgBalloonLayout.removeAllViews();
			editBgInfoBtn.setBackgroundResource(R.drawable.item_tab_info_selector);
		}

		if (stBalloonLayout != null) {
			stBalloonLayout.removeAllViews();
			editStInfoBtn.setBackgroundResource(R.drawable.item_tab_info_selector);
		}

		if (editStikerLayout != null) {
			editStikerLayout.removeAllViews();
		}

		if (editBgLayout != null) {
			editBgLayout.removeAllViews();
		}

		if (editTemplateLayout != null) {
			editTemplateLayout.removeAllViews();
		}

		if (editMonthObjectLayout != null) {
			editMonthObjectLayout.removeAllViews();
		}

		if (editWeekObjectLayout != null) {
			editWeekObjectLayout.removeAllViews();
		}

		if (bgItemsArray != null) {
			// Iterating from the end lets remove(i) run without shifting the indexes that are
			// still to be visited. Each bitmap is recycled before its reference is dropped from
			// the list.
			for (int i = bgItemsArray.size() - 1; i >= 0; i--) {
				Bitmap bm = bgItemsArray.get(i);
				bm.recycle();
				bgItemsArray.remove(i);
			}
		}

		if (stItemsArray != null) {
			for (int i = stItemsArray.size() - 1; i >= 0; i--) {
				Bitmap bm = stItemsArray.get(i);
				bm.recycle();
				stItemsArray.remove(i);
			}
		}

		if (monthItemsArray != null) {
			for (int i = monthItemsArray.size() - 1; i >= 0; i--) {
				Bitmap bm = monthItemsArray.get(i);
				bm.recycle();
				monthItemsArray.remove(i);
			}
		}

		if (weekItemsArray != null) {
			for (int i = weekItemsArray.size() - 1; i >= 0; i--) {
				Bitmap bm = weekItemsArray.get(i);
				bm.recycle();
				weekItemsArray.remove(i);
			}
		}

		System.gc();

	}


	private boolean isFirstMove;
	private int nowIndicatorPosition;

	/**
	 * Builds the "?"-separated page list. For example, with saveFullPath "a.png" and a new page
	 * "b.png", one "?" is appended, the "g?" branch adds the new path, and the result is
	 * "a.png?b.png". The return value only reports that the folder exists or was created; save
	 * failures inside saveLastCanvas are only logged.
	 */
	public boolean saveCanvasImage(int saveType, boolean isSaveDB) {
		boolean bRet = false;

		// 폴더 생성 및 확인
		saveFolder = new File(Constants.SAVE_SAMM_DIR_SAVE);

		if (!saveFolder.exists()) {
			if (!saveFolder.mkdirs()) {
				return false;
			}
		}

		if (isFirstMove) {
			// 파일이 없다면 파일명 생성
			tempSaveFileName = fileHeadName + "_" + System.currentTimeMillis() + "." + "png";
			tempSaveFullPath = Constants.SAVE_SAMM_DIR_SAVE + "/" + tempSaveFileName;

			// 첫번째 페이지 처리
			if (pageCount < 2) {
				saveFileName = tempSaveFileName;
				saveFullPath = tempSaveFullPath;
			} else {
				// 두번째 페이지 부터는 ? 붙여주기.
				if (!giTemplateLoad) {
					saveFullPath += "?";
					saveFileName += "?";
				} else if (giTemplateLoad && pageCount > 1) {
					saveFullPath += "?";
					saveFileName += "?";
				}

				if (saveFullPath.endsWith("g")) {
					saveFullPath += (tempSaveFullPath + "?");
					saveFileName += (tempSaveFileName + "?");
				} else {

					if (saveFullPath.length() > 1) {
						if (saveFullPath.endsWith("g?")) {
							// 저장 이름에 추가됨.
							saveFullPath += tempSaveFullPath;
							saveFileName += tempSaveFileName;
						} else if (saveFullPath.endsWith("??")) {
							saveFullPath = saveFullPath.substring(0, saveFullPath.length() - 1);
							saveFullPath += tempSaveFullPath;
							saveFileName = saveFileName.substring(0, saveFileName.length() - 1);
							saveFileName += tempSaveFileName;
						}
					} else {
						// 저장 이름에 추가됨.
						saveFullPath += tempSaveFullPath;
						saveFileName += tempSaveFileName;
					}
				}

				// A leading "?" appears when the list was empty before this page. It is stripped
				// so the first entry is a real path.
				if (saveFullPath.startsWith("?")) {
					saveFullPath = saveFullPath.substring(1, saveFullPath.length());
					saveFileName = saveFileName.substring(1, saveFileName.length());
				}
				// The arrays keep one entry per page in page order. saveImageCapture pairs them by
				// index, and the existing-file branch indexes them by nowIndicatorPosition.
				saveFullPathArray.add(tempSaveFullPath);
				saveFileNameArray.add(tempSaveFileName);
			}

		} else {
			//기인 파일이므로 기존에 있는 칸버스에 다시 쓰기만 한다.
			if (!isFirstMove && !isCancel) {
				tempSaveFullPath = saveFullPathArray.get(nowIndicatorPosition);
			}
		}

		saveLastCanvas(saveType, isSaveDB);
		bRet = true;

		return bRet;

	}

	public boolean saveCanvasImage(final String fullPath, String fileName, int saveType, boolean isSaveDB) {
		boolean bRet;

		// 폴더 생성 및 확인
		saveFolder = new File(Constants.SAVE_SAMM_DIR_SAVE);

		if (!saveFolder.exists()) {
			if (!saveFolder.mkdirs()) {
				return false;
			}
		}

		tempSaveFullPath = fullPath;
		tempSaveFileName = fileName;

		saveLastCanvas(saveType, isSaveDB);
		bRet = true;

		return bRet;

	}


	/**
	 * The DB record is written only after both the canvas file and the thumbnails succeed. Any
	 * exception is logged and swallowed, so callers never see it.
	 */
	private void saveLastCanvas(int saveType, boolean isSaveDB) {
		try {
			if (saveSAMMFile(tempSaveFullPath, true)) {
				if (isSaveDB) {
					if (saveImageCapture()) {
						saveInfoDB(saveType);

					} else
						Logger.e("saveImage Capture Fail !!");
				}
			} else
				Logger.e("saveImage Capture Fail !!");
		} catch (Exception e) {
			Logger.e("" + e.getMessage());

		}
	}

	private boolean saveImageCapture() {
		boolean bRet = false;

		// 폴더 생성 및 확인
		saveThumbFolder = new File(Constants.SAVE_SAMM_DIR_THUMB);
		if (!saveThumbFolder.exists()) {
			if (!saveThumbFolder.mkdirs()) {
				return false;
			}
		}

		// 썸네일 전체 지우기
		if (thumbFullPathArray != null) {
			// Old thumbnails are deleted before new ones are written, so thumbnails of removed
			// pages do not remain on disk.
			for (int i = 0; i < thumbFullPathArray.size(); i++) {
				File f = new File(thumbFullPathArray.get(i));
				f.delete();
			}
		}

		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inPreferredConfig = Bitmap.Config.ARGB_8888;
		option.inJustDecodeBounds = true;

		Bitmap saveImageBtm;
		Bitmap saveThumbBtm;

		int thumbWidth = (int) this.getResources().getDimension(R.dimen.edit_save_thumb_width);
		int thumbHeight = (int) this.getResources().getDimension(R.dimen.edit_save_thumb_height);

		spliteStrFilter();
		// 첫장만 있는경우
		if (pageCount < 2) {
			saveImageBtm = BitmapFactory.decodeFile(saveFullPath);
			saveThumbBtm = Bitmap.createScaledBitmap(saveImageBtm, thumbWidth, thumbHeight, true);
			if (!"".equals(saveFileName)) {
				thumbSaveFullpath = Constants.SAVE_SAMM_DIR_THUMB + "/" + saveFileName;
			} else {
				thumbSaveFullpath = Constants.SAVE_SAMM_DIR_THUMB + "/" + saveFileNameArray.get(0);
			}
			thumbSaveFullpathAll = thumbSaveFullpath;

			saveImageThumb(thumbSaveFullpath, saveThumbBtm);

			saveImageBtm.recycle();
			saveThumbBtm.recycle();

		} else {
			for (int i = 0; i < saveFullPathArray.size(); i++) {
				saveImageBtm = BitmapFactory.decodeFile(saveFullPathArray.get(i));
				saveThumbBtm = Bitmap.createScaledBitmap(saveImageBtm, thumbWidth, thumbHeight, true);
				thumbSaveFullpath = Constants.SAVE_SAMM_DIR_THUMB + "/" + saveFileNameArray.get(i);

				// For multiple pages each path is followed by "?", so the stored thumbnail list
				// ends with a separator.
				thumbSaveFullpathAll += thumbSaveFullpath + "?";

				saveImageThumb(thumbSaveFullpath, saveThumbBtm);

				saveImageBtm.recycle();
				saveThumbBtm.recycle();
			}

		}

		bRet = true;

		return bRet;
	}

	private void saveImageThumb(String saveFullPate, Bitmap saveThumbBtm) {
		File file;
		OutputStream newOut = null;

		// Paths taken from the "?"-joined lists may still carry a trailing separator, which is not
		// part of the file name.
		if (saveFullPate.endsWith("?")) {
			saveFullPate = saveFullPate.substring(0, saveFullPate.length() - 1);
		}

		file = new File(saveFullPate);
		try {
			// 리사이즈 썸네일 생성
			file.createNewFile();
			newOut = new FileOutputStream(file);

			if (newOut != null) {
				// 포맷, 퍼센트, 스트림
				saveThumbBtm.compress(Bitmap.CompressFormat.PNG, 70, newOut);
				PaperListManager.getInstance().removeThumnailImage(saveFullPate);

			}

		} catch (Exception e) {
			Logger.e("thumb save file fail!! : " + e.getMessage());
		} finally {
			// the stream is null when the file could not be opened
			if (newOut != null) {
				try {
					newOut.close();
				} catch (IOException e) {
					Logger.e("thumb save file fail!! : " + e.getMessage());
				}
			}
		}

	}


	/**
	 * This fills the model from the same fields that setSaveIntent puts in the intent, so both
	 * carry the same path lists and dates.
	 */
	private PaperModel setSavePaperModel(PaperModel paperModel) {
		spliteStrFilter();

		paperModel.setSubjectKey(subjectData);
		paperModel.setDate(diaryDate);
		paperModel.setRegDate(regDate);
		paperModel.setModDate(modDate);
		paperModel.setDateType(dateType);
		paperModel.setFilePath(saveFullPath);
		paperModel.setThumnailPath(thumbSaveFullpathAll);
		paperModel.setTag(tagDataStr);
		paperModel.setPageCount(pageCount);
		paperModel.setWeather(weatherData);

		Logger.d("pageCount : " + pageCount);
		Logger.d("show_date : " + diaryDate);
		Logger.d("date_type : " + dateType);
		Logger.d("file_path : " + saveFullPath);
		Logger.d("reg_date : " + regDate);
		Logger.d("mod_date : " + modDate);
		Logger.d("thumnail_path : " + thumbSaveFullpathAll);
		Logger.d("subject_key : " + subjectData);
		Logger.d("tag_data_str : " + tagDataStr);

		return paperModel;
	}

	private Intent setSaveIntent(Intent intent, int idx) {

		spliteStrFilter();

		intent.putExtra("idx", idx);
		intent.putExtra("show_date", diaryDate);
		intent.putExtra("date_type", dateType);
		intent.putExtra("subject_key", subjectData);
		intent.putExtra("file_path", saveFullPath);
		intent.putExtra("reg_date", regDate);
		intent.putExtra("mod_date", modDate);
		intent.putExtra("thumnail_path", thumbSaveFullpathAll);
		intent.putExtra("tag_data", tagData);
		intent.putExtra("tag_data_str", tagDataStr);
		intent.putExtra("page_count", pageCount);
		intent.putExtra("weather_data", weatherData);

		Logger.d("idx : " + idx);
		Logger.d("show_date : " + diaryDate);
		Logger.d("date_type : " + dateType);
		Logger.d("file_path : " + saveFullPath);
		Logger.d("reg_date : " + regDate);
		Logger.d("mod_date : " + modDate);
		Logger.d("thumnail_path : " + thumbSaveFullpathAll);
		Logger.d("subject_key : " + subjectData);

		return intent;
	}

	private void setFinalDiaryDateValue() {
		// Weekly and monthly diaries are dated on the last day of their period, and every other
		// date type keeps dgiDayValue as it is.
		if (dateType.equals(WEEK_SHOW)) {
			// 주간일 경우
			if (weekArray != null) {

				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, dgiYearValue);
				// Calendar.MONTH is zero-based, so dgiMonthValue 1 to 12 maps to 0 to 11.
				cal.set(Calendar.MONTH, dgiMonthValue - 1);

				int maxWeek = cal.getActualMaximum(Calendar.WEEK_OF_MONTH);
				//해당 년 , 월의 maximum 주 값이  선택된 주값과 일치할 경우
				//그 일은 선택된 일일 1주일 중 가장 큰 값
				//아닐경우 1주중 가장 끝 일자
				if (dgiWeekValue == maxWeek) {
					dgiDayValue = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				} else {
					dgiDayValue = weekArray[6];
				}

			}
		} else if (dateType.equals(MONTH_SHOW)) {
			// 월간일 경우
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, dgiYearValue);
			cal.set(Calendar.MONTH, dgiMonthValue - 1);
			// A monthly diary is dated on the month's last day, for example 29 for February 2024.
			dgiDayValue = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		if (mThisMonthCalendar == null) {
			mThisMonthCalendar = Calendar.getInstance();
		}
		// Only year, month and day are set here. Hour, minute and second keep the values from when
		// this calendar was first created.
		mThisMonthCalendar.set(dgiYearValue, dgiMonthValue - 1, dgiDayValue);

		diaryDate = mThisMonthCalendar.getTimeInMillis();
	}
}
