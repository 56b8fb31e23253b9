/*
 * Runs a date-range search over papers and shows the matches in the base activity's grid, with a
 * second tab that reopens the same search as a diary search. The action bar's custom view holds
 * two date fields, a clear button for each and a search button. Dates picked in the dialogs sit in
 * beforeCal/afterCal and the field text until setSearch validates them and commits them to
 * beforeDate/afterDate. setAdapterData then queries papers and the diary count for that committed
 * range. The range and flags pass between the two tabs as intent extras, which init reads back.
 */
package com.renvenix.mydiary.paper.activity;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.widget.CustomDatePickerDialog;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryCreateActivity;
import com.renvenix.mydiary.diary.activity.DiaryListSearchActivity;
import com.renvenix.mydiary.drop.DropModel;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class PaperListSearchActivity extends PaperListBaseActivity {
	
	/**
	 * Equals 86400000 minus 60000, so adding it to a day's midnight gives 23:59:00 of that same
	 * day.
	 */
	private final long ONE_DATE = 86340000; //비교2 - 비교1하면 생기는 오차를 보완하기 위함 입니다. (23시간59분)
	
	private TextView topPaperBtn = null;
	private TextView topDiaryBtn = null;
	
	private TextView beforeDateText = null;
	private TextView afterDateText = null;
	
	private ImageView beforeCloseBtn = null;
	private ImageView afterCloseBtn = null;
	
	private ImageView searchBtn = null;
	
	/**
	 * -1 means no value came in through the intent (the getLongExtra default in init). 0 means
	 * setSearch found the field blank. Any other value is the committed bound in epoch millis.
	 */
	public long beforeDate = -1; //전의 시간.., 시간선에서는 뒤에 있을 때.. 얼만큼 전?
	public long afterDate = -1; //이후의 시간.. 시간선에서는 앞에 있을 때.. 얼만큼 이후?
	
	private boolean isBeforeDateClear = false; //시작날짜를 지웠을 때..
	private boolean isAfterDateClear = false; //마지막날짜를 지웠을 때..
	private boolean isSearch = false; //검색되었는지 여부
	/**
	 * Set true by setSearch when no end date was picked and none was passed in or it was cleared.
	 * Picking an end date sets it false again. init reads it to decide whether to show afterDate.
	 */
	private boolean isNotAfterDate = false; //마지막 날짜에 오늘 날짜가 필요한가.. (아무것도 지우지 않은 상태일 경우(디폴트)
	
	/**
	 * Each holds midnight of the day last chosen in that field's picker. It is kept after the
	 * field is cleared, so the code checks the field text before trusting it.
	 */
	private Calendar beforeCal = null; //전 calendar
	private Calendar afterCal = null; //후 calendar
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		topPaperBtn = (TextView)findViewById(R.id.paper_list_base_activity_top_paper);
		topDiaryBtn = (TextView)findViewById(R.id.paper_list_base_activity_top_diary);
		
		topPaperBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//이미 페이퍼 탭이므로 아무 동작 없음
			} // end onClick(v)
		});
		
		// Hands the committed range and every flag to the diary search screen, then finishes this
		// one without a transition animation. The extra keys must match the ones init reads,
		// including their spelling.
		topDiaryBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PaperListSearchActivity.this, DiaryListSearchActivity.class);
				intent.putExtra("beforeDate", beforeDate);
				intent.putExtra("afterDate", afterDate);
				intent.putExtra("isBeforeClrea", isBeforeDateClear);
				intent.putExtra("isAfterClrea", isAfterDateClear);
				intent.putExtra("isSearch", isSearch);
				intent.putExtra("isNotAfterDate", isNotAfterDate);
				
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			} // end onClick(v)
		});
		
		//grid.
		getGridView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				onContextMenuShow(position);
				// Returning true consumes the long press, so no item click also fires for it.
				return true;
			} //end onItemLongClick(parent, view, position, id)
		});
		
		// init writes to beforeDateText and afterDateText. Those are assigned only in
		// getSearchView, which setActionBar reaches, so the search view must already exist when
		// init runs.
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//데이터 처리..
		if (isSearch) {
			// Reloads after coming back, for example from DiaryCreateActivity, but only once a
			// search has run.
			setAdapterData();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The parent builds the menu first; only then can its items be hidden or shown here.
		boolean ret = super.onCreateOptionsMenu(menu);
		//액션메뉴 설정..
		menu.findItem(R.id.paper_list_menu_diary_create).setVisible(false);
		menu.findItem(R.id.paper_list_menu_search).setVisible(false);
		menu.findItem(R.id.paper_list_menu_diary_new_create).setVisible(true);
		
		return ret;
	} //end onCreateOptionsMenu(menu) 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		switch (item.getItemId()) {
		// Sends the already committed range. Any date picked since the last search is not
		// included.
		case R.id.paper_list_menu_diary_add:
			Intent addIntent = new Intent(this, DiaryCreateActivity.class);
			addIntent.putExtra("DIARY_PROCESS", 105);
			addIntent.putExtra("isSearch", true);
			addIntent.putExtra("beforeDate", beforeDate);
			addIntent.putExtra("afterDate", afterDate);
			
			startActivity(addIntent);
			break;
			
		// setSearch(false) commits the picked dates into beforeDate/afterDate without reloading
		// the grid, so the extras below carry them.
		case R.id.paper_list_menu_diary_new_create:
			//검색 조건을 확정하고 새 다이어리 생성 화면으로 이동..
			setSearch(false);
			
			Intent createIntent = new Intent(this, DiaryCreateActivity.class);
			createIntent.putExtra("DIARY_PROCESS", 106);
			createIntent.putExtra("isSearch", true);
			createIntent.putExtra("beforeDate", beforeDate);
			createIntent.putExtra("afterDate", afterDate);
			
			startActivity(createIntent);
			//상위 클래스 처리로 이어짐
			
		default:
			// The new-create case falls into this branch, so ret comes from the parent's handling
			// of the same item.
			ret = super.onOptionsItemSelected(item);
			break;
		}
		
		return ret;
	} //end onOptionsItemSelected(item) 

	
	@Override
	public void setActionBar() {
		super.setActionBar();
		
		setActionBarBack(true);
		setActionBarTitle(R.string.common_07);
		setActionTitle(getString(R.string.common_07));
		
		
		ActionBar bar = getActionBar();
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		
		// The date search view replaces the title, which is hidden on the line above.
		bar.setCustomView(getSearchView());
	} //end setActionBar()
	
	@Override
	public void finish() {
		// Result code 202 is set only when the base class's isFinish() reports false.
		if (!isFinish()) {
			setResult(202);
		}
		super.finish();
	} //end finish()	
	
	@Override
	public void onDeleteSuccess() {
		super.onDeleteSuccess();
		// The parent has already removed the item from paperBaseList, so its size here is the new
		// count.
		String str = getString(R.string.common_04) + "(" + paperBaseList.size() + ")";
		topPaperBtn.setText(str);
		
	} //end onDeleteSuccess()
	
	public void init() {
		emptyText1.setText(R.string.search_03);
		emptyText2.setVisibility(View.GONE);
		
		addBtn.setVisibility(View.GONE);
		
		setSearchMode(true); //검색모드임을 알려줌...
		
		// These keys are the same ones the diary tab's intent writes, so the search state survives
		// switching tabs.
		beforeDate = getIntent().getLongExtra("beforeDate", -1);
		afterDate = getIntent().getLongExtra("afterDate", -1);
		
		isBeforeDateClear = getIntent().getBooleanExtra("isBeforeClrea", false);
		isAfterDateClear = getIntent().getBooleanExtra("isAfterClrea", false);
		
		isSearch = getIntent().getBooleanExtra("isSearch", false);
		isNotAfterDate = getIntent().getBooleanExtra("isNotAfterDate", false);
		
		
		// Shows the dates only when at least one bound came in. The end date is skipped when the
		// earlier search had no picked end date.
		if (beforeDate != -1 || afterDate != -1) { //날짜가 넘어왔다면...
			setAdapterData(); //어댑터 데이터 설정..
			beforeDateText.setText(DateFormat.format("yyyy.MM.dd", beforeDate));
			if (!isNotAfterDate) { //마지막 날짜를 지운 상태가 아니라면...
				afterDateText.setText(DateFormat.format("yyyy.MM.dd", afterDate));
			}
			
		} else {
			if (isSearch) { //검색이 되었다면...
				setAdapterData();
				beforeDateText.setText("");
				afterDateText.setText("");
			}
		}
		
		// A cleared flag or a 0 bound means that field was blank at the last search, so it is
		// blanked again here.
		if (isBeforeDateClear || beforeDate == 0)
			beforeDateText.setText("");
		if (isAfterDateClear || afterDate == 0)
			afterDateText.setText("");
		
		
		//Empty화면 이미지 변경..
		ImageView emptyImg = (ImageView)findViewById(R.id.paper_list_activity_empty_img);
		emptyImg.setImageResource(R.drawable.noresult);
	} //end init()
	
	//Action Bar에 검색뷰를 만든다.
	public View getSearchView() {
		// Besides building the view, this stores the field and button references and wires their
		// listeners.
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = inflater.inflate(R.layout.search_layout, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(param);
		((LinearLayout)view).setGravity(Gravity.CENTER);
		
		beforeDateText = (TextView)view.findViewById(R.id.search_before_text);
		afterDateText =(TextView)view.findViewById(R.id.search_after_text);
		
		beforeCloseBtn = (ImageView)view.findViewById(R.id.search_before_close_btn);
		afterCloseBtn = (ImageView)view.findViewById(R.id.search_after_close_btn);
		
		searchBtn = (ImageView)view.findViewById(R.id.search_btn);
		
		beforeDateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar fCal = Calendar.getInstance(); //현재 시간..
				
				// The picker opens on today unless a start date was picked and is still shown.
				if (beforeCal != null && !beforeDateText.getText().toString().equals("")) { //선택된 값이 있다면 해당 날짜로..
					fCal = beforeCal;
				}
				
				DatePickerDialog.OnDateSetListener callBack = new
						DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								//call back..
								beforeCal = Calendar.getInstance();
								// clear() drops the seconds and milliseconds from getInstance(),
								// so the stored time is exactly 00:00 of the chosen day.
								beforeCal.clear();
								beforeCal.set(year, monthOfYear, dayOfMonth, 0, 0);
								
								long selectedDate = beforeCal.getTimeInMillis();
								
								beforeDateText.setText(DateFormat.format("yyyy.MM.dd", selectedDate));
							} //end onDateSet(view, year, monthOfYear, dayOfMonth)
						}; //end callback
				
				CustomDatePickerDialog dialog = new CustomDatePickerDialog(PaperListSearchActivity.this, callBack, fCal.get(Calendar.YEAR), fCal.get(Calendar.MONTH), fCal.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			} //end onClick(v)
		});
		
		afterDateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar tCal = Calendar.getInstance(); //현재 시간..
				
				if (afterCal != null && !afterDateText.getText().toString().equals("")) { //선택된 값이 있다면 해당 날짜로..
					tCal = afterCal;
				}
				
				DatePickerDialog.OnDateSetListener callBack = new
						DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								//call back..
								afterCal = Calendar.getInstance();
								afterCal.clear();
								afterCal.set(year, monthOfYear, dayOfMonth, 0, 0);
								
								// Adding ONE_DATE moves the time to 23:59 of the same day, so the
								// text still shows the chosen day.
								long selectedDate = afterCal.getTimeInMillis() + ONE_DATE; //해당 일자 23:59까지..
								
								afterDateText.setText(DateFormat.format("yyyy.MM.dd", selectedDate));
								
								isNotAfterDate = false; //마지막 날짜가 필요함....
								
							} //end onDateSet(view, year, monthOfYear, dayOfMonth)
						}; //end callback
				
				CustomDatePickerDialog dialog = new CustomDatePickerDialog(PaperListSearchActivity.this, callBack, tCal.get(Calendar.YEAR), tCal.get(Calendar.MONTH), tCal.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			} //end onClick(v)
		});
		
		// Only the text is blanked and the flag set. beforeCal is kept, and setSearch ignores it
		// while the text is empty.
		beforeCloseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				beforeDateText.setText("");
				isBeforeDateClear = true;
			} //end onClick(v)
		});
		
		afterCloseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				afterDateText.setText("");
				isAfterDateClear = true;
			} //end onClick(v)
		});
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//검색 실행
				setSearch(true);
			} //end onClick(v)
		});
		
		searchBtn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Shows the button's label as a toast near the button, positioned from its
				// on-screen location.
				int[] screenPos = new int[2];
				Rect displayFrame = new Rect();
				
				searchBtn.getLocationOnScreen(screenPos);
				searchBtn.getWindowVisibleDisplayFrame(displayFrame);
				
				final Context context = searchBtn.getContext();
				final int width = searchBtn.getWidth();
				final int height = searchBtn.getHeight();
				final int midy = screenPos[1] + height / 2;
				final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
				
				Toast cheatSheet = Toast.makeText(context, R.string.common_07, Toast.LENGTH_SHORT);
				// With a top-right gravity, the x offset is measured from the right edge. For
				// screenWidth 1080, a button at x 900 and width 100, the offset is 1080-900-50 =
				// 130, so the toast's right edge lines up with the button's center at 950.
				if (midy < displayFrame.height()) {
					//버튼 아래, 오른쪽 기준으로 표시
					cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT ,
							screenWidth - screenPos[0] - width / 2, height);
				} else {
					//화면 하단 중앙에 표시
					cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
				} //end if-else (midy < displayFrame.height())
				cheatSheet.show();
				
				return true;
			} //end onLongClick(v)
		});
		
		return view;
	} //end getSearchView()
	
	//일자 값 확정 ...
	private void setSearch(boolean isDataSearch) {
		// Works out the bounds in locals first, so a rejected range leaves beforeDate, afterDate
		// and the flags untouched.
		long beforeCal_long = 0L;
		long afterCla_long = 0L;
		
		
		if (beforeCal != null && !beforeDateText.getText().toString().equals("")) { //이전 값을 설정했다면..
			beforeCal_long = beforeCal.getTimeInMillis();
		} else {
			beforeCal_long = beforeDate;
		}
		
		
		// A picked end day counts through 23:59. Without one, the start value is now, but a
		// passed-in afterDate replaces it, even 0.
		if (afterCal != null) {
			afterCla_long = afterCal.getTimeInMillis() + ONE_DATE;
		} else {
			if (afterDate == -1 || isAfterDateClear) {//값을 처음 세팅할 경우.. || 마지막날짜에 공백을 넣은 경우...
				isNotAfterDate = true; //오늘일자 계산할 필요없음...
				afterCla_long = System.currentTimeMillis();
			} 
			if (afterDate != -1)
				afterCla_long = afterDate;
		}
		
		if (beforeDateText.getText().toString().equals("")) {
			beforeCal_long = 0L;
		}
		
		// A start picked at 00:00 of some day and an end picked the day before give an end of
		// 23:59 the previous day, which is smaller, so the toast shows and nothing is committed.
		// Picking the same day for both passes. A blank end field skips this check.
		if (afterCla_long < beforeCal_long) {
			if (!afterDateText.getText().toString().equals("")) {
				Toast.makeText(this, R.string.search_05, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// From here the search is committed: the clear flags reset and the bounds come from the
		// calendars or the field text.
		isSearch = true; //검색되었는가.
		
		isBeforeDateClear = false;
		isAfterDateClear = false;
		
		if (beforeCal != null) {
			beforeDate = beforeCal.getTimeInMillis();
		}
		if (afterCal != null) {
			afterDate = afterCal.getTimeInMillis() + ONE_DATE;
		}
		
		if (beforeDateText.getText().toString().equals("")) {
			beforeDate = 0L;
		}
		if (afterDateText.getText().toString().equals("")) {
			afterDate = 0L;
		}
		
		// Three times the current epoch millis lies far past now, so a start date with no end date
		// searches with no practical upper limit.
		if (beforeDate != 0 && afterDate == 0) { //이전이 설정되었는데 이후가 안되었을 경우..
			afterDate = System.currentTimeMillis() * 3;
		}
		
		
		if (isDataSearch)
			setAdapterData();
	} //end setSearch(isDataSearch)
	
	//검색된 날짜별... 검색된 날짜에 대한 정보를 가져온다. (페이퍼)
	private void setAdapterData() {
		// The grid is refreshed only inside the diary-count callback, after both queries succeed.
		// A failure in either one is only logged.
		PaperListManager.getInstance().getPaperSearchByDate(beforeDate, afterDate,  new OnPaperListDBResultListener() {
			public void onSuccess(ArrayList<?> resultList) {
				paperBaseList.clear();
				for (int i = 0; i < resultList.size(); i++)
					paperBaseList.add((DropModel)resultList.get(i));
				
				// Rebuilds the menu, then sorts the copied list with the manager's comparator
				// before the adapter is refreshed.
				invalidateOptionsMenu();
				PaperListManager.DropSortComparator com = new PaperListManager.DropSortComparator();
				Collections.sort(paperBaseList, com);
				
				if (resultList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText1.setText(R.string.search_06);
					//이미지 설정
					ImageView emptyImg = (ImageView)findViewById(R.id.paper_list_activity_empty_img);
					emptyImg.setImageResource(R.drawable.nopaper); //페이퍼 empty 화면 
					
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				
				//액션바도 리스트가 없어서 검색되지 않았다면, 검색 부문 메뉴를 비활성화해준다.
				boolean isEnabled = true;
				// With no matching papers, the two diary actions that use the search result are
				// disabled. actionMenu may still be null if the menu has not been created yet.
				if (resultList.size() == 0) {
					isEnabled = false;
				}
				if (actionMenu != null) {
					actionMenu.findItem(R.id.paper_list_menu_diary_new_create).setEnabled(isEnabled);
					actionMenu.findItem(R.id.paper_list_menu_diary_add).setEnabled(isEnabled);
				}
				
				// Uses the same range to count diaries by registration date for the diary tab's
				// label.
				DiaryListManager.getInstance().getSearchDiaryCountByRegDate(beforeDate, afterDate, new OnPaperListDBResultListener() {
					
					@Override
					public void onSuccess(ArrayList<?> resultList) {
						// The count arrives as the first element of the result list, boxed as an
						// Integer.
						int diaryCount = (Integer)resultList.get(0);
						
						// Labels and the grid change only once the adapter exists. Otherwise the
						// sorted list just waits in paperBaseList.
						if (adapter != null) {
							//top button setting and refresh
							String str = getString(R.string.common_04) + "(" + paperBaseList.size() + ")";
							
							topPaperBtn.setText(str);
							
							str = getString(R.string.common_05) + "(" + diaryCount + ")";
							
							topDiaryBtn.setText(str);
							adapter.notifyDataSetChanged();
							topLayout.setVisibility(View.VISIBLE);
						}
					} //end onSuccess(resultList)
					
					@Override
					public void onFail(Exception e) {
						Logger.e(e.getMessage());
					} //end onFail(e)
				});
			} //end onSuccess(resultList)
			
			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			} //end onFail(e)
		});
		
	} //end setAdapterData()
}
