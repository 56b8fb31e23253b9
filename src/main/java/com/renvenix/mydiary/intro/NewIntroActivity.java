/*
 * Shows the intro, seeds sample papers, a sample diary and two sample templates on first run,
 * checks the server version, then opens the diary list. onCreate records the start time and copies
 * sample assets according to two preference flags. With a network it requests version info: a
 * newer major code forces an update-or-quit dialog, a newer last code offers an optional update,
 * and otherwise the intro continues. Offline, UIThread waits and posts to recieveHandler.
 * nextActivity, reached from the no-update, declined, failed and offline paths, pads the splash to
 * SPLASH_DELAY_MILLIS before opening the list.
 */
package com.renvenix.mydiary.intro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.model.HttpResponseData;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.network.controller.NetworkHelper;
import com.renvenix.mydiary.common.network.model.VersionInfoModel;
import com.renvenix.mydiary.common.thread.BaseThread;
import com.renvenix.mydiary.common.util.CommonUtil;
import com.renvenix.mydiary.common.util.FileUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryListActivity;
import com.renvenix.mydiary.editor.activity.EditSCanvasActivity;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.editor.control.TemplateDBManager;
import com.renvenix.mydiary.editor.interfaces.OnTemplateDBResultListener;
import com.renvenix.mydiary.editor.model.TemplateModel;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.util.ArrayList;

/**
 * 신규 인트로 액티비티 클래스
 */
public class NewIntroActivity extends BaseActivity {

	/**
	 * This is the minimum time the intro stays up. nextActivity measures it from startTimeMillis,
	 * and UIThread uses it as the offline wait.
	 */
	private static final int SPLASH_DELAY_MILLIS = 800;
	/**
	 * This timer is created only on the offline path. onDestroy calls threadStop on it.
	 */
	private UIThread uiThread = null;
	/**
	 * nextActivity subtracts this from the current time to find how much of the delay is left.
	 */
	private long startTimeMillis = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_intro_activity);
		// The time is taken before the sample setup and network call, so their time counts toward
		// the splash delay.
		startTimeMillis = System.currentTimeMillis();
		// This is the first-run setup. Its flag is saved only in makeDiary's success callback, so
		// if any step of the insert chain fails, the flag stays unset.
		if(!SharedPreferencesUtil.isSampleInsertCheck(this)){
			setSamplePaper();
		}
		// When the sample-update flag is unset, this recopies the three sample thumbnails,
		// independent of the first-run setup above.
		if(!SharedPreferencesUtil.isSampleUpdateCheck(this)){

			FileUtil.fileCopy(this, R.raw.everydiary_sample_thumbnail_1, Constants.SAVE_SAMM_DIR_THUMB+ "/" + "everydiary_sample_thumbnail_1" + "." + "png");
			FileUtil.fileCopy(this, R.raw.everydiary_sample_thumbnail_2, Constants.SAVE_SAMM_DIR_THUMB+ "/" + "everydiary_sample_thumbnail_2" + "." + "png");
			FileUtil.fileCopy(this, R.raw.everydiary_sample_thumbnail_3, Constants.SAVE_SAMM_DIR_THUMB+ "/" + "everydiary_sample_thumbnail_3" + "." + "png");
		}
		try {
			// Offline launches skip the version check and only wait out the splash delay.
			if (CommonUtil.isCurrNetwork(NewIntroActivity.this)) {
				NetworkHelper.getVersionInfo(new HttpRespParseHandler(VersionInfoModel.class) {

					@Override
					public void onSuccess(HttpResponseData model) {
						VersionInfoModel versionInfo = (VersionInfoModel) model;
						boolean isNew = false;
						boolean isMajorNew = false;
						// Both checks compare against the installed version code. For example,
						// installed 10, last 12 and major 10 gives an optional update, while major
						// 11 forces one.
						if (versionInfo.getLastVersionCode() > CommonUtil.getVersionCode()) {
							isNew = true;
						}
						if (versionInfo.getMajorVersionCode() > CommonUtil.getVersionCode()) {
							isMajorNew = true;
						}
						// Once the activity is finishing, no dialog is shown and no navigation
						// happens, since an AlertDialog needs a live activity window.
						if (!NewIntroActivity.this.isFinishing()) {
							// This is the forced update. The dialog cannot be cancelled, and both
							// buttons end the app, either after opening the store or directly.
							if (isMajorNew) {
								// 강제 업데이트 표시
								new AlertDialog.Builder(NewIntroActivity.this).setCancelable(false).setTitle(getResources().getString(R.string.common_21)).setMessage(getResources().getString(R.string.intro_02))
										.setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int whichButton) {
												// If opening the store throws, an error dialog whose
												// only button quits the app is shown. A forced
												// update therefore never reaches the diary list.
												try {
													// 업데이트
													CommonUtil.goMarket(NewIntroActivity.this);
													CommonUtil.finishApp(NewIntroActivity.this);
												} catch (Exception ex) {
													// 에러를 표시
													new AlertDialog.Builder(NewIntroActivity.this).setCancelable(false).setTitle(getResources().getString(R.string.common_32))
															.setMessage(getResources().getString(R.string.common_33)).setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int whichButton) {
															// 그냥 종료
															CommonUtil.finishApp(NewIntroActivity.this);
														}
													}).show();
												}
											}
										}).setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										// 그냥 종료
										CommonUtil.finishApp(NewIntroActivity.this);
									}
								}).show();
							} else {
								// This is the optional update. Declining, or a store failure,
								// continues to the diary list, while accepting opens the store and
								// quits.
								if (isNew) {
									// 업데이트, 선택 표시
									new AlertDialog.Builder(NewIntroActivity.this).setCancelable(false).setTitle(getResources().getString(R.string.common_21)).setMessage(getResources().getString(R.string.intro_03))
											.setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int whichButton) {
													try {
														// 업데이트
														CommonUtil.goMarket(NewIntroActivity.this);
														CommonUtil.finishApp(NewIntroActivity.this);
													} catch (Exception ex) {
														// 에러를 표시
														new AlertDialog.Builder(NewIntroActivity.this).setCancelable(false).setTitle(getResources().getString(R.string.common_32))
																.setMessage(getResources().getString(R.string.common_33)).setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {

															@Override
															public void onClick(DialogInterface dialog, int whichButton) {
																// 다음 activity 이동
																nextActivity();
															}
														}).show();
													}
												}
											}).setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											// 다음 activity 이동
											nextActivity();
										}
									}).show();
								} else {
									// 다음 activity 이동
									nextActivity();
								}
							}
						}
					}

					// A failed version request is not fatal, and the intro simply continues.
					@Override
					public void onFailure(Exception ex) {
						// 다음 activity 이동
						nextActivity();
					}
				});
			} else {
				// delay를 줌
				if (uiThread != null) {
					// Any earlier timer is stopped before a new one starts, so only one delayed
					// message gets posted.
					uiThread.threadStop();
				}
				uiThread = new UIThread();
				uiThread.start();
			}
		} catch (Exception ex) {
			// 다음 activity 이동
			nextActivity();
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer here makes its isRun check fail, so it does not post to
		// recieveHandler after the activity is gone.
		super.onDestroy();
		if (uiThread != null) {
			uiThread.threadStop();
		}
	}

	/**
	 * Receives the timer's empty message on the thread that created the handler, and moves on
	 * unless the activity is already finishing.
	 */
	protected Handler recieveHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!NewIntroActivity.this.isFinishing()) {
				// 다음 activity 이동
				nextActivity();
			}
		}
	};

	private void nextActivity() {
		// Pads the intro to SPLASH_DELAY_MILLIS. For example, if 300 ms have passed it sleeps 500
		// ms. On the offline path the timer has already waited 800 ms, so no sleep occurs.
		long timeCheck = System.currentTimeMillis() - startTimeMillis;
		if (timeCheck < SPLASH_DELAY_MILLIS) {
			try {
				// The calling thread sleeps here, and an interruption just cuts the wait short.
				Thread.sleep(SPLASH_DELAY_MILLIS - timeCheck);
			} catch (Exception ex) {
			}
		}
		// The intro finishes before the list opens, so Back from the list does not return here.
		finish();
		Intent intent = new Intent(NewIntroActivity.this, DiaryListActivity.class);
		intent.putExtra("onCreateLock", true);
		startActivity(intent);
		// Content shared into the app goes on to a new page of the editor, above the shelf.
		if (getIntent().getParcelableExtra(Intent.EXTRA_STREAM) != null || getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
			// putExtras copies every extra of the launching intent, so the editor receives the
			// shared stream or text under the same keys.
			startActivity(new Intent(this, EditSCanvasActivity.class).putExtras(getIntent()));
		}
	}

	class UIThread extends BaseThread {

		@Override
		public void run() {
			try {
				// Waits the full delay. A message is then posted only if the BaseThread isRun
				// field is still true.
				Thread.sleep(SPLASH_DELAY_MILLIS);
			} catch (InterruptedException e) {
				// An interrupted sleep is logged, and the run continues on to the isRun check.
				Logger.e("", e);
			}
			if (isRun)
				recieveHandler.sendEmptyMessage(0);
		}
	}

	// 샘플 페이퍼를 설정하는 메소드
	private void setSamplePaper() {
		// Two one-page sample papers are built under the same tag, with subject keys 0 and 1. The
		// sample 2 file goes into the list first, then sample 1.
		ArrayList<PaperModel> sampleList = new ArrayList<>();
		PaperModel sampleModel = new PaperModel();
		sampleModel.setDate(System.currentTimeMillis());
		sampleModel.setModDate(System.currentTimeMillis());
		sampleModel.setDateType("D");
		sampleModel.setTag(getString(R.string.temp_19));
		sampleModel.setFilePath(Constants.SAVE_SAMM_DIR_SAVE + "/" + "everydiary_sample_2" + "." + "png");
		sampleModel.setThumnailPath(Constants.SAVE_SAMM_DIR_THUMB + "/" + "everydiary_sample_thumbnail_2" + "." + "png");
		sampleModel.setPageCount(1);
		sampleModel.setSubjectKey(0);
		sampleList.add(sampleModel);

		sampleModel = new PaperModel();
		sampleModel.setDate(System.currentTimeMillis());
		sampleModel.setModDate(System.currentTimeMillis());
		sampleModel.setDateType("D");
		sampleModel.setTag(getString(R.string.temp_19));
		sampleModel.setFilePath(Constants.SAVE_SAMM_DIR_SAVE + "/" + "everydiary_sample_1" + "." + "png");
		sampleModel.setThumnailPath(Constants.SAVE_SAMM_DIR_THUMB + "/" + "everydiary_sample_thumbnail_1" + "." + "png");
		sampleModel.setPageCount(1);
		sampleModel.setSubjectKey(1);
		sampleList.add(sampleModel);

		// 샘플 페이퍼 db insert
		PaperListManager.getInstance().setPaperListInsert(sampleList, new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				// 다이어리에 샘플페이퍼를 포함하는 과정
				ArrayList<DiaryModel> samplDiaryList = new ArrayList<>();
				// The sample diary is built only inside the paper insert's success callback. If
				// the paper insert fails, no diary is made and the first-run flag stays unset.
				DiaryModel sampleDiary = new DiaryModel();
				sampleDiary.setTitle(NewIntroActivity.this.getString(R.string.setting_04));
				sampleDiary.setRegDate(System.currentTimeMillis());
				sampleDiary.setPosition(0);

				// The cover, thumbnail and cover-top paths are looked up in DiaryListManager's
				// maps by drawable resource id.
				sampleDiary.setFilePath(DiaryListManager.getInstance().diaryCoverKey.get(R.drawable.cover_09_408x477));
				sampleDiary.setThumnailPath(DiaryListManager.getInstance().thumnailKey.get(R.drawable.cover_09_182x218));
				sampleDiary.setCoverTopPath(DiaryListManager.getInstance().diaryCoverTopKey.get(R.drawable.stepthumb_2));
				// The cover colour is stored as text, here the string form of -1.
				sampleDiary.setCoverColor(String.valueOf(-1));

				ArrayList<DiaryPaperModel> diaryPaperList = new ArrayList<>();
				DiaryPaperModel diaryPaperModel = new DiaryPaperModel();
				// Paper index 1 is linked at position 1 and paper index 2 at position 0.
				diaryPaperModel.setPaperIdx(1);
				diaryPaperModel.setPaperPosition(1);
				// The list is handed to the diary before its entries are added. The two adds that
				// follow go into this same list instance.
				sampleDiary.setPaperIdxList(diaryPaperList);
				diaryPaperList.add(diaryPaperModel);

				diaryPaperModel = new DiaryPaperModel();
				diaryPaperModel.setPaperIdx(2);
				diaryPaperModel.setPaperPosition(0);
				diaryPaperList.add(diaryPaperModel);

				samplDiaryList.add(sampleDiary);
				// 다이어리 db에 샘플 다이어리 생성
				DiaryListManager.getInstance().makeDiary(samplDiaryList, new OnPaperListDBResultListener() {
					@Override
					public void onSuccess(ArrayList<?> dataList) {
						// The first-run setup is marked done only after both the paper and diary
						// inserts succeed.
						SharedPreferencesUtil.saveSampleInsertCheck(NewIntroActivity.this, true);
					}

					@Override
					public void onFail(Exception ex) {
						// A failure is only logged, so the first-run flag stays unset.
						Logger.e(ex.getMessage());
					}
				});
			}

			@Override
			public void onFail(Exception ex) {
				Logger.e(ex.getMessage());
			}
		});

		// 샘플 페이퍼들과 템플 썸네일 복사하는 과정
		FileUtil.fileCopy(this, R.raw.everydiary_sample_1, Constants.SAVE_SAMM_DIR_SAVE + "/" + "everydiary_sample_1" + "." + "png");
		// These copies run right after the insert call is issued, not inside its callbacks. The
		// thumbnails target the same paths that the update branch in onCreate writes.
		FileUtil.fileCopy(this, R.raw.everydiary_sample_2, Constants.SAVE_SAMM_DIR_SAVE + "/" + "everydiary_sample_2" + "." + "png");
		FileUtil.fileCopy(this, R.raw.everydiary_sample_3, Constants.SAVE_SAMM_DIR_SAVE + "/" + "everydiary_sample_3" + "." + "png");

		FileUtil.fileCopy(this, R.raw.everydiary_sample_thumbnail_1, Constants.SAVE_SAMM_DIR_THUMB + "/" + "everydiary_sample_thumbnail_1" + "." + "png");
		FileUtil.fileCopy(this, R.raw.everydiary_sample_thumbnail_2, Constants.SAVE_SAMM_DIR_THUMB + "/" + "everydiary_sample_thumbnail_2" + "." + "png");
		FileUtil.fileCopy(this, R.raw.everydiary_sample_thumbnail_3, Constants.SAVE_SAMM_DIR_THUMB + "/" + "everydiary_sample_thumbnail_3" + "." + "png");

		// Full-size templates and their thumbnails share file names but are stored in separate
		// directories.
		FileUtil.fileCopy(this, R.raw.everydiary_template_1, Constants.SAVE_SAMM_DIR_TEMPLATE_SAVE + "/" + "everydiary_template_1" + "." + "png");
		FileUtil.fileCopy(this, R.raw.everydiary_template_2, Constants.SAVE_SAMM_DIR_TEMPLATE_SAVE + "/" + "everydiary_template_2" + "." + "png");

		FileUtil.fileCopy(this, R.raw.everydiary_template_thumb_1, Constants.SAVE_SAMM_DIR_TEMPLATE_THUMB + "/" + "everydiary_template_1" + "." + "png");
		FileUtil.fileCopy(this, R.raw.everydiary_template_thumb_2, Constants.SAVE_SAMM_DIR_TEMPLATE_THUMB + "/" + "everydiary_template_2" + "." + "png");

		// 샘플 템플릿 생성
		TemplateModel tm = new TemplateModel();
		// Each template is inserted with a count of 1 and without an idx, so idx keeps its -1
		// default.
		tm.setTemplateCount(1);
		tm.setTemplatePath(Constants.SAVE_SAMM_DIR_TEMPLATE_SAVE + "/" + "everydiary_template_1" + "." + "png");
		tm.setThumnailPath(Constants.SAVE_SAMM_DIR_TEMPLATE_THUMB + "/" + "everydiary_template_1" + "." + "png");

		ArrayList<TemplateModel> tmList = new ArrayList<>();
		tmList.add(tm);
		tm = new TemplateModel();
		tm.setTemplateCount(1);
		tm.setTemplatePath(Constants.SAVE_SAMM_DIR_TEMPLATE_SAVE + "/" + "everydiary_template_2" + "." + "png");
		tm.setThumnailPath(Constants.SAVE_SAMM_DIR_TEMPLATE_THUMB + "/" + "everydiary_template_2" + "." + "png");
		tmList.add(tm);

		// 샘플 템플릿 db insert
		TemplateDBManager.getInstance().setTemplateInsert(tmList, new OnTemplateDBResultListener() {
				// Template insert results are only logged and do not affect the first-run flag.
				@Override
				public void onSuccess(ArrayList<?> dataList) {
					Logger.i("template sample save success !!");
				}
				@Override
				public void onFail(Exception ex) {
					Logger.i("template sample save fail !!" + ex.getMessage());
				}
			});
	}
}
