/*
 * Shows one diary as a flippable book. The first entry is a cover built from the diary record, and
 * the diary's papers follow it. A paper whose file path holds several '?'-separated files becomes
 * one entry per page. setAdatperData rebuilds paperList through two chained manager lookups, then
 * rebinds the shared adapter, picks the seek bar and moves the flip view. Results from the add,
 * edit and reorder screens reload through it, while deletes shrink the list in place through
 * onDeleteResume. A Handler timer hides the action bar, bottom bar and slide menu about three
 * seconds after an interaction. The slide menu's rows are enabled by whether the cover is showing
 * and how many entries exist.
 */
package com.renvenix.mydiary.diary.activity.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorInflater;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.ShareViaUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.common.widget.MdCheckBox;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryCreateActivity;
import com.renvenix.mydiary.diary.activity.view.flip.FlipViewController;
import com.renvenix.mydiary.diary.adapter.DiaryViewAdapter;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.editor.activity.EditSCanvasActivity;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.activity.PaperListEditActivity;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiaryViewActivity extends BaseActivity {
	
	/**
	 * Request codes given to startActivityForResult and dispatched in onActivityResult. ADD is
	 * used by the DiaryCreateActivity launch. NEW_CREATE is used by the new-page editor launch and
	 * its template relaunch. POSITION_UPDATE is used by the reorder screen, and EDIT by the edit
	 * launch and its template relaunch.
	 */
	private final int REQUEST_DIARY_VIEWER_ADD = 0;
	private final int REQUEST_DIARY_VIEWER_NEW_CREATE = 1;
	private final int REQUEST_DIARY_VIEWER_POSITION_UPDATE = 2;
	private final int REQUEST_DIARY_VIEWER_EDIT = 3;
	
	/**
	 * Weather value that marks the cover entry built in setAdatperData. Menu enabling and the seek
	 * bar thumbnail test this marker rather than the index.
	 */
	public static final String DIARY_VIEWER_COVER = "cover";

	/**
	 * Milliseconds between a message 0 posted to actionBarHideHandler and the
	 * ACTION_BAR_HIDE_ORDER message it schedules, which hides the bars.
	 */
	public static final int ACTION_BAR_HIDE_DELAY = 3000;
	public static final int ACTION_BAR_HIDE_ORDER = 0x1;


	/**
	 * The menu pair's listeners set menuLayout to VISIBLE when sliding in starts and to GONE when
	 * sliding out ends. The visibility checks elsewhere depend on those two listeners.
	 */
	public Animator objSlideBottomIn = null;
	public Animator objSlideBottomOut = null;
	public Animator objSlideMenuIn = null;
	public Animator objSlideMenuOut = null;

	/**
	 * Flip view whose selected position indexes paperList directly, because the adapter is built
	 * over that same list.
	 */
	public FlipViewController flipView = null;
	/**
	 * The same instance is handed to the adapter in onCreate, so it is only changed in place with
	 * clear, add and remove, never reassigned. After a load, index 0 holds the cover.
	 */
	private ArrayList<PaperModel> paperList = new ArrayList<PaperModel>();
	private DiaryViewAdapter adapter = null;

	public LinearLayout seekbarLayout = null;

	/**
	 * setSeekBar reassigns this field to either the normal or the dim seek bar, so code reads the
	 * field each time instead of keeping the view.
	 */
	private SeekBar seekBar = null;

	private TextView pageSeekBarBallon = null;
	private ImageView seekBarThumb = null;
	private FrameLayout seekBarBackground = null;

	public View bottomLayout = null;
	private TextView actionTitle = null;
	
	private TextView bottomPageNumText = null;

	public View menuLayout = null;

	/**
	 * Menu rows whose enabled state, and that of their direct children, is set each time the menu
	 * slides in. change is also set after every reload.
	 */
	LinearLayout edit = null;
	LinearLayout remove = null;
	LinearLayout delete = null;
	LinearLayout share = null;
	LinearLayout change = null;
	
	
	/**
	 * bitmap is the decoded tooltip resource and tempBitmap is its mirrored copy, which the
	 * tooltip uses at the last seek position.
	 */
	private Bitmap bitmap = null;
	private Bitmap tempBitmap = null;
	
	/**
	 * Decoded thumbnail of a cover stored as a file. It is recycled before each new decode and in
	 * onDestroy.
	 */
	private Bitmap thumbBitmap = null;
	
	/**
	 * Set when the create or edit screen returns without asking for a template relaunch. onResume
	 * then clears the lock exception.
	 */
	boolean isLockEx = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Overlay mode draws the action bar over the content, so showing and hiding it does not
		// relayout the flip view.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.diary_flip_viewer_activity);


		flipView = (FlipViewController) findViewById(R.id.diary_flip_viewer);
		seekbarLayout = (LinearLayout) findViewById(R.id.page_seekbar_tooltip_layout);

		seekBarThumb = (ImageView) findViewById(R.id.page_seekbar_thumb);
		seekBar = (SeekBar) findViewById(R.id.page_seekbar);

		pageSeekBarBallon = (TextView) findViewById(R.id.page_seekbar_balloon);

		seekBarBackground = (FrameLayout) findViewById(R.id.diary_flip_viewer_activity_seekbar_background);

		bottomPageNumText = (TextView) findViewById(R.id.diary_flip_viewer_activity_page_num_text);

		// The adapter is created while paperList is still empty and sees later fills through
		// notifyDataSetChanged.
		adapter = new DiaryViewAdapter(this, paperList);
		

		// Builds the custom action view and sets actionTitle, which the load callback writes the
		// diary title into.
		setActionBar();

		// Starts the load at the cover, with no page file to look for.
		setAdatperData(0,null);

		// Creates menuLayout, the row fields and the menu animators. The action button's click
		// listener and the load callback both read them.
		setMenuLayout();

		bottomLayout = findViewById(R.id.bottom_layout);


		// The bottom-bar animators act on bottomLayout, so they are loaded after that view is
		// found.
		objSlideBottomIn = AnimatorInflater.loadAnimator(this, R.anim.bottom_in);
		objSlideBottomOut = AnimatorInflater.loadAnimator(this, R.anim.bottom_out);

		objSlideBottomIn.setTarget(bottomLayout);
		objSlideBottomOut.setTarget(bottomLayout);

		/** 마지막 페이지용 툴팁 이미지 좌우 반전 **/
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.viewer_tooltip);

		// A scale of -1 on x mirrors the image horizontally. createBitmap with this matrix returns
		// a new mirrored bitmap, and filtering is off.
		Matrix matrix = new Matrix();
		matrix.setScale(-1, 1);

		tempBitmap = Bitmap.createBitmap(bitmap,0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		// Message 0 arms the first auto-hide countdown.
		actionBarHideHandler.sendEmptyMessage(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow closes the viewer. The call still falls through to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setActionBar() {
		// The superclass sets the action bar up first, then the back arrow is enabled and a custom
		// view with a title and menu button is added.
		super.setActionBar();
		setActionBarBack(true);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View actionView = layoutInflater.inflate(R.layout.diary_viewer_action_menu_layout, null);

		actionTitle = (TextView) actionView.findViewById(R.id.diary_viewer_action_menu_layout_title);
		ImageView actionBtn = (ImageView) actionView.findViewById(R.id.diary_viewer_action_menu_layout_btn);

		actionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancels a pending hide so the bars stay while the menu is being used. Only the
				// closing branch re-arms the countdown.
				actionBarHideHandler.removeMessages(ACTION_BAR_HIDE_ORDER);

				// Toggles on current visibility and ignores taps while the matching animation
				// runs. A tap while the menu is sliding out finds it still VISIBLE with the out
				// animation running, and it is not GONE, so neither branch fires.
				if (menuLayout.getVisibility() == View.VISIBLE &&
						!objSlideMenuOut.isRunning())
				{
					objSlideMenuOut.start();
					actionBarHideHandler.sendEmptyMessage(0);
				}
				else if (menuLayout.getVisibility() == View.GONE &&
						!objSlideMenuIn.isRunning())
				{
					objSlideMenuIn.start();
					
		
					// Edit, remove, delete and share are disabled while the cover is the current
					// entry and enabled on any other entry.
					boolean visible = true;
					
					if (getCurrentPaperModel().getWeather() != null && getCurrentPaperModel().getWeather().equals(DIARY_VIEWER_COVER)) {
						visible = false;
					}
					
					// Children are set too, so icons and labels in each row also get the disabled
					// state.
					edit.setEnabled(visible);
					
					for(int i = 0; i < edit.getChildCount(); i++){
						edit.getChildAt(i).setEnabled(visible);
					}

					remove.setEnabled(visible);
					
					for(int i = 0; i < remove.getChildCount(); i++){
						remove.getChildAt(i).setEnabled(visible);
					}
					
					delete.setEnabled(visible);
					
					for(int i = 0; i < delete.getChildCount(); i++){
						delete.getChildAt(i).setEnabled(visible);
					}
					
					
					share.setEnabled(visible);
					
					for(int i = 0; i < share.getChildCount(); i++){
						share.getChildAt(i).setEnabled(visible);
					}
					
					// Reordering needs more than the cover. A list of size 1 disables change, and
					// size 2 or more enables it.
					visible = false;
					
					if (paperList.size() > 1) {
						visible = true;
					}
					
					change.setEnabled(visible);
					
					for(int i = 0; i < change.getChildCount(); i++){
						change.getChildAt(i).setEnabled(visible);
					}
				}
			}

		});

		ActionBar actionbar = getActionBar();
		actionbar.setCustomView(actionView);
		actionbar.setDisplayShowCustomEnabled(true);
	}


	/**
	 * Builds the slide menu, wires its rows to the edit, delete, share, insert and reorder flows,
	 * and adds it above the flip view in the same parent.
	 */
	private void setMenuLayout() {

		ViewGroup root = (ViewGroup) flipView.getParent();
		// Pins the menu to the right with a fixed top margin of 96 pixels, which setMargins does
		// not scale by density.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.RIGHT;
		param.setMargins(0, 96, 0, 0);


		menuLayout = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.diary_viewer_menu_layout, null);
		// The menu starts GONE, so the first tap on the action button takes the slide-in branch.
		menuLayout.setVisibility(View.GONE);
		menuLayout.setLayoutParams(param);

		edit = (LinearLayout) menuLayout.findViewById(R.id.diary_viewer_menu_layout_edit);
		remove = (LinearLayout) menuLayout.findViewById(R.id.diary_viewer_menu_layout_remove);
		delete = (LinearLayout) menuLayout.findViewById(R.id.diary_viewer_menu_layout_delete);
		share = (LinearLayout) menuLayout.findViewById(R.id.diary_viewer_menu_layout_share);
		change = (LinearLayout) menuLayout.findViewById(R.id.diary_viewer_menu_layout_change);

		objSlideMenuIn = AnimatorInflater.loadAnimator(this, R.anim.menu_in);
		objSlideMenuOut = AnimatorInflater.loadAnimator(this, R.anim.menu_out);

		objSlideMenuIn.setTarget(menuLayout);
		objSlideMenuOut.setTarget(menuLayout);

		// Visibility changes at the start of sliding in, so the menu is on screen while it
		// animates.
		objSlideMenuIn.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				menuLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		// GONE is set only when sliding out ends, so the menu stays VISIBLE during the animation.
		// That is why callers also check isRunning.
		objSlideMenuOut.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				menuLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		// Insert is left out of every enable loop, so it stays in its layout-defined state.
		LinearLayout insert = (LinearLayout) menuLayout.findViewById(R.id.diary_viewer_menu_layout_add);


		//수정 
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the user has turned off the notice, the editor opens at once. Otherwise the
				// dialog's confirm button opens it. Both paths send the current entry's page
				// number, file path and paper idx, and come back as REQUEST_DIARY_VIEWER_EDIT.
				if(SharedPreferencesUtil.isUseEditAlarm(DiaryViewActivity.this)){
					startActivityForResult(new Intent(DiaryViewActivity.this, EditSCanvasActivity.class)
					.putExtra("NEW_PAPER", true)
					.putExtra("PaperPageNum", getCurrentPaperModel().getPageNum())
					.putExtra("PaperPath", getCurrentPaperModel().getFilePath())
					.putExtra("PaperIdx", getCurrentPaperModel().getIdx())  , REQUEST_DIARY_VIEWER_EDIT);
				}else{
					View checkBoxLayout = LayoutInflater.from(DiaryViewActivity.this).inflate(R.layout.alert_dialog_checkbox, null);
			        final MdCheckBox dontShowAgain = (MdCheckBox) checkBoxLayout.findViewById(R.id.skip);
			        
			        new AlertDialog.Builder(DiaryViewActivity.this)
			        .setTitle(R.string.paper_26)
			        .setMessage(R.string.diary_20)
			        .setView(checkBoxLayout)
			        .setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			            }
			        })
			        .setNeutralButton(R.string.common_01, new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			            	// Saves the checkbox before launching. When it is checked, later taps
			            	// skip this dialog.
			            	SharedPreferencesUtil.setUseEditAlarm(DiaryViewActivity.this, dontShowAgain.isChecked());
			            	startActivityForResult(new Intent(DiaryViewActivity.this, EditSCanvasActivity.class)
							.putExtra("NEW_PAPER", true)
							.putExtra("PaperPageNum", getCurrentPaperModel().getPageNum())
							.putExtra("PaperPath", getCurrentPaperModel().getFilePath())
							.putExtra("PaperIdx", getCurrentPaperModel().getIdx())  , REQUEST_DIARY_VIEWER_EDIT);
			            }
			        }).show();
				}
			}
		});



		//삭제 
		remove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The one-argument dialog unlinks the paper through DiaryListManager and then
				// calls onDeleteResume(true), which keeps the files.
				PaperModel model = getCurrentPaperModel();

				onDeleteDialog(model);
			}
		});

		//완전삭제 
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two-argument dialog deletes the papers by idx through PaperListManager and
				// then calls onDeleteResume(false), which deletes their files.
				PaperModel model = getCurrentPaperModel();

				onDeleteDialog(model, false);
			}
		});

		//공유 
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				PaperModel model = getCurrentPaperModel();

				onShareDone(model);
			}
		});

		//삽입
		insert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// -1 is used when the launching intent has no IDX extra.
				int diaryIdx = getIntent().getIntExtra("IDX", -1);

				onPaperAddDialog(diaryIdx);
			}
		});

		//위치변경 
		change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the reorder screen for this diary. Its result reloads the viewer at the
				// cover.
				Intent intent = new Intent(DiaryViewActivity.this, PaperListEditActivity.class);
				intent.putExtra("IDX", getIntent().getIntExtra("IDX", -1));
				intent.putExtra("TITLE", getString(R.string.paper_10));

				startActivityForResult(intent, REQUEST_DIARY_VIEWER_POSITION_UPDATE);
			}
		});


		// Added to the parent last, after every listener is set, so it draws above the flip view.
		root.addView(menuLayout);
	}

	/**
	 * Reloads paperList and positions the viewer. position is the entry to show. A non-null
	 * resultFilePath replaces it with the entry whose page path equals it, but only pages split
	 * from a multi-file paper are compared.
	 */
	public void setAdatperData(final int position, final String resultFilePath) {

		final int diaryIdx = getIntent().getIntExtra("IDX", -1);

		DiaryListManager.getInstance().getDiaryByIdx(diaryIdx, new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {

				// Cleared only once the diary lookup succeeds. If that lookup fails, the old
				// entries stay.
				paperList.clear();

				// The cover is built from the first diary result. It carries the cover marker in
				// weather and the diary title in dateType.
				PaperModel paperModel = new PaperModel();

				paperModel.setThumnailPath(((DiaryModel) dataList.get(0)).getThumnailPath());
				paperModel.setFilePath(((DiaryModel) dataList.get(0)).getFilePath());
				paperModel.setWeather(DiaryViewActivity.DIARY_VIEWER_COVER);
				paperModel.setDateType(((DiaryModel) dataList.get(0)).getTitle());

				paperModel.setCoverTopPath(((DiaryModel) dataList.get(0)).getCoverTopPath());
				paperModel.setCoverColor(((DiaryModel) dataList.get(0)).getCoverColor());
				
				paperList.add(paperModel);

				actionTitle.setText(paperModel.getDateType());

				// Papers are requested only after the diary lookup succeeds. If only this step
				// fails, paperList holds just the cover.
				PaperListManager.getInstance().getPaperListByDiaryIdx(diaryIdx, new OnPaperListDBResultListener() {

					@Override
					public void onSuccess(ArrayList<?> dataList) {

						int viewPosition = position;

						for (int i = 0; i < dataList.size(); i++) {
							
							String filePath = ((PaperModel)dataList.get(i)).getFilePath();
							String thumnailPath = ((PaperModel)dataList.get(i)).getThumnailPath();
							// Papers with a null file path are skipped and get no entry. The
							// thumbnail path is split on the same '?' separator, and its pieces
							// are matched to the file pieces by index.
							if(filePath!=null){
								String[] splitFilePathArray = filePath.split("\\?");
								 String[] splitThumnailPathArray = thumnailPath.split("\\?");
								// For "a?b?c" this adds three entries with pageNum 0, 1 and 2 that
								// share the paper's idx and fields. A path without '?' splits into
								// one piece, and the database model is added as it is.
								if(splitFilePathArray!=null && splitFilePathArray.length>1){
									for(int j=0; j<splitFilePathArray.length;j++){
										PaperModel model = new PaperModel();
										model.setIdx(((PaperModel)dataList.get(i)).getIdx());
										model.setDate(((PaperModel)dataList.get(i)).getDate());
										model.setDateType(((PaperModel)dataList.get(i)).getDateType());
										model.setSubjectKey(((PaperModel)dataList.get(i)).getSubjectKey());
										model.setFilePath(splitFilePathArray[j]);
										model.setThumnailPath(splitThumnailPathArray[j]);
										model.setRegDate(((PaperModel)dataList.get(i)).getRegDate());
										model.setModDate(((PaperModel)dataList.get(i)).getModDate());
										model.setPageCount(((PaperModel)dataList.get(i)).getPageCount());
										model.setWeather(((PaperModel)dataList.get(i)).getWeather());
										model.setTag(((PaperModel)dataList.get(i)).getTag());
										model.setPosition(((PaperModel)dataList.get(i)).getPosition());
										model.setPageNum(j);
										paperList.add(model);
										// The index of the matching entry becomes the view
										// position. With the cover at 0 and three pages of one
										// paper after it, a match on the second page gives 2.
										if (resultFilePath != null && model.getFilePath().equals(resultFilePath)) {
											viewPosition = paperList.size() -1;
										}
									}
								}else{
									paperList.add((PaperModel) dataList.get(i));
								}
							}
						}

						// Receives the raw database list to choose between the normal and dim seek
						// bar. The maximum comes from the expanded paperList.
						setSeekBar(dataList);

						flipView.setAdapter(adapter);
						// Hands the flip view whichever seek bar setSeekBar just chose.
						flipView.setSeekBar(seekBar);

						// setSeekBarBallon clamps an out-of-range position itself, so the
						// unclamped value is passed here.
						setSeekBarBallon(viewPosition);

						// A position past the end is clamped to the last entry, so 7 with 5
						// entries becomes 4. Cached thumbnails are dropped, then the flip view
						// jumps there.
						if (viewPosition > 0) {

							if (viewPosition >= paperList.size()) {
								viewPosition = paperList.size() - 1;
							}

							seekBar.setProgress(viewPosition);
							adapter.removeAllThumnailImage();

							flipView.getFlipView().activeIndex = viewPosition;

							flipView.setSelection(viewPosition);
							flipView.postFlippedToView(viewPosition);

						} else {
							// Zero shows the cover. The flip view is set up only when entries
							// beyond the cover exist.
							seekBar.setProgress(0);

							if (paperList.size() > 1) {
								flipView.getFlipView().activeIndex = 0;

								flipView.setSelection(0);

								flipView.postFlippedToView(0);
							}
						}

						adapter.notifyDataSetChanged();

						boolean visible = false;


						// Reordering is enabled when the diary has any paper rows. This is
						// measured on the database list, not the expanded one.
						if(dataList.size()>0){
							visible = true;
						}

						change.setEnabled(visible);

						for(int i = 0; i < change.getChildCount(); i++){
							change.getChildAt(i).setEnabled(visible);
						}
					}

					@Override
					public void onFail(Exception e) {
						Logger.e(e.getMessage());
					}
				});
			}

			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			}
		});
	}

	/**
	 * Uses the dim seek bar when the given list is empty and the normal one otherwise, hiding the
	 * other. The maximum is paperList.size() - 1, so progress equals the entry index: the cover
	 * plus three pages gives a maximum of 3. Each call installs a new listener.
	 */
	private void setSeekBar(ArrayList<?> dataList) {

		if (dataList.size() == 0) {			

			findViewById(R.id.page_seekbar).setVisibility(View.GONE);

			seekBar = (SeekBar) findViewById(R.id.page_seekbar_dim);
		} else {
			findViewById(R.id.page_seekbar_dim).setVisibility(View.GONE);

			seekBar = (SeekBar) findViewById(R.id.page_seekbar);
		}

		seekBar.setVisibility(View.VISIBLE);
		seekBar.setMax(paperList.size() -1);

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			// Screen width is read once when the listener is created. Layout params of -2 by -2
			// are WRAP_CONTENT and are reused for every move.
			private int screenWidth = getResources().getDisplayMetrics().widthPixels;
			private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release the tooltip hides and the flip view jumps to the released index,
				// clamped to the adapter's last position. The hide countdown is then re-armed.
				seekbarLayout.setVisibility(View.GONE);

				int position = seekBar.getProgress();

				if (position >= adapter.getCount()) {
					flipView.setSelection(adapter.getCount() - 1);

					flipView.getFlipView().activeIndex = adapter.getCount() - 1;
				} else {
					flipView.setSelection(position);

					flipView.getFlipView().activeIndex = position;
				}

				adapter.notifyDataSetChanged();

				actionBarHideHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops the hide countdown while the user drags.
				actionBarHideHandler.removeMessages(ACTION_BAR_HIDE_ORDER);
				seekbarLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// The menu closes on any progress change, including calls to setProgress, because
				// fromUser is not checked.
				if (menuLayout.getVisibility() == View.VISIBLE &&
						!objSlideMenuOut.isRunning())
				{
					objSlideMenuOut.start();
				}

				// Positions the tooltip. Progress 0 uses a fixed left of 10. The last position
				// uses the mirrored image and a top of 10. Other positions are proportional.
				// Progress 0 is tested first, so a maximum of 0 never reaches a division.
				int top = 0;
				int offset = (seekBar.getThumbOffset() + 8);
				int left = 0;

				if (progress == 0) {
					seekBarBackground.setBackgroundResource(R.drawable.viewer_tooltip);
					
					left = 10;
				}
				else if (progress == seekBar.getMax()) {
					seekBarBackground.setBackgroundDrawable(new BitmapDrawable(tempBitmap));
					top = 10;
					left = ((screenWidth - seekbarLayout.getWidth() - seekBar.getThumbOffset()) * progress / seekBar.getMax());
					left += offset / 2;
				} else {
					seekBarBackground.setBackgroundResource(R.drawable.viewer_tooltip);
					// Multiplying before dividing keeps precision. Take screen 1080, tooltip width
					// 200, thumb offset 16, max 10 and progress 5: 864 * 5 / 10 = 432, and offset
					// 24 adds 12, giving 444.
					left = ((screenWidth - seekbarLayout.getWidth() - seekBar.getThumbOffset()) * progress / seekBar.getMax());
					left += offset / 2;
				}
				

				layoutParams.setMargins(left, top, 0, 0);
				// Applies the shared params object again so the new margins take effect.
				seekbarLayout.setLayoutParams(layoutParams);
				int changePosition = progress;
				// The balloon and the bottom page label follow the thumb while dragging.
				setSeekBarBallon(changePosition);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flip view's resume and pause are forwarded so they stay paired with the activity's.
		flipView.onResume();

		// Clears the lock exception saved before an editor launch, once onActivityResult (which
		// runs after onStart) has flagged it.
		if (isLockEx) {
			SharedPreferencesUtil.saveLockExeption(this, false);
			isLockEx = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		flipView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the tooltip bitmap, its mirrored copy and the cover thumbnail, and nulls each
		// one.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		
		if (tempBitmap != null) {
			tempBitmap.recycle();
			tempBitmap = null;
		}
		
		if (thumbBitmap != null) {
			thumbBitmap.recycle();
			thumbBitmap = null;
		}
		
		// The adapter and the flip view's two page views release their own bitmaps.
		if (adapter != null) {
			adapter.dispose();
		}
		
		if (flipView != null) {
	        flipView.getFlipView().leftView.recycleBitmap();
	        flipView.getFlipView().rightView.recycleBitmap();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 201 is handled the same as RESULT_OK. Any other result, such as a cancel, is
		// ignored.
		if(resultCode==RESULT_OK || resultCode==201) {
			switch (requestCode) {

			//추가
			case REQUEST_DIARY_VIEWER_ADD:
				if (adapter != null) {

					// Reloads at the entry just after the current paper. A selection of -1 counts
					// as the cover. On the cover or a single-page paper this is the next index.
					// Otherwise the rest of the paper's pages are skipped: pages at 4, 5 and 6
					// with pageCount 3, viewed at 5 (pageNum 1), give 5 + (3 - 1) = 7.
					int currentPosition = flipView.getSelectedItemPosition();

					if (currentPosition == -1) {
						currentPosition = 0;
					}

					int pageCount = paperList.get(currentPosition).getPageCount();
					int position = 0;
					if (currentPosition == 0 || pageCount <= 1) {
						position = currentPosition + 1;
					} else {
						int pageNum = paperList.get(currentPosition).getPageNum();
						position = currentPosition + (pageCount - pageNum);
					}

					setAdatperData(position, null);
				}
				break;

				//새 페이지 작성 화면에서 나올 경우 
			case REQUEST_DIARY_VIEWER_NEW_CREATE:
				
				// When there is data, only a template_start result acts: the editor is reopened in
				// template mode with the same request code, so its result comes back here. Data
				// without that flag does nothing.
				if (data != null) {
					
					if (data.getBooleanExtra("template_start", false)) {
						
						// Sets the lock exception before relaunching. It is cleared in onResume
						// after a later plain return sets isLockEx.
						SharedPreferencesUtil.saveLockExeption(this, true);

						Intent i = new Intent(this, EditSCanvasActivity.class);
						
						int paperIdx = data.getIntExtra("PaperIdx", -1);
						
						i.putExtra("NEW_PAPER", data.getBooleanExtra("NEW_PAPER", false));
						i.putExtra("IDX", data.getIntExtra("IDX", -1));
						i.putExtra("PaperIdx", paperIdx);
						i.putExtra("DIARY_PROCESS", data.getIntExtra("DIARY_PROCESS", -1));
						i.putExtra("isIntroWrite", data.getBooleanExtra("isIntroWrite", false));
						i.putExtra("paperPosition", data.getIntExtra("paperPosition", -1));
						// Flags insert mode with no paper exactly when the result had no PaperIdx,
						// that is when the value is -1.
						i.putExtra("template_insert_mode_no_paper_idx", paperIdx == -1 ? true : false);
						i.putExtra("template_insert_mode", true);
						i.putExtra("template_mode", true);	
						i.putExtra("template_idx", data.getIntExtra("template_idx", -1));
						i.putExtra("template_count", data.getIntExtra("template_count", -1));
						i.putExtra("template_path", data.getStringExtra("template_path"));
						i.putExtra("template_mod_date", data.getLongExtra("template_mod_date", -1));
						i.putExtra("is_lock_exeption", true);
						i.putExtra("edit_paper_mode", data.getBooleanExtra("edit_paper_mode", false));	
						i.putExtra("show_date", data.getLongExtra("show_date", 0));
						i.putExtra("date_type", data.getStringExtra("date_type"));
						

						// The stroke color, style and width chosen in the previous editor session
						// are passed on.
						i.putExtra("select_stroke_color", data.getIntExtra("select_stroke_color", 0));
						i.putExtra("select_stroke_style", data.getIntExtra("select_stroke_style", 0));
						i.putExtra("select_stroke_width", data.getIntExtra("select_stroke_width", 0));
						
						i.putExtra("original_save_full_path", data.getStringArrayListExtra("original_save_full_path"));	
						i.putExtra("original_save_file_name", data.getStringArrayListExtra("original_save_file_name"));
						i.putExtra("thumb_save_full_path", data.getStringArrayListExtra("thumb_save_full_path"));

						startActivityForResult(i, REQUEST_DIARY_VIEWER_NEW_CREATE);

					}
					
				} else {
					// No data means the create screen closed normally. The flag makes onResume
					// clear the lock exception, and the reload lands after the current paper.
					isLockEx = true;
					
					// Guarded because the position below indexes paperList. The position math
					// matches the add case.
					if (adapter != null && paperList != null && paperList.size() > 0) {

						int currentPosition = flipView.getSelectedItemPosition();

						if (currentPosition == -1) {
							currentPosition = 0;
						}

						int pageCount = paperList.get(currentPosition).getPageCount();
						int position = 0;
						if (currentPosition == 0 || pageCount <= 1) {
							position = currentPosition+ 1;
						} else {
							int pageNum = paperList.get(currentPosition).getPageNum();
							position = currentPosition+ (pageCount - pageNum);
						}
						setAdatperData(position, null);
					}
				}

				break;

			//위치 변경한 경우 
			case REQUEST_DIARY_VIEWER_POSITION_UPDATE:

				// After a reorder the viewer reloads and opens at the cover.
				if (adapter != null) {
					setAdatperData(0, null);
				}

				break;

				//수정 화면에서 나올 경우 
			case REQUEST_DIARY_VIEWER_EDIT:
				
				// Template relaunch as in the new-page case, except that NEW_PAPER is always true
				// and DIARY_PROCESS is not forwarded.
				if (data.getBooleanExtra("template_start", false)) {

					SharedPreferencesUtil.saveLockExeption(this, true);
					
					int paperIdx = data.getIntExtra("PaperIdx", -1);

					Intent i = new Intent(this, EditSCanvasActivity.class);
					

					i.putExtra("NEW_PAPER", true);
					i.putExtra("IDX", data.getIntExtra("IDX", -1));
					i.putExtra("PaperIdx", paperIdx);
					i.putExtra("isIntroWrite", data.getBooleanExtra("isIntroWrite", false));
					i.putExtra("paperPosition", data.getIntExtra("paperPosition", -1));
					i.putExtra("template_insert_mode_no_paper_idx", paperIdx == -1 ? true : false);
					i.putExtra("template_insert_mode", true);
					i.putExtra("template_mode", true);	
					i.putExtra("template_idx", data.getIntExtra("template_idx", -1));
					i.putExtra("template_count", data.getIntExtra("template_count", -1));
					i.putExtra("template_path", data.getStringExtra("template_path"));
					i.putExtra("template_mod_date", data.getLongExtra("template_mod_date", -1));
					i.putExtra("is_lock_exeption", true);	
					i.putExtra("edit_paper_mode", data.getBooleanExtra("edit_paper_mode", false));
					i.putExtra("show_date", data.getLongExtra("show_date", 0));
					i.putExtra("date_type", data.getStringExtra("date_type"));
					

					i.putExtra("select_stroke_color", data.getIntExtra("select_stroke_color", 0));
					i.putExtra("select_stroke_style", data.getIntExtra("select_stroke_style", 0));
					i.putExtra("select_stroke_width", data.getIntExtra("select_stroke_width", 0));
					i.putExtra("original_save_full_path", data.getStringArrayListExtra("original_save_full_path"));	
					i.putExtra("original_save_file_name", data.getStringArrayListExtra("original_save_file_name"));
					i.putExtra("thumb_save_full_path", data.getStringArrayListExtra("thumb_save_full_path"));

					startActivityForResult(i, REQUEST_DIARY_VIEWER_EDIT);
				}

				else {
					// A plain return reloads at the current index. The returned PaperPath lets a
					// multi-page paper reopen on the page that was edited.
					isLockEx = true;

					if (adapter != null) {

						int currentPosition = flipView.getSelectedItemPosition();

						if (currentPosition == -1) {
							currentPosition = 0;
						}
						String filePath = data.getStringExtra("PaperPath");
						setAdatperData(currentPosition, filePath);
					}
				}

				break;
			}
		}	
	}

	/**
	 * Returns the selected entry, with -1 treated as 0. It returns null when paperList is shorter
	 * than that index, for example before the first load.
	 */
	private PaperModel getCurrentPaperModel() {
		PaperModel ret = null; 

		if (paperList != null && flipView != null) {
			int currentPosition = flipView.getSelectedItemPosition();
			if (currentPosition == -1) {
				currentPosition = 0;
			}
			if(paperList.size()>currentPosition) {
				ret = paperList.get(currentPosition);
			}
		}

		return ret;
	}

	/*
	 * 리스트 삭제용 다이어로그 
	 */
	public void onDeleteDialog(final PaperModel model) {
		// When the user has turned off the notice, the entries are unlinked at once. Every entry
		// sharing the paper's idx is marked, so every page of a multi-page paper goes, and each
		// match adds one DiaryPaperModel with the same ids.
		if (SharedPreferencesUtil.isUseRemoveAlarm(DiaryViewActivity.this)) {
			int diaryIdx = getIntent().getIntExtra("IDX", -1);
			ArrayList<DiaryPaperModel> diaryPaperList = new ArrayList<DiaryPaperModel>();
			for (int i = 0; i < paperList.size(); i++) {

				if (paperList.get(i).getIdx() == model.getIdx()) {
					paperList.get(i).setCheck(true);

					DiaryPaperModel diaryPaperModel = new DiaryPaperModel();
					diaryPaperModel.setDiaryIdx(diaryIdx);
					diaryPaperModel.setPaperIdx(paperList.get(i).getIdx());

					diaryPaperList.add(diaryPaperModel);
				}
			}

			// Java picks this overload by static type: an ArrayList of DiaryPaperModel goes here,
			// and a List of String goes to the idx-based one.
			onDeleteDone(diaryPaperList);
		}else{
			View checkBoxLayout = LayoutInflater.from(DiaryViewActivity.this).inflate(R.layout.alert_dialog_checkbox,null);
			final MdCheckBox dontShowAgain = (MdCheckBox) checkBoxLayout.findViewById(R.id.skip);

			new AlertDialog.Builder(DiaryViewActivity.this)
			.setTitle(R.string.diary_12)
			.setMessage(R.string.diary_19)
			.setView(checkBoxLayout)
			.setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setNeutralButton(R.string.common_01, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Saves the checkbox before deleting. When it is checked, later removals skip
					// this dialog.
					SharedPreferencesUtil.setUseRemoveAlarm(DiaryViewActivity.this, dontShowAgain.isChecked());
					int diaryIdx = getIntent().getIntExtra("IDX", -1);
					ArrayList<DiaryPaperModel> diaryPaperList = new ArrayList<DiaryPaperModel>();
					for (int i = 0; i < paperList.size(); i++) {

						if (paperList.get(i).getIdx() == model.getIdx()) {
							paperList.get(i).setCheck(true);

							DiaryPaperModel diaryPaperModel = new DiaryPaperModel();
							diaryPaperModel.setDiaryIdx(diaryIdx);
							diaryPaperModel.setPaperIdx(paperList.get(i).getIdx());

							diaryPaperList.add(diaryPaperModel);
						}
					}

					onDeleteDone(diaryPaperList);
				}
			}).show();
		}
	}

	/*
	 * 리스트 삭제 처리 
	 */
	private void onDeleteDone(final ArrayList<DiaryPaperModel> diaryPaperList) {

		// On success the marked entries leave the list with their files kept, and a toast follows.
		// Failure is only logged.
		DiaryListManager manager = DiaryListManager.getInstance();

		manager.setDeleteDiaryPaperByDiaryIdxPaperIdx(diaryPaperList, new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> diaryList) {

				onDeleteResume(true);

				Toast.makeText(DiaryViewActivity.this, R.string.temp_12, Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onFail(java.lang.Exception e) {
				Logger.e(e.getMessage());
			}
		});
	}

	/*
	 * 리스트 삭제용 다이어로그 
	 */
	public void onDeleteDialog(final PaperModel model, final boolean isNotFileDelete) {
		// Always asks for confirmation, with no opt-out. Every entry with the paper's idx is
		// marked, and its idx is collected as a string, once per page.
		new AlertDialog.Builder(DiaryViewActivity.this)
		.setTitle(R.string.paper_03)
		.setMessage(R.string.diary_21)
		.setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.setNeutralButton(R.string.common_01, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				ArrayList<String> idxList = new ArrayList<String>();

				for (int i = 0; i < paperList.size(); i++) {

					if (paperList.get(i).getIdx() == model.getIdx()) {
						paperList.get(i).setCheck(true);

						idxList.add(String.valueOf(paperList.get(i).getIdx()));
					}
				}

				onDeleteDone(idxList);
			}
		}).show();
	}

	/*
	 * 리스트 삭제 처리 
	 */
	private void onDeleteDone(final List<String> idxList) {

		// The cast works because the only caller passes an ArrayList. Success removes the marked
		// entries and deletes their files.
		PaperListManager paperListManager = PaperListManager.getInstance(); 

		paperListManager.setPaperDeleteByIDX((ArrayList<String>)idxList, new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> diaryList) {

				onDeleteResume(false);

				Toast.makeText(DiaryViewActivity.this, R.string.common_14, Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onFail(java.lang.Exception e) {
				Logger.e(e.getMessage());
			}
		});
	}

	/*
	 * 삭제 이후
	 * */
	public void onDeleteResume(boolean isNotFileDelete) {
		// Walks backward, so removing an entry does not shift the indexes still to be visited.
		for(int i = paperList.size() - 1; i >= 0; i--) {
			if (paperList.get(i).isCheck()) {	

				PaperModel deleteModel = paperList.get(i);

				paperList.remove(deleteModel);	

				if (!isNotFileDelete) {
					onDeleteBitmapRecycle(deleteModel.getFilePath(),deleteModel.getThumnailPath());
				}
			}			
		}

		if (adapter != null) {
			// The seek bar is rebuilt from paperList, whose maximum drops with each removal.
			// Rebinding the adapter resets the flip view, so the saved position is clamped: index
			// 6 with 5 entries left becomes 4, and 0 entries gives 0.
			setSeekBar(paperList);
			adapter.notifyDataSetChanged();

			int currentPosition = flipView.getSelectedItemPosition();

			flipView.setAdapter(adapter);
			if (currentPosition >= adapter.getCount()) {
				if (adapter.getCount() > 0) {
					currentPosition = adapter.getCount() - 1;
				}
				else {
					currentPosition = 0;
				}
			}

			flipView.getFlipView().activeIndex = currentPosition; 
			flipView.setSelection(currentPosition);

			adapter.notifyDataSetChanged();
		}
	}

	
	/**파일 삭제 및 bitmap Recycle하기*/
	public void onDeleteBitmapRecycle(String filePath, String thumnailPath){
		
		// The file path may hold several '?'-joined page files, and each one is deleted. The
		// thumbnail path is deleted as a single file.
		if(filePath!=null){
		 String[] fileArray = filePath.split("\\?");
	        for(int i=0; i<fileArray.length; i++) {

	            File file = new File(fileArray[i]);
	            file.delete();
	        }
		}

		if(thumnailPath!=null){
			File thumnailFile = new File(thumnailPath);
			thumnailFile.delete();
		}

		// Recycles the cached thumbnail bitmap stored under this path. The map holds a reference
		// whose get() may return null, and the drawable is cast to BitmapDrawable.
		if(PaperListManager.getInstance().thumnailMap.get(thumnailPath)!=null) {
			Drawable drawable = PaperListManager.getInstance().thumnailMap.get(thumnailPath).get();

			if (drawable != null) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
	}

	/*
	 * 공유용 
	 */
	public void onShareDone(PaperModel model) {

		ArrayList<Uri> shareDataList = new ArrayList<Uri>();
		
		// One Uri is shared per page part of the paper, whose pages are entries of their own.
		for (PaperModel page : paperList) {
			// Entries of other papers are skipped. An entry whose path has no '?' adds a single
			// Uri.
			if (page.getIdx() != model.getIdx()) {
				continue;
			}
			String[] filePathArray = page.getFilePath().split("\\?");
	        for(int j=0; j<filePathArray.length; j++) {
	        	File file = new File(filePathArray[j]);
			
				if (file != null) {
					shareDataList.add(Uri.fromFile(file));
				}
	        }
		}
		

		// Hands the Uris and a chooser title to ShareViaUtil.
		ShareViaUtil.shareViaImage(this,shareDataList, R.string.diary_18);
	}

	/*
	 * 페이지 삽입 다이알로그 
	 */
	private void onPaperAddDialog(final int diaryIdx) {

		// The choice is identified by comparing its label text, not its index. diary_07 opens
		// DiaryCreateActivity as ADD. diary_08 opens the editor as NEW_CREATE with the current
		// entry's stored position.
		final String[] items = {getString(R.string.diary_08), getString(R.string.diary_07)};
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(DiaryViewActivity.this);
		alertDialog.setTitle(R.string.diary_11);
		alertDialog.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (items[which].equals(DiaryViewActivity.this.getString(R.string.diary_07))) {
					Intent intent = new Intent(DiaryViewActivity.this, DiaryCreateActivity.class);

					intent.putExtra("DIARY_PROCESS", 108);
					intent.putExtra("IDX", diaryIdx);
					intent.putExtra("PaperIdx", getCurrentPaperModel().getIdx());

					startActivityForResult(intent, REQUEST_DIARY_VIEWER_ADD);
				} else if (items[which].equals(DiaryViewActivity.this.getString(R.string.diary_08))) {

					Intent intent = new Intent(DiaryViewActivity.this, EditSCanvasActivity.class);

					intent.putExtra("NEW_PAPER", true);
					intent.putExtra("IDX", diaryIdx);
					intent.putExtra("PaperIdx", getCurrentPaperModel().getIdx());
					
					int position = getCurrentPaperModel().getPosition();
					intent.putExtra("paperPosition", position); 

					intent.putExtra("DIARY_PROCESS", 108);

					startActivityForResult(intent, REQUEST_DIARY_VIEWER_NEW_CREATE);
				}
			}
		});

		alertDialog.show();
	}
	
	/**
	 * Sets the seek bar thumbnail, the balloon text and the bottom page label for an entry. A
	 * position at or past the end is clamped to the last entry. It returns early before any view
	 * is set up.
	 */
	private void setSeekBarBallon(int position) {
		
		if (pageSeekBarBallon == null || 
				paperList == null || seekBarThumb == null) {
			return;
		}

		if (paperList.size() <= position) {
			position = paperList.size() - 1;
		}

		PaperModel paperModel = paperList.get(position);

		
		// The cover uses a built-in resource when its file path is in DiaryListManager's cover
		// map, looking the resource id up by thumbnail path. Otherwise it decodes the thumbnail
		// file.
		if (paperModel.getWeather() != null && paperModel.getWeather().equals(DIARY_VIEWER_COVER) ) {
			//앱 내부 이미지 커버 
			if (DiaryListManager.getInstance().diaryCoverImage.get(paperModel.getFilePath()) != null) {
				seekBarThumb.setBackgroundResource(DiaryListManager.getInstance().thumnailImage.get(paperModel.getThumnailPath()));
			}
			//외부에서 받아온 커버 
			else {
				String path = paperModel.getThumnailPath();
				if (path != null) {
					
					File file = new File(path);
					
					if (file.exists()) {
						// The previous decode is recycled first. If decoding fails, the thumb
						// keeps whatever background it had.
						if (thumbBitmap != null) {
							thumbBitmap.recycle();
							thumbBitmap = null;
						}
						
						thumbBitmap = BitmapFactory.decodeFile(path);
						if (thumbBitmap != null) {
							Drawable drawable = new BitmapDrawable(getResources(), thumbBitmap);
							seekBarThumb.setBackgroundDrawable(drawable);
						}
					}
				}
			}
		}
		//커버를 제외한 이미지 
		else {
			// Pages get their thumbnail through PaperListManager's cached lookup.
			seekBarThumb.setBackgroundDrawable(PaperListManager.getInstance().getThumnailImage(paperList.get(position).getThumnailPath(),DiaryViewActivity.this));
		}

		if (position < paperList.size() - 1) {
			// Page numbers count the cover as 0. With the cover and four pages, size is 5, so
			// position 2 shows "2/4" and the cover shows "0/4".
			pageSeekBarBallon.setText(Html.fromHtml(String.format(getString(R.string.diaryviewer_01), position, paperList.size() - 1)));
			
			bottomPageNumText.setText(position + "/" + (paperList.size() - 1));
		} else {
			pageSeekBarBallon.setText(Html.fromHtml(String.format(getString(R.string.diaryviewer_01), paperList.size() - 1, paperList.size() - 1)));
			
			bottomPageNumText.setText((paperList.size() - 1) + "/" + (paperList.size() - 1));
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Back closes an open menu first, unless it is already closing, and re-arms the hide
		// countdown. Otherwise the activity closes.
		if (objSlideMenuOut != null && menuLayout != null && menuLayout.getVisibility() == View.VISIBLE &&
				!objSlideMenuOut.isRunning())
		{
			objSlideMenuOut.start();
			actionBarHideHandler.sendEmptyMessage(0);
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// The menu key toggles the bars. It re-arms the countdown and ignores the key while the
		// bottom bar animates. It then re-settles the flip view on its active page when the left
		// view holds a valid index.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			actionBarHideHandler.sendEmptyMessage(0);
			
			/** 애니메이션 진행 중에는 무시 **/
			boolean isAnimationRunning = objSlideBottomOut.isRunning() | objSlideBottomIn.isRunning();
			
			if (isAnimationRunning) {
				return false;
			}
			
			if (flipView.getFlipView().activeIndex != -1 && flipView.getFlipView().leftView.getIndex() >= 0) {
				flipView.flippedToView(flipView.getFlipView().activeIndex);
			}
			
			// Posted so the toggle runs after the current key handling. Hiding slides out the
			// bottom bar and menu. Showing cancels and re-arms the countdown and slides in only
			// the bottom bar.
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					if (getActionBar().isShowing()) {
						getActionBar().hide();
						objSlideBottomOut.start();
						objSlideMenuOut.start();
					}
					else if (!getActionBar().isShowing() && !objSlideBottomOut.isRunning()) {
						actionBarHideHandler.removeMessages(ACTION_BAR_HIDE_ORDER);
						actionBarHideHandler.sendEmptyMessage(0);
						getActionBar().show();
						objSlideBottomIn.start();
					}
				}
			});
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Message 0 schedules ACTION_BAR_HIDE_ORDER after ACTION_BAR_HIDE_DELAY. Callers that restart
	 * the countdown remove pending hide messages first. Those that do not can leave more than one
	 * queued. A hide only acts while the action bar is showing.
	 */
	public Handler actionBarHideHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				actionBarHideHandler.sendEmptyMessageDelayed(ACTION_BAR_HIDE_ORDER, ACTION_BAR_HIDE_DELAY);
				break;
			case ACTION_BAR_HIDE_ORDER:
				if (getActionBar().isShowing()) {
					getActionBar().hide();
					objSlideBottomOut.start();
					objSlideMenuOut.start();
				}
				break;
			}
		};
	};
}
