/*
 * Lets the user create a diary or edit an existing diary's cover. The user picks a title, a body
 * cover (a preset or a cropped camera or album photo), a cover top and a title colour, each in its
 * own ViewPager behind three tab buttons. onCreate fills the resource lists, then init loads the
 * diary by the IDX extra or builds a default model, and setDiaryData builds the three adapters
 * around that one shared DiaryModel. A photo goes through camera or album (210/211) and then a
 * crop (209), whose output becomes backgroundBitmap. The done menu item checks the title, then
 * creates the diary when DIARY_PROCESS is 103 or otherwise updates the existing row through
 * DiaryListManager.
 */
package com.renvenix.mydiary.diary.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.adapter.DiaryCoverAdapter;
import com.renvenix.mydiary.diary.adapter.DiaryCoverFontAdapter;
import com.renvenix.mydiary.diary.adapter.DiaryCoverTopAdapter;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.editor.EtByteInputFilter;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class DiaryCoverUpdateActivity extends BaseActivity {
	private ImageView thumnailView = null;
	private ImageView coverTopImg = null;

	private EditText titleEdit = null;

	/**
	 * Filled in setAdapterData. The thumbnail, cover and select lists are built in the same
	 * numbering order with 17 entries each, and the two top lists in matching order with 18 each,
	 * so one index means the same choice in every list of a group.
	 */
	private ArrayList<Integer> thumnailRes = new ArrayList<Integer>();
	private ArrayList<Integer> coverSelectRes = new ArrayList<Integer>();
	private ArrayList<Integer> coverTopRes = new ArrayList<Integer>();
	private ArrayList<Integer> thumnailTopRes = new ArrayList<Integer>();
	private ArrayList<Integer> coverRes = new ArrayList<Integer>();
	private ArrayList<Integer> colorArray = new ArrayList<Integer>();

	/**
	 * The diary being edited or created. The same instance goes to all three adapters, and the
	 * done handler later reads its paths, cover colour and cover top back from it. It stays null
	 * if the IDX lookup returns no row.
	 */
	private DiaryModel createDiaryModel = null;

	/**
	 * backgroundBitmap holds the decoded crop result at full size; resizeBitmap is its copy from
	 * getBitmapResize with 2, shown in thumnailView. Each is recycled before it is replaced and
	 * again in onDestroy.
	 */
	private Bitmap backgroundBitmap = null;
	private Bitmap resizeBitmap = null;

	/**
	 * Passed as they stand to onMakeImageFile along with the chosen photo, and recycled in
	 * onDestroy.
	 */
	private Bitmap fileBitmap = null;
	private Bitmap thumnailBitmap = null;

	/**
	 * cameraImageUri is the temp file the camera writes to, and it is handed to the crop intent;
	 * cropCameraImageUri is where the crop writes, read back on request 209.
	 */
	private Uri cropCameraImageUri = null;
	private Uri cameraImageUri = null;

	private ViewPager coverPager = null;
	private ViewPager coverHeadPager = null;
	private ViewPager coverFontPager = null;

	private DiaryCoverAdapter adapter = null;
	private DiaryCoverTopAdapter headAdapter = null;
	private DiaryCoverFontAdapter fontAdapter = null;

	private LinearLayout indicateLayout = null;

	private ImageButton coverBodyTabBtn = null;
	private ImageButton coverHeadTabBtn = null;
	private ImageButton coverFontTabBtn = null;
	/**
	 * Set after coming back from the camera, album or crop screen, so that the next onResume
	 * clears the lock exception saved in plusOnClickListener.
	 */
	private boolean isLockExeption = false;

	/**
	 * Finds the views and wires the three tab buttons. It fills the resource lists before init,
	 * because the adapters built in setDiaryData take those lists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_create_fragment);
		setActionBar();
		LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.diary_create_fragment_layout);
		backgroundLayout.setBackgroundResource(R.drawable.list_bg_pattern);
		titleEdit = (EditText) findViewById(R.id.diary_create_fragment_subject);
		thumnailView = (ImageView) findViewById(R.id.diary_create_fragment_thumnail);
		coverPager = (ViewPager) findViewById(R.id.diary_create_fragment_cover_pager);
		indicateLayout = (LinearLayout) findViewById(R.id.diary_create_fragment_tab_indicate_layout);
		coverBodyTabBtn = (ImageButton) findViewById(R.id.diary_create_fragment_tab_cover_body);
		coverHeadTabBtn = (ImageButton) findViewById(R.id.diary_create_fragment_tab_cover_head);
		coverFontTabBtn = (ImageButton) findViewById(R.id.diary_create_fragment_tab_cover_font);
		coverHeadPager = (ViewPager) findViewById(R.id.diary_create_fragment_cover_head_pager);
		coverFontPager = (ViewPager) findViewById(R.id.diary_create_fragment_cover_font_pager);
		coverTopImg = (ImageView) findViewById(R.id.diary_create_fragment_cover_tap_img);

		// The body tab starts selected, matching setDiaryData, which first builds the indicator
		// for the cover pager.
		coverBodyTabBtn.setSelected(true);
		coverHeadTabBtn.setSelected(false);
		coverFontTabBtn.setSelected(false);

		// Each tab listener selects its own button, shows only its pager and rebuilds the dots
		// from that pager's current page and its adapter's count; e.g. the head pager on page 3 of
		// 18 gives 18 dots with the fourth highlighted.
		coverBodyTabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				coverBodyTabBtn.setSelected(true);
				coverHeadTabBtn.setSelected(false);
				coverFontTabBtn.setSelected(false);
				coverPager.setVisibility(View.VISIBLE);
				coverHeadPager.setVisibility(View.GONE);
				coverFontPager.setVisibility(View.GONE);
				setCoverPagerIndicate(coverPager.getCurrentItem(), adapter.getCount());
			}
		});
		coverHeadTabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				coverBodyTabBtn.setSelected(false);
				coverHeadTabBtn.setSelected(true);
				coverFontTabBtn.setSelected(false);
				coverPager.setVisibility(View.GONE);
				coverHeadPager.setVisibility(View.VISIBLE);
				coverFontPager.setVisibility(View.GONE);
				setCoverPagerIndicate(coverHeadPager.getCurrentItem(), headAdapter.getCount());
			}
		});
		coverFontTabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				coverBodyTabBtn.setSelected(false);
				coverHeadTabBtn.setSelected(false);
				coverFontTabBtn.setSelected(true);
				coverPager.setVisibility(View.GONE);
				coverHeadPager.setVisibility(View.GONE);
				coverFontPager.setVisibility(View.VISIBLE);
				setCoverPagerIndicate(coverFontPager.getCurrentItem(), fontAdapter.getCount());
			}
		});

		setAdapterData();
		init();

		// The filter is built with 50 and UTF-8 and replaces any filters the title field had; the
		// cursor is then moved to the end of the text.
		InputFilter[] filter = new InputFilter[]{new EtByteInputFilter(50, "UTF-8")};
		titleEdit.setFilters(filter);
		titleEdit.setSelection(titleEdit.getText().length());
	}


	/**
	 * Titles the action bar by mode. DIARY_PROCESS 103, the create path in the done handler, gets
	 * paper_25; any other value, including a missing extra read as -1, gets paper_18.
	 */
	@Override
	public void setActionBar() {
		super.setActionBar();
		if (getIntent().getIntExtra("DIARY_PROCESS", -1) == 103) {
			setActionBarTitle(R.string.paper_25);
		} else {
			setActionBarTitle(R.string.paper_18);
		}
		setActionBarBack(true);
	}

	/**
	 * Inflates the create menu and enables its done item, then returns what the base class
	 * returns.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.diary_create_activity_menu, menu);
		MenuItem item = menu.findItem(R.id.diary_create_menu_done);
		item.setEnabled(true);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onActivityResult before onResume when a started screen returns, so a flag
		// set there is consumed here, once.
		if (isLockExeption) {
			SharedPreferencesUtil.saveLockExeption(this, false);
			isLockExeption = false;
		}
	}

	/**
	 * Home and cancel both go back; done checks the title, then saves in create or update mode.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.diary_create_menu_cancel:
			onBackPressed();
			break;
		case R.id.diary_create_menu_done:
			if (titleEdit != null && titleEdit.getText().toString() != null) {
				String titleString = titleEdit.getText().toString();
				// Counts only the space character, so three spaces (length 3, count 3) are
				// rejected, as is an empty title (length 0, count 0), while "a b" (length 3, count
				// 1) passes. Tabs and other whitespace are not counted.
				int spaceCount = 0;
				for (int i = 0; i < titleString.length(); i++) {
					if(titleString.charAt(i) == ' '){
						spaceCount++;
					}
				}
				if (titleEdit.getText().toString().equals("") || spaceCount == titleString.length()) {
					Toast.makeText(this, R.string.diary_22,
							Toast.LENGTH_SHORT).show();
					// Leaves the switch without saving; the method still returns the base class
					// result.
					break;
				}
			}
			final String title = titleEdit.getText().toString();
			// Create mode builds at most one paper entry, from the PaperIdx extra, with diary
			// index 0 and position 0. With no PaperIdx the list stays empty.
			if (getIntent().getIntExtra("DIARY_PROCESS", -1) == 103) {
				ArrayList<DiaryPaperModel> diaryPaperList = new ArrayList<>();
				int count = 0;
				int paperIdx = getIntent().getIntExtra("PaperIdx", -1);
				if(paperIdx != -1) {
					DiaryPaperModel diaryPaperModel = new DiaryPaperModel();
					diaryPaperModel.setDiaryIdx(0);
					diaryPaperModel.setPaperIdx(paperIdx);
					diaryPaperModel.setPaperPosition(count);
					diaryPaperList.add(diaryPaperModel);
				}
				createDiaryModel.setTitle(title);
				onDiaryCreate(createDiaryModel, diaryPaperList);
			}else{
				// Update mode captures the model's paths before onMakeImageFile runs. The result
				// intent reports the thumbnail path captured here, while the update call reads the
				// model's paths again afterwards.
				final int idx = getIntent().getIntExtra("IDX", -1);
				final String thumnailPath = createDiaryModel.getThumnailPath();
				final String filePath = createDiaryModel.getFilePath();
				final String coverColor = createDiaryModel.getCoverColor();
				final String coverTopPath = createDiaryModel.getCoverTopPath();
				// The cover adapter recycles the photo when a preset cover is tapped after it.
				if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
					DiaryListManager.getInstance().onMakeImageFile(DiaryCoverUpdateActivity.this, createDiaryModel, backgroundBitmap, thumnailPath, filePath, thumnailBitmap, fileBitmap);
					// Removes the cached thumbnail and cover under the model's current paths, which
					// a rewritten photo reuses, and only when a custom image was written.
					DiaryListManager.getInstance().thumnailMap.remove(createDiaryModel.getThumnailPath());
					DiaryListManager.getInstance().imageMap.remove(createDiaryModel.getFilePath());
				}
				// Sends the model's current thumbnail and file path with the typed title and the
				// colour and cover top captured above.
				DiaryListManager.getInstance().setUpdateDiaryThumnailAndTitle(idx, createDiaryModel.getThumnailPath(), createDiaryModel.getFilePath(), title,
						coverColor, coverTopPath, new OnPaperListDBResultListener() {

							@Override
							public void onSuccess(ArrayList<?> dataList) {
								Toast.makeText(DiaryCoverUpdateActivity.this, R.string.diary_09, Toast.LENGTH_SHORT).show();
								Intent resultIntent = new Intent();
								resultIntent.putExtra("TITLE", title);
								resultIntent.putExtra("THUMNAIL", thumnailPath);
								resultIntent.putExtra("IDX", idx);
								// The caller gets RESULT_CODE_SUCCESS with TITLE, THUMNAIL and IDX; on
								// failure only a log is written and the screen stays open.
								setResult(DiaryListManager.RESULT_CODE_SUCCESS, resultIntent);
								finish();
							}
							@Override
							public void onFail(Exception e) {
								Logger.e(e.getMessage());
							}
						});
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Dispatches the photo steps: 210 (camera) and 211 (album) lead to a crop, and 209 (crop)
	 * loads the cropped file. REQUEST_CODE_DIARY_CREATE_ACTIVITY_CLOSE closes this screen when the
	 * complete screen returns RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case DiaryListManager.REQUEST_CODE_DIARY_CREATE_ACTIVITY_CLOSE:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		// Crop result: reads the file at cropCameraImageUri's path. If the file can't be opened,
		// the lock flag is still set and the thumbnail is left as it was.
		case 209:
			if (resultCode == RESULT_OK) {
				if (cropCameraImageUri != null) {
					FileInputStream is = null;
					try {
						is = new FileInputStream(cropCameraImageUri.getPath());
						// The previous photo is recycled only after the new file has opened, so a
						// missing file keeps the old one.
						if (backgroundBitmap != null) {
							backgroundBitmap.recycle();
							backgroundBitmap = null;
						}
						backgroundBitmap = BitmapFactory.decodeStream(is);			
						// The adapter gets this same bitmap instance, which is why the done
						// handlers check isRecycled before writing it.
						adapter.setBackgroundBitmap(backgroundBitmap);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						isLockExeption = true;
						break;
					}

					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (resizeBitmap != null) {
						resizeBitmap.recycle();
						resizeBitmap = null;
					}

					// The copy scaled with 2 is what the thumbnail shows; the full bitmap stays in
					// backgroundBitmap for saving.
					resizeBitmap = DiaryListManager.getInstance().getBitmapResize(DiaryCoverUpdateActivity.this, 2, backgroundBitmap);
					thumnailView.setBackgroundDrawable(new BitmapDrawable(resizeBitmap));
					// Hides every selection overlay the cover adapter holds, so no preset cover
					// appears chosen while a photo is in use.
					for (int i = 0; i < adapter.coverSelectList.size(); i++) {
						adapter.coverSelectList.get(i).setVisibility(View.GONE);
					}
				}
			}
			// Set for every crop result, including a cancelled one, so onResume clears the lock
			// exception.
			isLockExeption = true;
			break;
		case 210:
		case 211:
			if (resultCode == RESULT_OK) {
				// The intent from the camera or album is passed on to build the crop request.
				getCropPicture(data);
			} else {
				// Cancelled: onResume clears the lock exception saved before leaving.
				isLockExeption = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Deletes each entry in the temp folder, which holds the camera captures named in
		// plusOnClickListener; File.delete fails on a folder that is not empty, so such a folder
		// stays.
		File directory = new File(Constants.SAVE_SAMM_DIR_TEMP);

		if (directory.exists()) {
			String[] files = directory.list();
			for (int i = 0; i < files.length; i++) {
				File file = new File(Constants.SAVE_SAMM_DIR_TEMP, files[i]);
				file.delete();
			}
		}

		// All four bitmaps are recycled here, the last point at which this screen uses them.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		if (resizeBitmap != null) {
			resizeBitmap.recycle();
			resizeBitmap = null;
		}

		if (thumnailBitmap != null) {
			thumnailBitmap.recycle();
			thumnailBitmap = null;
		}
		if(fileBitmap != null){
			fileBitmap.recycle();
			fileBitmap = null;
		}
	}

	/**
	 * With an IDX extra, the diary is loaded through DiaryListManager and setDiaryData runs in the
	 * callback; if no row is found, the model stays null and setDiaryData does nothing. Without
	 * IDX, a default model is built with paths and cover top "1" and cover colour "-1", which
	 * parses to the int -1, opaque white 0xFFFFFFFF, as the title colour.
	 */
	private void init() {
		int idx = getIntent().getIntExtra("IDX", -1);

		if (idx != -1) {
			DiaryListManager.getInstance().getDiaryByIdx(idx, new OnPaperListDBResultListener() {

				@Override
				public void onSuccess(ArrayList<?> dataList) {
					if (dataList.size() > 0) {
						createDiaryModel = (DiaryModel) dataList.get(0);
					}
					setDiaryData(createDiaryModel);
				}
				@Override
				public void onFail(Exception e) {
					Logger.e(e.getMessage());
				}
			});
		} else {
			createDiaryModel = new DiaryModel();
			createDiaryModel.setThumnailPath("1");
			createDiaryModel.setFilePath("1");
			createDiaryModel.setTitle(getString(R.string.common_05));
			createDiaryModel.setCoverTopPath("1");
			createDiaryModel.setCoverColor(String.valueOf(-1));
			setDiaryData(createDiaryModel);
		}
	}

	/**
	 * Builds the three adapters around the model and the views they update, and sets the title and
	 * its colour. It then picks the thumbnail: a preset resource when thumnailImage has the
	 * thumbnail path, otherwise the image file at the file path.
	 */
	private void setDiaryData(DiaryModel createDiaryModel) {
		if (createDiaryModel != null) {
			adapter = new DiaryCoverAdapter(this, thumnailRes, coverRes, coverSelectRes, createDiaryModel, thumnailView, plusOnClickListener);
			headAdapter = new DiaryCoverTopAdapter(this, thumnailTopRes, coverTopRes, createDiaryModel, coverTopImg);
			fontAdapter = new DiaryCoverFontAdapter(this, colorArray, createDiaryModel, titleEdit);

			coverPager.setAdapter(adapter);
			coverHeadPager.setAdapter(headAdapter);
			coverFontPager.setAdapter(fontAdapter);
			titleEdit.setText(createDiaryModel.getTitle());
			// The cover colour is stored as the decimal string of an ARGB int; e.g. "-1" gives -1.
			titleEdit.setTextColor(Integer.valueOf(createDiaryModel.getCoverColor()));
			titleEdit.setSelection(titleEdit.getText().length());

			// Stays 0 unless thumnailImage holds the thumbnail path; in that case the resource
			// comes from diaryCoverImage under the file path.
			int selectedResId = 0;
			if (createDiaryModel.getThumnailPath() != null && !createDiaryModel.getThumnailPath().equals("")) {
				if (DiaryListManager.getInstance().thumnailImage.get(createDiaryModel.getThumnailPath()) != null) {
					selectedResId = DiaryListManager.getInstance().diaryCoverImage.get(createDiaryModel.getFilePath());
				}
			}
			coverTopImg.setBackgroundResource(DiaryListManager.getInstance().coverTopImage.get(createDiaryModel.getCoverTopPath()));

			// Falls back to the saved image file. If it decodes, its scaled copy is shown and the
			// method returns early, so the dots and page listeners are first set up only when a
			// tab is tapped.
			if (createDiaryModel.getThumnailPath() == null || createDiaryModel.getThumnailPath().equals("") || selectedResId == 0) {
				Drawable drawable = getThumnailImage(createDiaryModel.getFilePath());
				if (drawable != null) {
					if (resizeBitmap != null) {
						resizeBitmap.recycle();
						resizeBitmap = null;
					}
					resizeBitmap = DiaryListManager.getInstance().getBitmapResize(DiaryCoverUpdateActivity.this, 2,
							((BitmapDrawable) drawable).getBitmap());
					thumnailView.setBackgroundDrawable(new BitmapDrawable(resizeBitmap));
					return;
				}
			}

			// With selectedResId 0, setBackgroundResource removes the background. The indicator is
			// then built for the cover pager at page 0.
			thumnailView.setBackgroundResource(selectedResId);
			setCoverPagerIndicate(0, adapter.getCount());
		}
	}

	/**
	 * Rebuilds one dot per page with the dot at position highlighted; e.g. position 0 and total 17
	 * give 17 dots with the first highlighted. The same listener is reattached to all three
	 * pagers, so a swipe on the visible one moves the highlight.
	 */
	private void setCoverPagerIndicate(int position, int total) {
		indicateLayout.removeAllViews();
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 0, 10, 0);
		for (int i = 0; i < total; i++) {
			ImageView iv = new ImageView(this);
			if (i == position) {
				iv.setImageResource(R.drawable.cover_rolling_s);
			} else {
				iv.setImageResource(R.drawable.cover_rolling_d);
			}
			iv.setLayoutParams(p);
			indicateLayout.addView(iv);
		}
		coverPager.setOnPageChangeListener(onPageChangeListener);
		coverHeadPager.setOnPageChangeListener(onPageChangeListener);
		coverFontPager.setOnPageChangeListener(onPageChangeListener);
	}

	

	/**
	 * Only page selection is used; it moves the highlight without rebuilding the dots.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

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

	/**
	 * A position at or past the dot count matches no dot, which leaves every dot unselected.
	 */
	private void setIndicateSelect(int position) {
		for (int i = 0; i < indicateLayout.getChildCount(); i++) {
			ImageView iv = (ImageView) indicateLayout.getChildAt(i);
			if (i == position) {
				iv.setImageResource(R.drawable.cover_rolling_s);
			} else {
				iv.setImageResource(R.drawable.cover_rolling_d);
			}
		}
	}

	/**
	 * Builds the crop request from the picked image and cameraImageUri, points its output at a
	 * fresh URI from getImageUri kept in cropCameraImageUri, and starts it as request 209. Any
	 * exception is logged and shown as a toast, and it still sets the lock flag.
	 */
	private void getCropPicture(Intent imageIntent) {
		try {
			Intent getIntent = DiaryListManager.getInstance().getCropIntent(this, imageIntent, cameraImageUri);
			cropCameraImageUri = DiaryListManager.getInstance().getImageUri();
			getIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropCameraImageUri);
			startActivityForResult(getIntent, 209);
		} catch (Exception e) {
			Logger.e(e.getMessage());
			isLockExeption = true;
			Toast.makeText(DiaryCoverUpdateActivity.this, getString(R.string.editor_87), Toast.LENGTH_SHORT).show();

		}
	}
	
	/**
	 * Clears and refills the resource lists; the order of each list decides which pager page shows
	 * which resource.
	 */
	private void setAdapterData() {
		thumnailRes.clear();
		coverRes.clear();
		colorArray.clear();
		coverSelectRes.clear();
		coverTopRes.clear();

		coverRes.add(R.drawable.cover_02_408x477);
		coverRes.add(R.drawable.cover_02_408x477);
		coverRes.add(R.drawable.cover_03_408x477);
		coverRes.add(R.drawable.cover_04_408x477);
		coverRes.add(R.drawable.cover_05_408x477);
		coverRes.add(R.drawable.cover_06_408x477);
		coverRes.add(R.drawable.cover_07_408x477);
		coverRes.add(R.drawable.cover_08_408x477);
		coverRes.add(R.drawable.cover_09_408x477);
		coverRes.add(R.drawable.cover_10_408x477);
		coverRes.add(R.drawable.cover_11_408x477);		
		coverRes.add(R.drawable.cover_12_408x477);
		coverRes.add(R.drawable.cover_13_408x477);
		coverRes.add(R.drawable.cover_15_408x477);
		coverRes.add(R.drawable.cover_16_408x477);
		coverRes.add(R.drawable.cover_17_408x477);
		coverRes.add(R.drawable.cover_18_408x477);

		thumnailRes.add(R.drawable.cover_02_182x218);
		thumnailRes.add(R.drawable.cover_02_182x218);
		thumnailRes.add(R.drawable.cover_03_182x218);
		thumnailRes.add(R.drawable.cover_04_182x218);
		thumnailRes.add(R.drawable.cover_05_182x218);
		thumnailRes.add(R.drawable.cover_06_182x218);
		thumnailRes.add(R.drawable.cover_07_182x218);
		thumnailRes.add(R.drawable.cover_08_182x218);
		thumnailRes.add(R.drawable.cover_09_182x218);
		thumnailRes.add(R.drawable.cover_10_182x218);
		thumnailRes.add(R.drawable.cover_11_182x218);		
		thumnailRes.add(R.drawable.cover_12_182x218);
		thumnailRes.add(R.drawable.cover_13_182x218);
		thumnailRes.add(R.drawable.cover_15_182x218);
		thumnailRes.add(R.drawable.cover_16_182x218);
		thumnailRes.add(R.drawable.cover_17_182x218);
		thumnailRes.add(R.drawable.cover_18_182x218);

		coverSelectRes.add(R.drawable.cover_02_120x120);
		coverSelectRes.add(R.drawable.cover_02_120x120);
		coverSelectRes.add(R.drawable.cover_03_120x120);
		coverSelectRes.add(R.drawable.cover_04_120x120);
		coverSelectRes.add(R.drawable.cover_05_120x120);
		coverSelectRes.add(R.drawable.cover_06_120x120);
		coverSelectRes.add(R.drawable.cover_07_120x120);
		coverSelectRes.add(R.drawable.cover_08_120x120);
		coverSelectRes.add(R.drawable.cover_09_120x120);
		coverSelectRes.add(R.drawable.cover_10_120x120);
		coverSelectRes.add(R.drawable.cover_11_120x120);
		coverSelectRes.add(R.drawable.cover_12_120x120);
		coverSelectRes.add(R.drawable.cover_13_120x120);
		coverSelectRes.add(R.drawable.cover_15_120x120);
		coverSelectRes.add(R.drawable.cover_16_120x120);
		coverSelectRes.add(R.drawable.cover_17_120x120);
		coverSelectRes.add(R.drawable.cover_18_120x120);

		coverTopRes.add(R.drawable.stepthumb_2);
		coverTopRes.add(R.drawable.stepthumb_3);
		coverTopRes.add(R.drawable.stepthumb_4);
		coverTopRes.add(R.drawable.stepthumb_5);
		coverTopRes.add(R.drawable.stepthumb_6);
		coverTopRes.add(R.drawable.stepthumb_1);
		coverTopRes.add(R.drawable.stepthumb_7);
		coverTopRes.add(R.drawable.stepthumb_8);
		coverTopRes.add(R.drawable.stepthumb_9);
		coverTopRes.add(R.drawable.stepthumb_10);
		coverTopRes.add(R.drawable.stepthumb_11);
		coverTopRes.add(R.drawable.stepthumb_12);
		coverTopRes.add(R.drawable.stepthumb_13);
		coverTopRes.add(R.drawable.stepthumb_14);
		coverTopRes.add(R.drawable.stepthumb_15);
		coverTopRes.add(R.drawable.stepthumb_16);
		coverTopRes.add(R.drawable.stepthumb_17);
		coverTopRes.add(R.drawable.stepthumb_18);

		thumnailTopRes.add(R.drawable.cover_top_color_02);
		thumnailTopRes.add(R.drawable.cover_top_color_03);
		thumnailTopRes.add(R.drawable.cover_top_color_04);
		thumnailTopRes.add(R.drawable.cover_top_color_05);
		thumnailTopRes.add(R.drawable.cover_top_color_06);
		thumnailTopRes.add(R.drawable.cover_top_color_01);
		thumnailTopRes.add(R.drawable.cover_top_color_07);
		thumnailTopRes.add(R.drawable.cover_top_color_08);
		thumnailTopRes.add(R.drawable.cover_top_color_09);
		thumnailTopRes.add(R.drawable.cover_top_color_10);
		thumnailTopRes.add(R.drawable.cover_top_color_11);
		thumnailTopRes.add(R.drawable.cover_top_color_12);
		thumnailTopRes.add(R.drawable.cover_top_color_13);
		thumnailTopRes.add(R.drawable.cover_top_color_14);
		thumnailTopRes.add(R.drawable.cover_top_color_15);
		thumnailTopRes.add(R.drawable.cover_top_color_16);
		thumnailTopRes.add(R.drawable.cover_top_color_17);
		thumnailTopRes.add(R.drawable.cover_top_color_18);

		// 36 title colours as opaque ARGB ints (alpha FF), passed to the font adapter.
		colorArray.add(0xFFFFFAC6);
		colorArray.add(0xFFFFEF7A);
		colorArray.add(0xFFFFD02C);
		colorArray.add(0xFFFF992C);
		colorArray.add(0xFFEB4D00);
		colorArray.add(0xFFC00606);
		colorArray.add(0xFFFF5656);
		colorArray.add(0xFFFFA9B9);
		colorArray.add(0xFFFDCABE);
		colorArray.add(0xFFFFE1AB);
		colorArray.add(0xFFE5B256);
		colorArray.add(0xFFB78143);		
		colorArray.add(0xFFA25228);
		colorArray.add(0xFF5A240B);		
		colorArray.add(0xFF222222);
		colorArray.add(0xFF999999);		
		colorArray.add(0xFFDDDDDD);		
		colorArray.add(0xFFFFFFFF);		
		colorArray.add(0xFFF5FFCD);
		colorArray.add(0xFFDCFC58);		
		colorArray.add(0xFFD9E021);
		colorArray.add(0xFF9DC942);		
		colorArray.add(0xFF6C9C3E);		
		colorArray.add(0xFF256711);
		colorArray.add(0xFF8AE9C8);		
		colorArray.add(0xFF1D798A);
		colorArray.add(0xFF023E40);
		colorArray.add(0xFFEBFFFF);
		colorArray.add(0xFFB1F7F7);
		colorArray.add(0xFF0BC0E8);
		colorArray.add(0xFF094E8A);
		colorArray.add(0xFF2F1E6C);
		colorArray.add(0xFF894DB5);
		colorArray.add(0xFFC054BE);
		colorArray.add(0xFFD7B8E9);
		colorArray.add(0xFFE6E4FF);
	}

	/**
	 * Shows a two-item dialog and tells the choice apart by comparing the label strings. Camera
	 * makes sure the temp folder exists, names the capture tmp_ plus the current milliseconds plus
	 * .jpg, and asks the camera to write there (request 210). Album opens the image picker
	 * (request 211).
	 */
	View.OnClickListener plusOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String[] items = new String[] {
					getString(R.string.common_18),
					getString(R.string.common_19),
			};
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DiaryCoverUpdateActivity.this);
			alertBuilder.setTitle(R.string.paper_13).setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Saved before leaving for the camera or album; onResume clears it again once
					// the crop result (request 209), or a cancelled camera or album, has come back.
					SharedPreferencesUtil.saveLockExeption(DiaryCoverUpdateActivity.this, true);
					if (items[which].equals(getString(R.string.common_18))) {
						File tempDir = new File(Constants.SAVE_SAMM_DIR_TEMP);
						if (!tempDir.exists()) {
							tempDir.mkdirs();
						}
						String tempImageName = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
						File cameraImageFile = new File(Constants.SAVE_SAMM_DIR_TEMP, tempImageName);
						cameraImageUri = Uri.fromFile(cameraImageFile);
						Intent getCameraImageIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						getCameraImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
						startActivityForResult(getCameraImageIntent, 210);
					} else if (items[which].equals(getString(R.string.common_19))) {
						Intent getAlbumImageIntent = new Intent(Intent.ACTION_PICK);
						getAlbumImageIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
						getAlbumImageIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(getAlbumImageIntent, 211);
					}
				}
			}).show();
		}
	};

	/**
	 * <pre>
	 * 기능 : 파일 경로의 이미지를 읽어 Drawable로 가져옵니다. 파일이 없거나 읽지 못하면 null을 반환합니다.
	 * </pre>
	 */
	public Drawable getThumnailImage(String imagePath) {
		Drawable backgroundDrawable = null;
		File imageFile = new File(imagePath);
		// A missing file and a file BitmapFactory can't decode both give null, which makes
		// setDiaryData fall back to the resource.
		if (imageFile.exists()) {
			Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
			if (imageBitmap != null) {
				backgroundDrawable = new BitmapDrawable(getResources(), imageBitmap);
			}
		} 
		return backgroundDrawable;
	}

	/**
	 * Writes the photo, when one is set and not recycled, to new png paths in the diary thumb and
	 * file folders, named by the current time. It then stamps the registration time and stores the
	 * diary with its paper list; on success it opens the complete screen for the new diary.
	 */
	private void onDiaryCreate(final DiaryModel diaryModel, final ArrayList<DiaryPaperModel> idxList){
		if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
			String thumnailPath = Constants.SAVE_SAMM_DIR_DIARY_THUMB + System.currentTimeMillis() + ".png";
			String filePath = Constants.SAVE_SAMM_DIR_DIARY_FILE + System.currentTimeMillis() + ".png";
			DiaryListManager.getInstance().onMakeImageFile(DiaryCoverUpdateActivity.this, createDiaryModel, backgroundBitmap, thumnailPath, filePath, thumnailBitmap, fileBitmap);	
		}
		// The registration time is set after the image files are written, just before the save.
		diaryModel.setRegDate(System.currentTimeMillis());
		DiaryListManager.getInstance().makeDiary(diaryModel, idxList, new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				Intent intent = new Intent(DiaryCoverUpdateActivity.this, DiaryCreateCompleteActivity.class);
				// The new diary's index is taken from the first model in the returned list.
				intent.putExtra("IDX", ((DiaryModel) dataList.get(0)).getIdx());
				intent.putExtra("DIARY_PROCESS", 103);
				// When the complete screen returns RESULT_OK, onActivityResult finishes this screen
				// as well.
				DiaryCoverUpdateActivity.this.startActivityForResult(intent, DiaryListManager.REQUEST_CODE_DIARY_CREATE_ACTIVITY_CLOSE);
			}
			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			}
		});
	}
}
