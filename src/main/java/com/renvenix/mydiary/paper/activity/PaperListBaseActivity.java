/*
 * Shows diary papers in a grid and lets the user open one, act on one through a long-press dialog,
 * or switch into delete or share selection modes that work on many at once. The grid adapter and
 * the activity share paperBaseList, and each model's check flag is the single record of selection:
 * it drives the selected count, the title, the select-all box and whether the done item is
 * enabled. Mode changes go through onCheckMode, which flips the adapter's check display and swaps
 * menu items, with isSearchMode choosing which set of items and which action bar view is used.
 * Deleting runs from a confirmation dialog to PaperListManager and then to onDeleteResume, which
 * drops the checked models from the list. Methods that call findItem on actionMenu need
 * onCreateOptionsMenu to have run first.
 */
package com.renvenix.mydiary.paper.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.ShareViaUtil;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryCreateActivity;
import com.renvenix.mydiary.drop.DropGridView;
import com.renvenix.mydiary.drop.DropModel;
import com.renvenix.mydiary.editor.EDProgressDialog;
import com.renvenix.mydiary.editor.activity.EditSCanvasActivity;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.adapter.DialogArrayAdapter;
import com.renvenix.mydiary.paper.adapter.PaperListAdapter;
import com.renvenix.mydiary.paper.interfaces.OnCheckBoxClickListener;
import com.renvenix.mydiary.paper.interfaces.OnPaperDeleteListener;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;
import com.renvenix.mydiary.setting.activity.SettingMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class PaperListBaseActivity extends BaseActivity implements OnCheckBoxClickListener, OnPaperDeleteListener{

	/**삭제 선택 모드*/
	public final int DELETE_MODE 							= 100;
	/**공유 선택 모드*/
	public final int SHARE_MODE 							= 101;
	/**일반 모드*/
	public final int NOMAL_MODE 							= 102;
	/**편집 모드*/
	public final int EDIT_MODE 								= 103;
	/**검색 기능*/
	public final int SEARCH_MODE 							= 104;
	
	public LinearLayout emptyLayout 						= null;
	public ImageView addBtn 								= null;
	public TextView emptyText1 								= null;
	public TextView emptyText2 								= null;
	public CheckBox allCheck 								= null;
	public DropGridView gridView 							= null;
	public LinearLayout allCheckLayout 						= null;
	public LinearLayout topLayout 							= null;
	
	/**
	 * Current mode, one of the five constants above; it starts in normal mode and selection only
	 * happens in DELETE_MODE or SHARE_MODE.
	 */
	private int isMode 										= NOMAL_MODE;
	private boolean isSearchMode							= false;
	private boolean isFinish 								= false;
	
	public PaperListAdapter adapter 						= null;
	/**
	 * Declared as DropModel, but every access casts to PaperModel, so each entry must be a
	 * PaperModel or the casts throw ClassCastException.
	 */
	public ArrayList<DropModel> paperBaseList 				= new ArrayList<DropModel>();
	
	public Menu actionMenu 									= null;
	private String actionTitle 								= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_list_base_activity);
		
		gridView 		= (DropGridView)findViewById(R.id.paper_tag_list_detail_activity_grid);
		emptyLayout 	= (LinearLayout)findViewById(R.id.paper_tag_list_activity_empty_layout);
		emptyText1 		= (TextView)findViewById(R.id.paper_list_base_activity_empty_text_01);
		emptyText2 		= (TextView)findViewById(R.id.paper_list_base_activity_empty_text_02);
		addBtn 			= (ImageView)findViewById(R.id.paper_list_activity_add_btn);
		allCheckLayout 	= (LinearLayout)findViewById(R.id.select_all_check_layout_top);
		allCheck 		= (CheckBox)findViewById(R.id.select_all_check_layout_all_check);
		topLayout 		= (LinearLayout)findViewById(R.id.paper_list_base_activity_top_layout);
		
		adapter 		= new PaperListAdapter(this, paperBaseList, this);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes paperBaseList directly, so the adapter must show the
				// items in list order.
				PaperModel paperModel = ((PaperModel)paperBaseList.get(position));
				if(adapter.isCheck()){
					
					// In selection mode a tap toggles the item's flag, and onClick(0, position)
					// then recounts the checks and updates the done item, select-all box and
					// title.
					paperModel.setCheck(!paperModel.isCheck());
					onClick(0, position);
					
				}else{
					Intent intent = new Intent(PaperListBaseActivity.this, PaperViewerActivity.class);
					intent.putExtra("PaperIdx", paperModel.getIdx());
					
					// The viewer title depends on the date type: "D" formats with temp_20, "M"
					// with temp_21, and "W" prefixes the week of the month to the month format
					// through temp_22; any other type leaves the title empty.
					String paperTitle = "";
					if(paperModel.getDateType().equals("D")){
						String dateformat = getString(R.string.temp_20);
						paperTitle = (String) DateFormat.format(dateformat, paperModel.getDate());
					}else if(paperModel.getDateType().equals("M")){
						String dateformat = getString(R.string.temp_21);
						paperTitle = (String) DateFormat.format(dateformat, paperModel.getDate());
					}else if(paperModel.getDateType().equals("W")){
						
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(paperModel.getDate());
						
						// The week comes from Calendar.WEEK_OF_MONTH of the paper's date, so a
						// date in the third week gives "3" followed by the temp_23 text.
						String dateTmp = c.get(Calendar.WEEK_OF_MONTH) + getString(R.string.temp_23);
						paperTitle = getString(R.string.temp_22, dateTmp , DateFormat.format(getString(R.string.temp_21), paperModel.getDate()));
					}
					intent.putExtra("PaperTitle", paperTitle);
					startActivity(intent);
				}
			}
		});
		
		// 액션바 설정
		setActionBar();
		// Set after setActionBar(); setCheckCountTitle and the exit paths fall back to this title
		// whenever no item is checked.
		actionTitle = getString(R.string.common_04);
		setAllCheckListener();
		
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A progress dialog is shown before the editor starts, under request code 101.
				new EDProgressDialog(ProgressDialog.show(PaperListBaseActivity.this, "", getResources().getString(R.string.editor_12)), 100, null);
				Intent intent = new Intent(PaperListBaseActivity.this, EditSCanvasActivity.class);
				startActivityForResult(intent, 101);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.paper_list_activity_menu, menu);
		// The add and sort items are always hidden when the menu is first built.
		menu.findItem(R.id.paper_list_menu_add).setVisible(false);
		menu.findItem(R.id.paper_list_menu_sort).setVisible(false);
		actionMenu = menu;
		// setActionBarEnable reads actionMenu, so it runs only after the field is assigned.
		setActionBarEnable();
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// With no papers every list action is disabled; otherwise each is enabled before the diary
		// query below can narrow diary_add.
		if(paperBaseList.size() == 0){
			menu.findItem(R.id.paper_list_menu_sort).setEnabled(false);
			menu.findItem(R.id.paper_list_menu_diary_add).setEnabled(false);
			menu.findItem(R.id.paper_list_menu_delete).setEnabled(false);
			menu.findItem(R.id.paper_list_menu_share).setEnabled(false);
			menu.findItem(R.id.paper_list_menu_diary_new_create).setEnabled(false);
		}else{
			menu.findItem(R.id.paper_list_menu_sort).setEnabled(true);
			menu.findItem(R.id.paper_list_menu_diary_add).setEnabled(true);
			menu.findItem(R.id.paper_list_menu_delete).setEnabled(true);
			menu.findItem(R.id.paper_list_menu_share).setEnabled(true);
			menu.findItem(R.id.paper_list_menu_diary_new_create).setEnabled(true);
		}
		
		if(!isSearchMode){
			// Outside search mode the diary list decides diary_add: no diaries disables it, and it
			// is re-enabled only when papers also exist, so it never turns on for an empty paper
			// list.
			DiaryListManager.getInstance().getDiaryList(new OnPaperListDBResultListener() {
				@Override
				public void onSuccess(ArrayList<?> dataList) {
					if(dataList.size() == 0){
						menu.findItem(R.id.paper_list_menu_diary_add).setEnabled(false);
					}else if(paperBaseList.size() != 0){
						menu.findItem(R.id.paper_list_menu_diary_add).setEnabled(true);
					}
				}
				
				@Override
				public void onFail(Exception e) {
					Logger.e(e.getMessage());
				}
			});
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.paper_list_menu_done:
			
			// In share mode done shares at once and returns to normal mode; in delete mode it only
			// opens the confirmation, and the mode changes after the user confirms. Other modes
			// ignore done.
			switch (isMode) {
			case SHARE_MODE:
				
				if(isSearchMode){
					setSearchActionBar();
				}
				onShareDone();
				setActionBarTitle(getActionTitle());
				
				onCheckMode(NOMAL_MODE);
				break;
			case DELETE_MODE:
				onDeleteDialog(false);
				break;
			}
			break;
		case R.id.paper_list_menu_delete:
			// Search mode shows a custom action bar view, so it is swapped for the plain title so
			// the selection title set next is visible.
			if(isSearchMode){
				setEditActionBar();
			}
			
			setActionBarTitle(R.string.common_13);
			onCheckMode(DELETE_MODE);
			break;
		case R.id.paper_list_menu_share:
			if(isSearchMode){
				setEditActionBar();
			}
			
			setActionBarTitle(R.string.common_03);
			onCheckMode(SHARE_MODE);
			break;
		case R.id.paper_list_menu_cancel:
			onBackPressed();
			break;
		case R.id.paper_list_menu_diary_create:
			Intent intent2 = new Intent(this, DiaryCreateActivity.class);
			intent2.putExtra("DIARY_PROCESS", 106);
			startActivity(intent2);
			break;
		case R.id.paper_list_menu_diary_add:
			Intent intent3 = new Intent(this, DiaryCreateActivity.class);
			intent3.putExtra("DIARY_PROCESS", 105);
			startActivity(intent3);
			break;
		case R.id.paper_list_menu_setting:
			Intent intent = new Intent(this, SettingMainActivity.class);
			startActivity(intent);
			break;
		case R.id.paper_list_menu_search:
			Intent intent1 = new Intent(this, PaperListSearchActivity.class);
			startActivityForResult(intent1, 102);
			break;
		}
		
		// Every case falls through to the superclass so its own menu handling still runs.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called by the adapter and by grid taps after a check flag changes; groupPosition and
	 * childPosition are not used.
	 */
	@Override
	public void onClick(int groupPosition, int childPosition) {
		onDeleteDoneCheck();
		
		int checkCount =getCheckCount();
		// The select-all box mirrors whether every item is checked: with 3 of 5 checked it is
		// cleared and the title shows 3. An empty list counts as all checked.
		if(checkCount != paperBaseList.size()){
			allCheck.setChecked(false);
		}else if(checkCount == paperBaseList.size()){
			allCheck.setChecked(true);
		}
		setCheckCountTitle(checkCount);
		
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Empty here; onDeleteResume calls it after the grid refreshes, as a hook for subclasses.
	 */
	@Override
	public void onDeleteSuccess() {
		
	}
	
	/**
	 * 컨테스트 메뉴 내부 기능 처리
	 * */
	public void onContextMenuShow(final int position){
		// Long presses are ignored while the grid is in selection mode.
		if(!adapter.isCheck()){
			final PaperModel childModel = ((PaperModel)paperBaseList.get(position));
			
			String paperTitle = "";
			if(childModel.getDateType().equals("D")){
				String dateFormat = getString(R.string.temp_20);
				paperTitle = (String) DateFormat.format(dateFormat, childModel.getDate());
			}else if(childModel.getDateType().equals("M")){
				String dateFormat = getString(R.string.temp_21);
				paperTitle = (String) DateFormat.format(dateFormat, childModel.getDate());
			}else if(childModel.getDateType().equals("W")){
				
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(childModel.getDate());
				
				String dateTmp = c.get(Calendar.WEEK_OF_MONTH) + getString(R.string.temp_23);
				paperTitle = getString(R.string.temp_22, dateTmp, DateFormat.format(getString(R.string.temp_21), childModel.getDate()));
			}
			
			// The order here fixes the dialog indices; paper_24 sits at index 4, the position
			// dimmed below when no diary exists.
			final ArrayList<String> arrayItems = new ArrayList<String>();
			arrayItems.add(getString(R.string.common_12));
			arrayItems.add(getString(R.string.common_13));
			arrayItems.add(getString(R.string.common_03));
			arrayItems.add(getString(R.string.paper_25));
			arrayItems.add(getString(R.string.paper_24));
			arrayItems.add(getString(R.string.paper_17));
			
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(paperTitle);
			
			final DialogArrayAdapter arrayAdapter = new DialogArrayAdapter(this, android.R.layout.select_dialog_item, arrayItems);
			alertDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Choices are matched by their displayed text, not by index, so two resources
					// with the same text would both run the first matching branch.
					if(arrayItems.get(which).equals(getString(R.string.common_12))){
						
						new EDProgressDialog(ProgressDialog.show(PaperListBaseActivity.this, "", getResources().getString(R.string.editor_12)), 100, null);
						Intent intent = new Intent(PaperListBaseActivity.this, EditSCanvasActivity.class);
						intent.putExtra("NEW_PAPER", false);
						intent.putExtra("PaperIdx", childModel.getIdx());
						startActivity(intent);
					}else if(arrayItems.get(which).equals(getString(R.string.common_13))){
						
						// The long-pressed item is checked so the delete and share routines, which
						// act on every checked item, include it; isLongPress lets a cancel clear
						// the check again.
						childModel.setCheck(true);
						onDeleteDialog(true);
					}else if(arrayItems.get(which).equals(getString(R.string.common_03))){
						childModel.setCheck(true);
						onShareDone();
					}else if(arrayItems.get(which).equals(getString(R.string.paper_25))){
						Intent intent2 = new Intent(PaperListBaseActivity.this, DiaryCreateActivity.class);
						intent2.putExtra("DIARY_PROCESS", 109);
						intent2.putExtra("PaperIdx", childModel.getIdx());
						startActivity(intent2);
					}else if(arrayItems.get(which).equals(getString(R.string.paper_24))){
						
						// Index 4 is dimmed when the diary list is empty, so tapping that item
						// then does nothing.
						if(arrayAdapter.getDimPosition() != 4){
							Intent intent1 = new Intent(PaperListBaseActivity.this, DiaryCreateActivity.class);
							intent1.putExtra("DIARY_PROCESS", 104);
							intent1.putExtra("PaperIdx", childModel.getIdx());
							startActivity(intent1);
						}
					}else if(arrayItems.get(which).equals(getString(R.string.paper_17))){
						Intent intent = new Intent(PaperListBaseActivity.this, PaperInformationActivity.class);
						intent.putExtra("PaperIdx", childModel.getIdx());
						startActivity(intent);
					}
				}
			});
			
			// The dialog is shown only after the diary query succeeds; on failure the error is
			// logged and no dialog appears.
			DiaryListManager.getInstance().getDiaryList(new OnPaperListDBResultListener() {
				@Override
				public void onSuccess(ArrayList<?> dataList) {
					if(dataList.size() == 0){
						arrayAdapter.setDimPosition(4);
					}
					alertDialog.show();
				}
				
				@Override
				public void onFail(Exception e) {
					Logger.e(e.getMessage());
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// In a selection mode back leaves that mode and clears every check instead of closing the
		// activity; only normal and edit modes pass back to the superclass.
		if(isMode != NOMAL_MODE && isMode != EDIT_MODE){
			if(isSearchMode){
				setSearchActionBar();
			}
			setActionBarTitle(getActionTitle());
			
			onCheckMode(NOMAL_MODE);
			setUnCheckMode();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 지정한 모드로 전환하고 체크 표시와 액션바 메뉴를 갱신한다.
	 * @param position 전환할 모드
	 * */
	private void onCheckMode(int position){
		
		// Does nothing until the menu, adapter and select-all layout all exist.
		if(adapter != null && actionMenu != null && allCheckLayout != null){
			if(isMode == position){
				isMode = position;
			}else{
				isMode = position;
				
				// The adapter's check display is flipped, not derived from the target mode, so
				// each call must move between normal mode and a selection mode for the grid and
				// menu to match.
				boolean isCheck = true;
				if(adapter.isCheck()){
					isCheck = false;
				}
				adapter.setCheck(isCheck);
				adapter.notifyDataSetChanged();
				
				if(isCheck) 	allCheckLayout.setVisibility(View.VISIBLE);
				else			allCheckLayout.setVisibility(View.GONE);
				
				if(isSearchMode){
					// The search menu has no create or search items, so only the shared items are
					// swapped.
					actionMenu.findItem(R.id.paper_list_menu_delete).setVisible(!isCheck);
					actionMenu.findItem(R.id.paper_list_menu_share).setVisible(!isCheck);
					actionMenu.findItem(R.id.paper_list_menu_diary_add).setVisible(!isCheck);
					
					actionMenu.findItem(R.id.paper_list_menu_done).setVisible(isCheck);
					actionMenu.findItem(R.id.paper_list_menu_cancel).setVisible(isCheck);
				}else{
					actionMenu.findItem(R.id.paper_list_menu_diary_create).setVisible(!isCheck);
					actionMenu.findItem(R.id.paper_list_menu_delete).setVisible(!isCheck);
					actionMenu.findItem(R.id.paper_list_menu_share).setVisible(!isCheck);
					actionMenu.findItem(R.id.paper_list_menu_diary_add).setVisible(!isCheck);
					actionMenu.findItem(R.id.paper_list_menu_search).setVisible(!isCheck);
					
					actionMenu.findItem(R.id.paper_list_menu_done).setVisible(isCheck);
					actionMenu.findItem(R.id.paper_list_menu_cancel).setVisible(isCheck);
				}
				// Entering a mode with nothing checked leaves done disabled.
				onDeleteDoneCheck();
			}
		}
	}
	
	/**
	 * Returns true if at least one item is checked and enables the done item to match; actionMenu
	 * must already exist.
	 */
	public boolean onDeleteDoneCheck(){
		boolean delCheck = false;
		for (int i = 0; i < paperBaseList.size(); i++) {
			if(((PaperModel)paperBaseList.get(i)).isCheck()){
				delCheck = true;
				break;
			}
		}
		actionMenu.findItem(R.id.paper_list_menu_done).setEnabled(delCheck);
		return delCheck;
	}
	
	/**
	 * isLongPress is true when called from the long-press dialog, where the one checked item must
	 * be unchecked again on cancel.
	 */
	public void onDeleteDialog(final boolean isLongPress){
		new AlertDialog.Builder(this)
		.setTitle(R.string.paper_03)
		.setMessage(R.string.paper_29)
		.setNegativeButton(R.string.common_02, new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling a long-press delete clears the temporary check and restores the
				// search bar; a cancel from delete mode keeps the selection.
				if(isLongPress){
					setUnCheckMode();
				}
				
				if(isSearchMode && isLongPress){
					setSearchActionBar();
				}
			}
		})
		.setNeutralButton(R.string.common_01, new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Indices are collected as strings in list order, one per checked paper.
				final ArrayList<String> idxList = new ArrayList<String>();
				
				for (int i = 0; i < paperBaseList.size(); i++) {
					if(((PaperModel)paperBaseList.get(i)).isCheck()){
						
						idxList.add(String.valueOf(((PaperModel)paperBaseList.get(i)).getIdx()));
					}
				}
				
				onDeleteDone(idxList);
				setActionBarTitle(getActionTitle());
				// Edit mode keeps its mode after deleting; every other mode returns to normal.
				if(isMode != PaperListBaseActivity.this.EDIT_MODE){
					onCheckMode(NOMAL_MODE);
				}
				
				if(isSearchMode){
					setSearchActionBar();
				}
			}
		})
		.show();
	}
	
	/**
	 * Clears every flag and the select-all box, then refreshes the grid and resets the title to
	 * the current mode's default.
	 */
	private void setUnCheckMode(){
		for (int i = 0; i < paperBaseList.size(); i++) {
			if(((PaperModel)paperBaseList.get(i)).isCheck()){
				((PaperModel)paperBaseList.get(i)).setCheck(false);
			}
		}
		
		allCheck.setChecked(false);
		if(adapter != null)
			adapter.notifyDataSetChanged();
		setCheckCountTitle(getCheckCount());
	}
	
	/**
	 * A paper's file path may hold several paths joined by '?', and each becomes its own file Uri:
	 * "a.png?b.png" yields two Uris. Papers with a null or empty path add nothing.
	 */
	public void onShareDone(){
		ArrayList<Uri> shareDataList = new ArrayList<Uri>();
		for (int i = 0; i < paperBaseList.size(); i++) {
			if(((PaperModel)paperBaseList.get(i)).isCheck()){
				if(((PaperModel)paperBaseList.get(i)).getFilePath() != null && !((PaperModel)paperBaseList.get(i)).getFilePath().equals("")){
					
					String[] filePathArray = ((PaperModel)paperBaseList.get(i)).getFilePath().split("\\?");
					for (int j = 0; j < filePathArray.length; j++) {
						File file = new File(filePathArray[j]);
						
						if(file != null){
							shareDataList.add(Uri.fromFile(file));
						}
					}
				}
			}
		}
		
		ShareViaUtil.shareViaImage(PaperListBaseActivity.this, shareDataList);
		// Checks are cleared after sharing whether it started from share mode or from the
		// long-press dialog.
		setUnCheckMode();
	}
	
	/**
	 * On success the checked models are removed locally; on failure the error is logged and the
	 * selection is cleared, leaving the list as it was.
	 */
	private void onDeleteDone(ArrayList<String> idxList){
		PaperListManager.getInstance().setPaperDeleteByIDX(idxList, new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> diaryList) {
				onDeleteResume(false);
				Toast.makeText(PaperListBaseActivity.this, R.string.common_14, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
				setUnCheckMode();
			}
		});
	}
	
	public void onDeleteResume(boolean isDiary){
		// Walks backward so removing an entry doesn't shift the items still to be visited.
		for (int i = paperBaseList.size() -1; i >= 0; i--) {
			if(((PaperModel)paperBaseList.get(i)).isCheck()){
				
				PaperModel deleteModel = ((PaperModel)paperBaseList.get(i));
				paperBaseList.remove(deleteModel);
				
				// Only paper deletes release the cached bitmaps through the adapter's thumbnail
				// map; isDiary true skips that step.
				if(!isDiary){
					PaperListManager.getInstance().onDeleteBitmapRecycle(deleteModel.getFilePath(), deleteModel.getThumnailPath(), adapter.thumnailMap);
				}
			}
		}

		if(adapter != null){
			adapter.notifyDataSetChanged();
			onDeleteSuccess();
		}
		
		// The empty layout is only shown here, never hidden, so refilling the list must hide it
		// elsewhere.
		if(paperBaseList.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
		}
		
		setUnCheckMode();
		setActionBarEnable();
	}
	
	private void setAllCheckListener(){
		// Copies the select-all state to every item, so done is enabled exactly when the box is
		// checked, provided the list is not empty.
		allCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				for (int i = 0; i < paperBaseList.size(); i++) {
					(((PaperModel)paperBaseList.get(i))).setCheck(allCheck.isChecked());
				}
				
				if(adapter != null) adapter.notifyDataSetChanged();
				actionMenu.findItem(R.id.paper_list_menu_done).setEnabled(allCheck.isChecked());
				
				int checkCout = getCheckCount();
				setCheckCountTitle(checkCout);
			}
		});
	}
	
	private int getCheckCount(){
		int checkCount = 0;
		for (int i = 0; i < paperBaseList.size(); i++) {
			if(((PaperModel)paperBaseList.get(i)).isCheck())	checkCount++;
		}
		return checkCount;
	}
	
	/**
	 * With nothing checked the title falls back to the mode's label or the activity title;
	 * otherwise common_16 is formatted with the count, such as 2 for two checked papers.
	 */
	private void setCheckCountTitle(int checkCount){
		if(checkCount == 0){
			
			switch (isMode) {
			case DELETE_MODE:
				setActionBarTitle(R.string.common_13);
				break;
			case SHARE_MODE:
				setActionBarTitle(R.string.common_03);
				break;
			default:
				setActionBarTitle(getActionTitle());
				break;
			}
		}else{
			setActionBarTitle(getString(R.string.common_16, checkCount));
		}
	}
	
	/**
	 * Hides the custom search view and top layout so selection titles can show in search mode.
	 */
	private void setEditActionBar(){
		getActionBar().setDisplayShowCustomEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(true);
		
		topLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Restores the custom search view and top layout, undoing setEditActionBar.
	 */
	private void setSearchActionBar(){
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		
		topLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Diary creation is enabled only while the list holds papers; before the menu exists this does
	 * nothing.
	 */
	public void setActionBarEnable(){
		if(actionMenu != null){
			if(paperBaseList.size() == 0){
				actionMenu.findItem(R.id.paper_list_menu_diary_create).setEnabled(false);
			}else{
				actionMenu.findItem(R.id.paper_list_menu_diary_create).setEnabled(true);
			}
		}
	}

	public DropGridView getGridView() {
		return gridView;
	}

	public void setGridView(DropGridView gridView) {
		this.gridView = gridView;
	}

	public String getActionTitle() {
		return actionTitle;
	}

	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}

	public int getIsMode() {
		return isMode;
	}

	/**
	 * Sets the mode directly without onCheckMode, so the adapter display and menu items are not
	 * updated.
	 */
	public void setIsMode(int isMode) {
		this.isMode = isMode;
	}

	public boolean isSearchMode() {
		return isSearchMode;
	}

	public void setSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
}
