/*
 * Shows one paper's pages as full-screen images that the user can page through, loaded from the
 * database by the paper index passed in the intent. onCreate reads the extras, builds the action
 * bar and the slide-in menu, then queues a select by index. The cursor callback fills dataList
 * with one image path per page, adds one empty page view per path to the flipper, and starts
 * PaperViewerDataThread, whose message makes dataHandler decode the images into those views.
 * dataList index i always corresponds to flipper child i. Touches on the gesture layout turn pages
 * or toggle the bars, and actionBarHideHandler hides the bars three seconds after a message 0.
 */
package com.renvenix.mydiary.paper.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.database.DatabaseManager;
import com.renvenix.mydiary.common.database.common.CommonCursor;
import com.renvenix.mydiary.common.database.common.DatabaseConstants;
import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.paper.DBSelectPaperModel;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.ShareViaUtil;
import com.renvenix.mydiary.common.util.StringUtil;
import com.renvenix.mydiary.common.widget.MdViewFlipper;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryCreateActivity;
import com.renvenix.mydiary.editor.activity.EditSCanvasActivity;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PaperViewerActivity extends BaseActivity {

	/**
	 * Request code for launching the editor; onActivityResult only delegates to the superclass.
	 */
	private final int REQUEST_DIARY_VIEWER_EDIT = 3; // 편집실 연동
	/**
	 * Horizontal pixel distance between down and up beyond which a touch counts as a swipe rather
	 * than a tap.
	 */
	private static final int SWIPE_MIN_DISTANCE = 10;
	/**
	 * Stays -1 when no index is passed, in which case onCreate finishes the activity.
	 */
	private int paperIdx = -1;
	private String paperTitle = null;
	private int deviceWidth = 0;
	/**
	 * X of the last ACTION_DOWN, compared with the X at ACTION_UP to classify the gesture.
	 */
	private float downXValue = -1;
	private MdViewFlipper viewFlipper = null;
	private LayoutInflater inflate = null;
	private List<String> dataList = new ArrayList<String>();
	/**
	 * Raw, unsplit path and thumbnail of the last row read, passed to onDeleteBitmapRecycle after
	 * a successful delete.
	 */
	private String paperFilePath = null;
	private String paperThumnailPath = null;
	
	public Animator objSlideMenuIn = null;
	public Animator objSlideMenuOut = null;
	public Animator objSlideBottomIn = null;
	public Animator objSlideBottomOut = null;
	
	public View menuLayout = null;
	private TextView actionTitle = null;
	private TextView bottomPageNumber = null;
	public View bottomLayout = null;

	/**
	 * Created on the UI thread, so handleMessage runs there even though PaperViewerDataThread
	 * sends from its own thread; the views must already be in the flipper when it fires.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setViewFlipperImage();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		setContentView(R.layout.paper_viewer_activity);

		viewFlipper = (MdViewFlipper) findViewById(R.id.paperviewer_viewflipper);
		
		bottomPageNumber = (TextView) findViewById(R.id.paper_viewer_activity_page_number);
		bottomLayout = (View) findViewById(R.id.bottom_layout);
		
		// The bottom page-number bar slides with these two animators, which centerTap and the
		// auto-hide handler start.
		objSlideBottomIn = AnimatorInflater.loadAnimator(this, R.anim.bottom_in);
		objSlideBottomOut = AnimatorInflater.loadAnimator(this, R.anim.bottom_out);
		objSlideBottomIn.setTarget(bottomLayout);
		objSlideBottomOut.setTarget(bottomLayout);

		paperTitle = getIntent().getStringExtra("PaperTitle");
		paperIdx = getIntent().getIntExtra("PaperIdx", -1);

		// setActionBar reads paperTitle, so the extras must be read first; setMenuLayout needs
		// viewFlipper to find its parent.
		setActionBar();
		setMenuLayout();
		
		// A missing index (-1) closes the viewer immediately, without querying the database.
		if (paperIdx >= 0) {
			setActionBarBack(true);
			// 액션바 타이틀
			setActionBarTitle(StringUtil.getNullToSpace(paperTitle));
			setDataList(paperIdx);
			
			deviceWidth = (((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()).getWidth();
		} else {
			finish();
		}
		
		// Starts the auto-hide countdown: message 0 schedules message 1 three seconds later.
		actionBarHideHandler.sendEmptyMessage(0);
	}

	@Override
	public void setActionBar() {
		super.setActionBar();
		
		setActionBarBack(true);
		
		View customView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.diary_viewer_action_menu_layout, null);
		actionTitle = (TextView) customView.findViewById(R.id.diary_viewer_action_menu_layout_title);
		actionTitle.setText(paperTitle);
		
		ImageView actionBtn = (ImageView) customView.findViewById(R.id.diary_viewer_action_menu_layout_btn);
		actionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startMenuAnimation();
			}
		});
		
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(customView);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware Menu key behaves like a tap in the middle third, toggling the bars.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			centerTap();
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * The menu toggles only while the action bar is showing. Opening cancels the pending hide, so
	 * the bars stay up while the menu is open; closing restarts the countdown. The isRunning
	 * checks keep a second tap from restarting an animation already in progress.
	 */
	private void startMenuAnimation() {
		actionBarHideHandler.removeMessages(1);
		
		if (getActionBar().isShowing()) {
			if (menuLayout.getVisibility() == View.VISIBLE && !objSlideMenuOut.isRunning()) {
				objSlideMenuOut.start();
				actionBarHideHandler.sendEmptyMessage(0);
			} else if (menuLayout.getVisibility() == View.GONE && !objSlideMenuIn.isRunning()) {
				objSlideMenuIn.start();
			}
		}
	}
	
	/**
	 * The menu is added as an overlay sibling of the flipper. Its FrameLayout params align it
	 * right, with a 96-pixel top margin in raw pixels.
	 */
	private void setMenuLayout() {
		ViewGroup viewGroup = (ViewGroup) viewFlipper.getParent();
		
		LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((FrameLayout.LayoutParams) params).gravity = Gravity.RIGHT;
		((FrameLayout.LayoutParams) params).setMargins(0, 96, 0, 0);
		
		menuLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.paper_viewer_menu_layout, null);
		menuLayout.setVisibility(View.GONE);
		menuLayout.setLayoutParams(params);
		
		objSlideMenuIn = AnimatorInflater.loadAnimator(this, R.anim.menu_in);
		objSlideMenuOut = AnimatorInflater.loadAnimator(this, R.anim.menu_out);
		objSlideMenuIn.setTarget(menuLayout);
		objSlideMenuOut.setTarget(menuLayout);
		// VISIBLE is set at the start of the in-animation and GONE at the end of the
		// out-animation. startMenuAnimation, centerTap and onBackPressed read this visibility as
		// the open/closed state.
		objSlideMenuIn.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				menuLayout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {}
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		objSlideMenuOut.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				menuLayout.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		
		/** 수정, 삭제, 보내기, 새로일기, 일기 추가, 정보 **/
		LinearLayout edit = (LinearLayout) menuLayout.findViewById(R.id.paper_viewer_menu_layout_edit);
		LinearLayout delete = (LinearLayout) menuLayout.findViewById(R.id.paper_viewer_menu_layout_delete);
		LinearLayout share = (LinearLayout) menuLayout.findViewById(R.id.paper_viewer_menu_layout_share);
		LinearLayout create = (LinearLayout) menuLayout.findViewById(R.id.paper_viewer_menu_layout_diary_create);
		LinearLayout insert = (LinearLayout) menuLayout.findViewById(R.id.paper_viewer_menu_layout_diary_add);
		LinearLayout information = (LinearLayout) menuLayout.findViewById(R.id.paper_viewer_menu_layout_information);
		
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 편집실로 연동
				if (paperIdx >= 0 && !dataList.isEmpty()) {
					Intent intent = new Intent(PaperViewerActivity.this, EditSCanvasActivity.class);
					intent.putExtra("NEW_PAPER", false);
					intent.putExtra("PaperIdx", paperIdx);
					// The displayed child index doubles as the dataList index and the zero-based
					// page number; on page 3 of 5 it is 2.
					int currentPostion = viewFlipper.getDisplayedChild();
					String currentFilePath = dataList.get(currentPostion);
					intent.putExtra("PaperPageNum", currentPostion);
					intent.putExtra("PaperPath", currentFilePath);
					startActivityForResult(intent, REQUEST_DIARY_VIEWER_EDIT);
					finish();
				}
			}
		});
		
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteDialog(false);
			}
		});
		
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every page is shared as a file URI, in page order, not just the one shown.
				ArrayList<Uri> shareDataList = new ArrayList<Uri>();
				for (int i = 0; i<dataList.size(); i++) {
					File file = new File(dataList.get(i));
					shareDataList.add(Uri.fromFile(file));
				}
				ShareViaUtil.shareViaImage(PaperViewerActivity.this, shareDataList);
			}
		});
		
		create.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 새로일기 */
				Intent intentCreate = new Intent(PaperViewerActivity.this, DiaryCreateActivity.class);
				intentCreate.putExtra("DIARY_PROCESS", 109);
				intentCreate.putExtra("PaperIdx", paperIdx);
				startActivity(intentCreate);
			}
		});
		
		insert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentAdd = new Intent(PaperViewerActivity.this, DiaryCreateActivity.class);
				intentAdd.putExtra("DIARY_PROCESS", 107);
				intentAdd.putExtra("PaperIdx", paperIdx);
				startActivity(intentAdd);
			}
		});
		
		information.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 정보 */
				Intent intentInfo = new Intent(PaperViewerActivity.this, PaperInformationActivity.class);
				intentInfo.putExtra("PaperIdx", paperIdx);
				startActivity(intentInfo);
			}
		});
		
		viewGroup.addView(menuLayout);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Home (up) closes the viewer.
		case android.R.id.home:
			finish();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		DiaryListManager.getInstance().getDiaryList(new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {
			}
			
			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			}
		});
		
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The query is handed to DatabaseManager as a message, and results arrive through the
	 * listener. A query failure closes the viewer.
	 */
	private void setDataList(int paperIdx) {
		DBSelectPaperModel DBModel = new DBSelectPaperModel(new ICommonDBModel.OnDBSelectionListener() {
			@Override
			public void onFailure(Exception e) {
				finish();
			}
			
			@Override
			public void onDBSelection(CommonCursor c) {
				// Holder reads the row the cursor is on, so the cursor is advanced at the end of
				// each pass. Paths from all rows are appended in row order.
				for (int i = 0; i < c.getCount(); i++) {
					CommonCursor.PaperCursor.Holder holder = new CommonCursor.PaperCursor.Holder(c);
					String filePath = holder.getFilePath();

					paperFilePath = holder.getFilePath();
					paperThumnailPath = holder.getThumnailPath();

					if (filePath != null) {
						// One stored path can hold several page paths joined by "?", so
						// "a.png?b.png" becomes two pages. The "?" is escaped because split takes
						// a regular expression.
						String[] splitFilePathArray = filePath.split("\\?");
						if (splitFilePathArray != null) {
							for (String splitFilePath : splitFilePathArray) {
								dataList.add(splitFilePath);
							}
						}
					}
					
					c.moveToNext();
				}

				// When no paths were found, no pages are built and no image load is started.
				if (dataList.size() > 0) {
					setViewFlipper();

					// The views must exist before the thread's message arrives, because
					// setViewFlipperImage looks up child i for each path.
					PaperViewerDataThread paperViewerDataThread = new PaperViewerDataThread(dataHandler);
					paperViewerDataThread.start();
				}
			}
		});
		DBModel.setItem(paperIdx);
		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_PAPER_SELECT_BY_IDX;
		msg.obj = DBModel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	/**
	 * Adds one placeholder page per path. The images are filled in later by setViewFlipperImage.
	 */
	private void setViewFlipper() {
		inflate = getLayoutInflater();

		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				View contentsView = inflate.inflate(R.layout.paper_viewer_contents_item, null);
				viewFlipper.addView(contentsView);
			}
		}
		
		// Shows a one-based position over the total, for example "1/4" on the first of four pages.
		bottomPageNumber.setText(new StringBuilder().append(viewFlipper.getDisplayedChild()+1).append("/").append(dataList.size()).toString());
		
		// Returning true consumes the touch stream, which is needed so ACTION_UP reaches this
		// listener after ACTION_DOWN.
		findViewById(R.id.gesture_layout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downXValue = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					float currentX = event.getX();
					// 손가락 왼쪽 → 오른쪽 스크롤
					if (currentX - downXValue > SWIPE_MIN_DISTANCE) {
						dataShowPrevious();
					}

					// 손가락 오른쪽 → 왼쪽 스크롤
					else if (downXValue - currentX > SWIPE_MIN_DISTANCE) {
						dataShowNext();
					}
					
					// 왼쪽 3분의 1
					else {
						int deviceWidthPoint = deviceWidth / 3;
						if (currentX < deviceWidthPoint) {
							dataShowPrevious();
						}
						
						// 오른쪽 3분의 1
						else if (currentX > deviceWidth - deviceWidthPoint) {
							dataShowNext();
						}
						
						// 가운데 3분의 1
						else {
							centerTap();
						}
					}
					break;
				}
				return true;
			}
		});
	}
	
	/**
	 * Shows or hides the action bar and the bottom bar together, and always closes an open menu.
	 * Showing refreshes the page label, which may be stale after paging while the bars were
	 * hidden.
	 */
	private void centerTap() {
		actionBarHideHandler.sendEmptyMessage(0);
		ActionBar actionBar = getActionBar();
		if (actionBar.isShowing()) {
			actionBar.hide();
			objSlideBottomOut.start();
		}
		else {
			// Clears a pending hide so that the newly shown bars get a full three seconds.
			actionBarHideHandler.removeMessages(1);
			actionBarHideHandler.sendEmptyMessage(0);
			
			actionBar.show();
			objSlideBottomIn.start();
			bottomPageNumber.setText(new StringBuilder().append(viewFlipper.getDisplayedChild()+1).append("/").append(dataList.size()).toString());
		}
		if (menuLayout.getVisibility() == View.VISIBLE) objSlideMenuOut.start();
		
	}
	
	private void dataShowPrevious() {
		int currentPostion = viewFlipper.getDisplayedChild();
		// No wrap-around: on the first page a backward gesture is ignored.
		if(currentPostion > 0) {
			viewFlipper.showAniPrevious(this);
			bottomPageNumber.setText(new StringBuilder().append(viewFlipper.getDisplayedChild()+1).append("/").append(dataList.size()).toString());
		}
	}
	
	private void dataShowNext() {
		int currentPostion = viewFlipper.getDisplayedChild();
		// With four pages, index 3 is the last, so no forward move happens from it.
		if(currentPostion < dataList.size() - 1) {
			viewFlipper.showAniNext(this);
			bottomPageNumber.setText(new StringBuilder().append(viewFlipper.getDisplayedChild()+1).append("/").append(dataList.size()).toString());
		}
	}

	/**
	 * Decodes each page's file into its image view's background. An OutOfMemoryError while
	 * decoding leaves that page blank, and the loop continues with the next page.
	 */
	private void setViewFlipperImage() {
		for (int i = 0; i < dataList.size(); i++) {
			ImageView contentsImageView = (ImageView) viewFlipper.getChildAt(i).findViewById(
					R.id.paperviewer_viewflipper_contents);
			if (contentsImageView.getDrawable() == null) {
				try {
					contentsImageView.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(dataList.get(i))));
				} catch (OutOfMemoryError e) {}
			}
		}
	}
	
	/**
	 * Confirmation dialog: the neutral button deletes and the negative one only dismisses. The
	 * whole paper is deleted by index, passed as a one-element list of strings. On success the
	 * stored bitmaps are released, a toast is shown and the viewer closes; on failure the error is
	 * only logged and the viewer stays open.
	 */
	private void onDeleteDialog(boolean isLongPress) {
		new AlertDialog.Builder(this).setTitle(R.string.paper_03).setMessage(R.string.paper_29)
				.setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNeutralButton(R.string.common_01, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						final ArrayList<String> idxs = new ArrayList<String>();
		                idxs.add(String.valueOf(paperIdx));
		                
						PaperListManager.getInstance().setPaperDeleteByIDX(idxs, new OnPaperListDBResultListener() {
							@Override
							public void onSuccess(ArrayList<?> dataList) {
								PaperListManager.getInstance().onDeleteBitmapRecycle(paperFilePath, paperThumnailPath, null);
								Toast.makeText(PaperViewerActivity.this, R.string.common_14, Toast.LENGTH_SHORT).show();
								finish();
							}
							
							@Override
							public void onFail(Exception e) {
								Logger.e(e.getMessage());
							}
						});
					}
				}).show();
	}
	
	/**
	 * Auto-hide timer. Message 0 schedules message 1 after 3000 ms, and message 1 hides the action
	 * bar, the bottom bar and the menu if the bar is still showing. Sending 0 does not cancel an
	 * earlier pending 1, so callers wanting a fresh countdown remove message 1 first.
	 */
	@SuppressLint("HandlerLeak")
	public Handler actionBarHideHandler = new Handler()
    {
           public void handleMessage(Message msg)
           {
        	   switch (msg.what) {
			   case 0:
				   actionBarHideHandler.sendEmptyMessageDelayed(1, 3000);
				   break;
			   case 1:
				   if (getActionBar().isShowing()) {
					   getActionBar().hide();
					   objSlideBottomOut.start();
					   objSlideMenuOut.start();
				   }
				   break;
			   }
           };
    };

	@Override
	public void onBackPressed() {
		// The first Back closes an open menu and restarts the countdown. A Back pressed while the
		// menu is already closing, or while it is closed, leaves the viewer.
		if (objSlideMenuOut != null && menuLayout != null) {
			if (menuLayout.getVisibility() == View.VISIBLE && !objSlideMenuOut.isRunning()) { 
				objSlideMenuOut.start();
				actionBarHideHandler.sendEmptyMessage(0);
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
