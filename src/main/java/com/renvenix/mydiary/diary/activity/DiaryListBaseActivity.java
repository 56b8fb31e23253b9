/*
 * Keeps one list, diaryList, which both the grid adapter and the page adapter show, with an
 * optional plus model at its end that stands for the create cell. Taps open a diary or create one,
 * a long press offers cover, information or deletion, and menu items switch between grid and
 * pager, enter move or delete mode, search or open settings. Mode changes go through onCheckMode,
 * which clears checks, removes or restores the plus model and resets the menu and title. Done then
 * saves the dragged order or deletes the checked diaries. onCreate only wires views and adapters
 * and leaves the list empty for subclasses to fill.
 */
package com.renvenix.mydiary.diary.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.DiaryPagerView;
import com.renvenix.mydiary.diary.activity.view.DiaryViewActivity;
import com.renvenix.mydiary.editor.activity.EditSCanvasActivity;
import com.renvenix.mydiary.paper.activity.PaperListActivity;
import com.renvenix.mydiary.paper.activity.PaperListSearchActivity;
import com.renvenix.mydiary.diary.adapter.DiaryListAdapter;
import com.renvenix.mydiary.diary.adapter.DiaryListPageAdapter;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.drop.DropGridView;
import com.renvenix.mydiary.drop.DropModel;
import com.renvenix.mydiary.paper.interfaces.OnCheckBoxClickListener;
import com.renvenix.mydiary.paper.interfaces.OnItemClickListener;
import com.renvenix.mydiary.paper.interfaces.OnItemLongClickListener;
import com.renvenix.mydiary.paper.interfaces.OnPaperDeleteListener;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.setting.activity.SettingMainActivity;

import java.util.ArrayList;

/**
 * The diary shelf: diaries as a grid with a plus cell or as pages with an "n/N" indicator, the
 * choice kept in the preferences; a move mode that reorders by dragging and a delete mode that
 * removes the checked diaries. Subclasses load diaryList and notify the adapters.
 */
public class DiaryListBaseActivity extends BaseActivity implements OnCheckBoxClickListener, OnPaperDeleteListener, OnItemClickListener, OnItemLongClickListener {

	/** 일반 모드 */
	public final int NOMAL_MODE = 102;
	/** 삭제 선택 모드 */
	public final int DELETE_MODE = 100;
	/** 위치 이동 모드 */
	public final int MOVE_MODE = 103;

	/** idx of the model that stands for the plus cell. */
	public static final int PLUS_IDX = -100;

	/**
	 * Holds DiaryModel items only, cast back everywhere; both adapters get this same list, so a
	 * change needs notifyDataSetChanged on the grid adapter or a fresh setAdapter on the pager.
	 */
	public ArrayList<DropModel> diaryList = new ArrayList<DropModel>();
	public DiaryListAdapter adapter = null;
	public DiaryListPageAdapter pageAdapter = null;
	public DropGridView gridView = null;
	public DiaryPagerView viewPager = null;
	public View pagerLayout = null;
	public TextView viewPagerIndicateText = null;
	public LinearLayout emptyLayout = null;
	public ImageView addBtn = null;
	public View bottomLayout = null;
	public View topLayout = null;
	public boolean isPagerMode = false;

	public Menu actionMenu = null;
	/**
	 * Starts in normal mode and changes only through onCheckMode.
	 */
	private int isMode = NOMAL_MODE;
	/**
	 * When set, the plus cell is left out, and setMenuMode leaves the create, toggle, move and
	 * search items alone.
	 */
	private boolean isSearchMode = false;
	/**
	 * The title put back when leaving move or delete mode.
	 */
	private String actionTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_list_activity);
		baseInit();

		gridView = (DropGridView) findViewById(R.id.diary_list_activity_grid);
		pagerLayout = findViewById(R.id.diary_list_activity_pager_layout);
		viewPager = (DiaryPagerView) findViewById(R.id.diary_list_activity_pager);
		viewPagerIndicateText = (TextView) findViewById(R.id.diary_list_activity_pager_indicate_text);
		emptyLayout = (LinearLayout) findViewById(R.id.diary_list_activity_empty_layout);
		addBtn = (ImageView) findViewById(R.id.diary_list_activity_add_btn);
		bottomLayout = findViewById(R.id.diary_list_activity_bottom_layout);
		topLayout = findViewById(R.id.diary_list_activity_top_layout);
		// Opens the list of all papers.
		findViewById(R.id.diary_list_activity_bottom_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DiaryListBaseActivity.this, PaperListActivity.class));
			}
		});
		// The write button opens the editor on a new page; leaving it shows the paper list.
		findViewById(R.id.diary_list_activity_bottom_right_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DiaryListBaseActivity.this, EditSCanvasActivity.class).putExtra("isIntroWrite", true));
			}
		});

		// Built with move editing off, so the list keeps its plus cell.
		adapter = new DiaryListAdapter(this, diaryList, false, this);
		pageAdapter = new DiaryListPageAdapter(this, diaryList, false, this, this, this);
		gridView.setAdapter(adapter);
		// A long press drags in move mode and opens the diary's list in normal mode.
		final AdapterView.OnItemLongClickListener dragListener = gridView.getOnItemLongClickListener();
		// The grid's own long-click listener is captured before it is replaced, because setting a
		// new one drops it; only move mode hands presses to it, and other modes show the diary
		// dialog.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (isMode == MOVE_MODE) {
					return dragListener.onItemLongClick(parent, view, position, id);
				}
				// The grid position is passed as the index, which onLongClick looks up in
				// diaryList.
				DiaryListBaseActivity.this.onLongClick(0, position);
				return true;
			}
		});
		viewPager.setViewPagerIndicateText(viewPagerIndicateText);
		viewPager.setAdapter(pageAdapter);

		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDiaryCreate();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In delete mode a tap toggles the diary's check and refreshes count, title and
				// Done through onClick instead of opening the diary.
				if (adapter.isCheck()) {
					DiaryModel model = (DiaryModel) diaryList.get(position);
					model.setCheck(!model.isCheck());
					DiaryListBaseActivity.this.onClick(0, position);
				} else {
					DiaryListBaseActivity.this.onItemClick(0, position);
				}
			}
		});

		actionTitle = getString(R.string.common_05);
		setActionBarTitle(actionTitle);
		setActionBar();
		// The menu does not exist yet, so only the visible view is chosen here; the menu follows
		// in onCreateOptionsMenu.
		setShowMode();
	}

	/**
	 * Reads the grid or pager choice; the search screen overrides it.
	 */
	public void baseInit() {
		isPagerMode = SharedPreferencesUtil.getDiaryShowMethod(this);
	}

	/**
	 * A fresh model on each call; only its idx marks it, and its other fields stay at their
	 * defaults.
	 */
	public DiaryModel getPlusModel() {
		DiaryModel model = new DiaryModel();
		model.setIdx(PLUS_IDX);
		return model;
	}

	/**
	 * A tap on a diary, in the grid or the pager, opens it in the reader; the plus cell creates one.
	 */
	@Override
	public void onItemClick(int position, int index) {
		// index is the list position; the position argument is ignored.
		int idx = ((DiaryModel) diaryList.get(index)).getIdx();
		if (idx == PLUS_IDX) {
			onDiaryCreate();
		} else {
			startActivity(new Intent(this, DiaryViewActivity.class).putExtra("IDX", idx));
		}
	}

	/** A new diary starts on its cover (process 103). */
	private void onDiaryCreate() {
		Intent intent = new Intent(this, DiaryCoverUpdateActivity.class);
		intent.putExtra("DIARY_PROCESS", 103);
		startActivity(intent);
	}

	/**
	 * A long press on a diary offers its cover, its information and its deletion.
	 */
	@Override
	public void onLongClick(int position, int index) {
		final DiaryModel model = (DiaryModel) diaryList.get(index);
		// The plus cell has no dialog.
		if (model.getIdx() == PLUS_IDX) {
			return;
		}
		// Item order matters: 0 opens the cover and 1 the information, while the delete item is
		// matched by its text.
		final String[] items = {getString(R.string.paper_18), getString(R.string.paper_19), getString(R.string.common_13)};
		new AlertDialog.Builder(this).setTitle(model.getTitle()).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!items[which].equals(getString(R.string.common_13))) {
					Intent intent = new Intent(DiaryListBaseActivity.this, which == 0 ? DiaryCoverUpdateActivity.class : DiaryInformationActivity.class);
					intent.putExtra("IDX", model.getIdx());
					startActivity(intent);
				} else {
					// Order matters: onCheckMode clears all checks, so this diary is checked only
					// after it, and onClick then sets the title and Done for one checked diary
					// before the dialog asks.
					onCheckMode(DELETE_MODE);
					model.setCheck(true);
					DiaryListBaseActivity.this.onClick(0, 0);
					// If the dialog is cancelled, the screen stays in delete mode with this diary
					// checked.
					onDeleteDialog();
				}
			}
		}).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.diary_list_activity_menu, menu);
		actionMenu = menu;
		// The menu may be created after a mode change, so visibility and enabled state are applied
		// now.
		setMenuMode();
		setActionBarEnable();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
		case R.id.diary_list_menu_cancel:
			onBackPressed();
			break;
		case R.id.diary_list_menu_diary_create:
			onDiaryCreate();
			break;
		case R.id.diary_list_menu_diary_view_toggle:
			// Example: a grid of A, B and the plus cell becomes a pager of A and B; the plus model
			// is removed and then re-added only for the grid, both views are refreshed, and the
			// indicator shows the current page + 1 over the size, such as 1/2.
			isPagerMode = !isPagerMode;
			SharedPreferencesUtil.saveDiaryShowMethod(this, isPagerMode);
			removePlusModel();
			addPlusModel();
			adapter.notifyDataSetChanged();
			viewPager.setAdapter(pageAdapter);
			viewPagerIndicateText.setText((viewPager.getCurrentItem() + 1) + "/" + diaryList.size());
			setShowMode();
			break;
		case R.id.diary_list_menu_position_move:
			// The item's own title becomes the bar title for move mode.
			setActionBarTitle(item.getTitle().toString());
			onCheckMode(MOVE_MODE);
			break;
		case R.id.diary_list_menu_delete:
			setActionBarTitle(R.string.common_13);
			onCheckMode(DELETE_MODE);
			break;
		case R.id.diary_list_menu_search:
			startActivityForResult(new Intent(this, PaperListSearchActivity.class), 102);
			break;
		case R.id.diary_list_menu_setting:
			startActivity(new Intent(this, SettingMainActivity.class));
			break;
		case R.id.diary_list_menu_done:
			// Done acts on the current mode; in normal mode the item is hidden.
			if (isMode == MOVE_MODE) {
				onMoveDone();
			} else if (isMode == DELETE_MODE) {
				onDeleteDialog();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves move or delete mode.
		if (isMode != NOMAL_MODE) {
			onCheckMode(NOMAL_MODE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * A checkbox changed: Done needs at least one checked diary, and the title counts them.
	 */
	@Override
	public void onClick(int position, int index) {
		// The arguments are ignored, so onClick(0, 0) also serves as a refresh from other methods.
		int checkCount = getCheckCount();
		if (actionMenu != null) {
			actionMenu.findItem(R.id.diary_list_menu_done).setEnabled(checkCount > 0);
		}
		// With no checks the bar shows the delete title, otherwise common_16 formatted with the
		// count.
		if (checkCount == 0) {
			setActionBarTitle(R.string.common_13);
		} else {
			setActionBarTitle(getString(R.string.common_16, checkCount));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Empty here; called last on the delete success path.
	 */
	@Override
	public void onDeleteSuccess() {
	}

	/**
	 * Move and delete mode show the grid without the plus cell; normal mode restores the chosen
	 * view.
	 */
	private void onCheckMode(int mode) {
		// Repeating the current mode does nothing, so checks and the plus model are not reset
		// again.
		if (isMode == mode) {
			return;
		}
		isMode = mode;
		// The plus cell is removed first, so move and delete lists hold only diaries and normal
		// mode re-adds exactly one.
		removePlusModel();
		for (DropModel model : diaryList) {
			((DiaryModel) model).setCheck(false);
		}
		adapter.setMoveEdit(mode == MOVE_MODE);
		adapter.setCheck(mode == DELETE_MODE);
		// Long press is off in delete mode, so the diary dialog cannot open there; move mode keeps
		// it for dragging.
		gridView.setLongClickable(mode != DELETE_MODE);
		if (mode == NOMAL_MODE) {
			addPlusModel();
			setActionBarTitle(getActionTitle());
		}
		adapter.notifyDataSetChanged();
		setShowMode();
		setMenuMode();
		// Delete mode starts with nothing checked, so onClick disables Done and sets the
		// zero-count title; the other modes enable Done.
		if (mode == DELETE_MODE) {
			onClick(0, 0);
		} else if (actionMenu != null) {
			actionMenu.findItem(R.id.diary_list_menu_done).setEnabled(true);
		}
	}

	private void removePlusModel() {
		// Walks backwards so that a removal does not shift an index not yet visited.
		for (int i = diaryList.size() - 1; i >= 0; i--) {
			if (((DiaryModel) diaryList.get(i)).getIdx() == PLUS_IDX) {
				diaryList.remove(i);
			}
		}
	}

	private void addPlusModel() {
		// Only the grid outside search shows the plus cell, and not on an empty list; callers
		// remove it first, since another call would add a second one.
		if (!isPagerMode && !isSearchMode && diaryList.size() > 0) {
			diaryList.add(getPlusModel());
		}
	}

	private void setShowMode() {
		// Move and delete always use the grid, even when the pager is chosen.
		boolean showPager = isPagerMode && isMode == NOMAL_MODE;
		gridView.setVisibility(showPager ? View.GONE : View.VISIBLE);
		pagerLayout.setVisibility(showPager ? View.VISIBLE : View.GONE);
	}

	private void setMenuMode() {
		if (actionMenu == null) {
			return;
		}
		boolean isNormal = isMode == NOMAL_MODE;
		// In search mode these four items are left as they are; delete, settings, Done and cancel
		// always follow the mode.
		if (!isSearchMode) {
			actionMenu.findItem(R.id.diary_list_menu_diary_create).setVisible(isNormal);
			actionMenu.findItem(R.id.diary_list_menu_diary_view_toggle).setVisible(isNormal);
			actionMenu.findItem(R.id.diary_list_menu_position_move).setVisible(isNormal);
			actionMenu.findItem(R.id.diary_list_menu_search).setVisible(isNormal);
		}
		actionMenu.findItem(R.id.diary_list_menu_delete).setVisible(isNormal);
		actionMenu.findItem(R.id.diary_list_menu_setting).setVisible(isNormal);
		actionMenu.findItem(R.id.diary_list_menu_done).setVisible(!isNormal);
		actionMenu.findItem(R.id.diary_list_menu_cancel).setVisible(!isNormal);
	}

	/**
	 * Saves the dragged order: each diary's position becomes its index in the list.
	 */
	private void onMoveDone() {
		// Example: a dragged order of B, A, C gives positions 0, 1, 2; the plus cell was removed
		// on entering move mode, so every item is a diary.
		ArrayList<DiaryModel> positionList = new ArrayList<DiaryModel>();
		for (int i = 0; i < diaryList.size(); i++) {
			DiaryModel model = (DiaryModel) diaryList.get(i);
			model.setPosition(i);
			positionList.add(model);
		}
		DiaryListManager.getInstance().setUpdateDiaryPosition(positionList, new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				// Normal mode returns only after the write succeeds; on failure the screen stays
				// in move mode.
				onCheckMode(NOMAL_MODE);
			}

			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			}
		});
	}

	/**
	 * Deletes the checked diaries after a confirmation; their papers stay.
	 */
	private void onDeleteDialog() {
		// The message shows the checked count with the same string the title uses.
		new AlertDialog.Builder(this).setTitle(R.string.common_13).setMessage(getString(R.string.common_16, getCheckCount()))
				.setNegativeButton(R.string.common_02, null).setPositiveButton(R.string.common_01, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Idx values go to the manager as strings.
						final ArrayList<String> idxList = new ArrayList<String>();
						for (DropModel model : diaryList) {
							if (((DiaryModel) model).isCheck()) {
								idxList.add(String.valueOf(((DiaryModel) model).getIdx()));
							}
						}
						DiaryListManager.getInstance().setDeleteDiaryByIdx(idxList, new OnPaperListDBResultListener() {
							@Override
							public void onSuccess(ArrayList<?> dataList) {
								// Checked diaries leave the list only after the database delete
								// succeeds, walking backwards to keep indices valid.
								for (int i = diaryList.size() - 1; i >= 0; i--) {
									if (((DiaryModel) diaryList.get(i)).isCheck()) {
										diaryList.remove(i);
									}
								}
								// onCheckMode clears the remaining checks and re-adds the plus
								// cell when diaries remain.
								onCheckMode(NOMAL_MODE);
								if (diaryList.size() == 0) {
									emptyLayout.setVisibility(View.VISIBLE);
									viewPagerIndicateText.setVisibility(View.GONE);
								}
								// The pager gets its adapter again so its pages match the
								// shortened list.
								viewPager.setAdapter(pageAdapter);
								setActionBarEnable();
								onDeleteSuccess();
								Toast.makeText(DiaryListBaseActivity.this, R.string.common_14, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFail(Exception e) {
								Logger.e(e.getMessage());
							}
						});
					}
				}).show();
	}

	private int getCheckCount() {
		int checkCount = 0;
		for (DropModel model : diaryList) {
			if (((DiaryModel) model).isCheck()) {
				checkCount++;
			}
		}
		return checkCount;
	}

	/**
	 * The items that act on diaries are enabled only while there is one; the plus cell does not
	 * count.
	 */
	public void setActionBarEnable() {
		if (actionMenu == null) {
			return;
		}
		// Example: two diaries plus the plus cell count as 2, enabling move; a single diary leaves
		// move off but delete and the toggle on.
		int count = 0;
		for (DropModel model : diaryList) {
			if (((DiaryModel) model).getIdx() != PLUS_IDX) {
				count++;
			}
		}
		actionMenu.findItem(R.id.diary_list_menu_position_move).setEnabled(count > 1);
		actionMenu.findItem(R.id.diary_list_menu_delete).setEnabled(count > 0);
		actionMenu.findItem(R.id.diary_list_menu_diary_view_toggle).setEnabled(count > 0);
	}

	/**
	 * Read by onCheckMode when returning to normal mode; setActionTitle replaces it.
	 */
	public String getActionTitle() {
		return actionTitle;
	}

	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}

	/**
	 * Read by addPlusModel and setMenuMode, so it takes effect at their next call.
	 */
	public void setSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}
}
