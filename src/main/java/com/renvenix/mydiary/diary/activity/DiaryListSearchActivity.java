/*
 * Diary search screen: a date-range bar in the action bar lets the user pick or clear a start and
 * end date, and the search button checks the range and queries diaries by registration date.
 * setAdapterData runs that query, refills the inherited diaryList, then chains a paper count over
 * the same range to label both tabs. The bounds and the clear/search flags are fields shared by
 * all listeners, sent as intent extras when switching to the paper search tab, and read back from
 * the same extra keys in init. getSearchView must run before init, because init writes into the
 * date text views it creates.
 */
package com.renvenix.mydiary.diary.activity;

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
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.widget.CustomDatePickerDialog;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.drop.DropModel;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.activity.PaperListSearchActivity;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;

import java.util.ArrayList;
import java.util.Calendar;

public class DiaryListSearchActivity extends DiaryListBaseActivity {
	/**
	 * 86,340,000 ms is 23 h 59 min; added to a picked day's midnight it gives 23:59:00.000 of that
	 * same day, the inclusive end of the range.
	 */
	private final long ONE_DATE = 86340000L;
	
	private TextView topPaperBtn = null;
	private TextView topDiaryBtn = null;
	private TextView beforeDateText = null;
	private TextView afterDateText = null;
	private ImageView beforeCloseBtn = null;
	private ImageView afterCloseBtn = null;
	private ImageView searchBtn = null;
	public TextView emptyText1 = null;
	public TextView emptyText2 = null;
	
	/**
	 * -1 means no bound came in by intent, 0 means the bound was blank at search time, any other
	 * value is epoch milliseconds.
	 */
	private long beforeDate = -1L;
	private long afterDate = -1L;
	/**
	 * Set by the close buttons and reset to false by every search that passes the range check.
	 */
	private boolean isBeforeDateClear = false;
	private boolean isAfterDateClear = false;
	/**
	 * True once a search has run; onResume and init re-run the query only when it is set.
	 */
	private boolean isSearch = false;
	/**
	 * Set when the end bound is synthetic (now or far future), so init leaves the end text blank;
	 * picking an end date resets it.
	 */
	private boolean isNotAfterDate = false;
	
	/**
	 * Midnight of the last day picked in each dialog; null until the first pick, and kept even
	 * after its text is cleared.
	 */
	private Calendar beforeCal = null;
	private Calendar afterCal = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		topPaperBtn = (TextView)findViewById(R.id.diary_list_activity_top_paper);
		topDiaryBtn = (TextView)findViewById(R.id.diary_list_activity_top_diary);
		
		emptyText1 = (TextView) findViewById(R.id.diary_list_activity_empty_text_01);
		emptyText2 = (TextView) findViewById(R.id.diary_list_activity_empty_text_02);

		// The search screen only lists results, so the add button is hidden.
		if (addBtn != null) {
			addBtn.setVisibility(View.GONE);
		}
		
		//탭버튼 클릭이벤트
		topPaperBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The whole search state is handed over so the paper tab opens on the same range;
				// finish keeps only one search screen, and the zero transition makes the switch
				// look like a tab change.
				Intent intent = new Intent(DiaryListSearchActivity.this, PaperListSearchActivity.class);
				intent.putExtra("beforeDate", beforeDate);
				intent.putExtra("afterDate", afterDate);
				intent.putExtra("isBeforeClrea", isBeforeDateClear);
				intent.putExtra("isAfterClrea", isAfterDateClear);			
				
				intent.putExtra("isSearch", isSearch);
				intent.putExtra("isNotAfterDate", isNotAfterDate)
				;			
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
		topDiaryBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				//Nothing
			}
		});
		
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-running the last search on return keeps the list in step with anything changed
		// meanwhile.
		if(isSearch) setAdapterData(); 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//1.기본메뉴생성
		boolean ret = super.onCreateOptionsMenu(menu);
		
		//2.비표시메뉴
		menu.findItem(R.id.diary_list_menu_diary_create).setVisible(false);
		menu.findItem(R.id.diary_list_menu_diary_view_toggle).setVisible(false);
		menu.findItem(R.id.diary_list_menu_position_move).setVisible(false);
		
		menu.findItem(R.id.diary_list_menu_search).setVisible(false);
		return ret;
	}
	
	@Override
	public void setActionBar() {
		super.setActionBar();
		setActionBarBack(true);			//뒤로가기버튼 도입	
		
		// 액션바 타이틀 변경
		setActionBarTitle(R.string.common_07);
		setActionTitle(getString(R.string.common_07));
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		// The custom view replaces the title with the date search bar built in getSearchView.
		actionBar.setCustomView(getSearchView());
	}
	
	/**
	 * 삭제성공시 탭 카운트 수정
	 */
	@Override
	public void onDeleteSuccess() {
		super.onDeleteSuccess();
		
		// The tab label shows the remaining count, e.g. common_05 followed by "(4)" after a delete
		// leaves four entries.
		final String diaryTabText = getString(R.string.common_05) + "(" + diaryList.size() + ")";
		topDiaryBtn.setText(diaryTabText);
	}	

	public void init() {
		// Until a search returns results, the empty layout shows the search_03 prompt.
		emptyLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.GONE);
		
		emptyText1.setText(R.string.search_03);
		emptyText2.setVisibility(View.GONE);
		setSearchMode(true);
		
		beforeDate = getIntent().getLongExtra("beforeDate", -1);
		afterDate = getIntent().getLongExtra("afterDate", -1);
		isBeforeDateClear = getIntent().getBooleanExtra("isBeforeClrea", false);
		isAfterDateClear = getIntent().getBooleanExtra("isAfterClrea", false);
		isSearch = getIntent().getBooleanExtra("isSearch", false);
		isNotAfterDate = getIntent().getBooleanExtra("isNotAfterDate", false);
		
		// When either bound was handed over, the list is reloaded; the end text stays blank if
		// that bound was synthetic.
		if(beforeDate != -1 || afterDate != -1) {
			setAdapterData();
			beforeDateText.setText(DateFormat.format("yyyy.MM.dd", beforeDate));
			if(!isNotAfterDate) afterDateText.setText(DateFormat.format("yyyy.MM.dd", afterDate));
		} else {
			if(isSearch) {
				setAdapterData();
				
				beforeDateText.setText("");
				afterDateText.setText("");
			}
		}
		
		// A 0 bound stands for a blank field, so the text is blanked instead of showing the epoch
		// date.
		if(isBeforeDateClear || beforeDate == 0) {
			beforeDateText.setText("");
		}
		if(isAfterDateClear || afterDate == 0) {
			afterDateText.setText("");
		}
		
		((ImageView) findViewById(R.id.diary_list_activity_empty_img)).setImageResource(R.drawable.noresult);
	}
	
	public View getSearchView() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.search_layout, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);		
		
		((LinearLayout)view).setGravity(Gravity.CENTER);
		
		beforeDateText = (TextView) view.findViewById(R.id.search_before_text);
		afterDateText = (TextView) view.findViewById(R.id.search_after_text);
		beforeCloseBtn = (ImageView) view.findViewById(R.id.search_before_close_btn);
		afterCloseBtn = (ImageView) view.findViewById(R.id.search_after_close_btn);	
		searchBtn = (ImageView) view.findViewById(R.id.search_btn);
				
		beforeDateText.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Calendar fromCal = Calendar.getInstance();
				
				// The dialog reopens on the previously picked day unless the field was cleared,
				// else on today.
				if(beforeCal != null && !beforeDateText.getText().toString().equals("")) {
					fromCal = beforeCal; 
				}
				
				DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
				    @Override
					public void onDateSet(DatePicker view, int p_year, int p_month, int p_date) {
				    	beforeCal = Calendar.getInstance();
				    	beforeCal.set(p_year, p_month, p_date, 0, 0, 0);
				    	beforeCal.set(Calendar.MILLISECOND, 0);
				    	// This local shadows the field; the beforeDate field only changes when a
				    	// search passes the range check.
				    	final long beforeDate = beforeCal.getTimeInMillis();
				    				    	
				    	beforeDateText.setText(DateFormat.format("yyyy.MM.dd", beforeDate));	
				    }
				};
				
				CustomDatePickerDialog dateDialog = new CustomDatePickerDialog(DiaryListSearchActivity.this, 
						callBack, 
						fromCal.get(Calendar.YEAR), 
						fromCal.get(Calendar.MONTH), 
						fromCal.get(Calendar.DATE));
				
				dateDialog.show();
			}
		});
		
		afterDateText.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Calendar toCal = Calendar.getInstance();
				
				if(afterCal != null && !afterDateText.getText().toString().equals("")) {
					toCal = afterCal; 
				}
				
				DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
				    @Override
					public void onDateSet(DatePicker view, int p_year, int p_month, int p_date) {
				    	afterCal = Calendar.getInstance();
				    	afterCal.set(p_year, p_month, p_date, 0, 0, 0);
				    	afterCal.set(Calendar.MILLISECOND, 0);
				    	// Only the displayed text uses this sum, and 23:59 still falls on the
				    	// picked day, so the shown date is unchanged.
				    	long afterDate = afterCal.getTimeInMillis() + ONE_DATE;
				    				    	
				    	afterDateText.setText(DateFormat.format("yyyy.MM.dd", afterDate));
				    	isNotAfterDate = false;
				    }
				};
				
				CustomDatePickerDialog dateDialog = new CustomDatePickerDialog(DiaryListSearchActivity.this, 
						callBack, 
						toCal.get(Calendar.YEAR), 
						toCal.get(Calendar.MONTH), 
						toCal.get(Calendar.DATE));
				
				dateDialog.show();
			}
		});
		
		beforeCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				beforeDateText.setText("");
				isBeforeDateClear = true;
			}
		});
		
		afterCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				afterDateText.setText("");
				isAfterDateClear = true;
			}
		});
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These are candidate bounds used only for the range check; the fields are
				// committed further down only if it passes.
				long emptyBeforeDate = 0L;
				long emptyAfterDate = 0L;
				
				if(beforeCal != null && !beforeDateText.getText().toString().equals("")) {
					emptyBeforeDate = beforeCal.getTimeInMillis();
				} else {
					emptyBeforeDate = beforeDate;
				}
				
				// A picked end date wins; otherwise a missing or cleared end falls back to now,
				// but any stored afterDate other than -1 replaces that.
				if(afterCal != null) {									
					emptyAfterDate = afterCal.getTimeInMillis() + ONE_DATE;
				} else {
					if(afterDate == -1 || isAfterDateClear) {
						isNotAfterDate = true;
						emptyAfterDate = System.currentTimeMillis();
					}
					if(afterDate != -1) {
						emptyAfterDate = afterDate;
					}
				}
				
				// A blank start counts as 0, so any end passes the check against it.
				if(beforeDateText.getText().toString().equals("")) emptyBeforeDate = 0L;				
				
				// Example: start picked as day D (D 00:00) and end as day D-1 gives D-1 23:59,
				// which is less than D 00:00, so the search_05 toast shows; the same day on both
				// sides passes because 23:59 is later than 00:00.
				if(emptyAfterDate >= emptyBeforeDate || afterDateText.getText().toString().equals("")) {
					isSearch = true;
					isBeforeDateClear = false;
					isAfterDateClear = false;
					
					if(beforeCal != null && !beforeDateText.getText().toString().equals("")) {
						beforeDate = beforeCal.getTimeInMillis();
					}
					if(afterCal != null && !afterDateText.getText().toString().equals("")) {
						afterDate = afterCal.getTimeInMillis() + ONE_DATE;
					}
					
					if(beforeDateText.getText().toString().equals("")) {
						beforeDate = 0L;
					}
					
					if(afterDateText.getText().toString().equals("")) {
						afterDate = 0L;
					}
					
					// With a start but no end, three times the current time sets an upper bound
					// far past any entry, and isNotAfterDate keeps the end text blank.
					if(beforeDate != 0 && afterDate == 0) {
						afterDate = System.currentTimeMillis() * 3L;
						isNotAfterDate = true;
					}
					
					setAdapterData();					
				} else {
					Toast.makeText(DiaryListSearchActivity.this, R.string.search_05, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		searchBtn.setOnLongClickListener(new View.OnLongClickListener() {			
			@Override
			public boolean onLongClick(View v) {
				// The long press shows a hint toast placed next to the search button.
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
		        // If the button's vertical middle lies above the bottom of the visible frame, the
		        // toast is anchored top-right with its x offset measured from the right edge to
		        // the button's centre; e.g. width 1080, button at x 900 and 100 wide gives 1080 -
		        // 900 - 50 = 130.
		        if (midy < displayFrame.height()) {
		        	cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - screenPos[0] - width / 2, height);
		        } else {
		        	cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
		        }
		        
		        cheatSheet.show();
		        
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		
		return view;
	}
	
	@Override
	public void baseInit() {
		//페이저모드 사용을 하지 않는다.
		isPagerMode = false;
	}
	
	private void setAdapterData() { 
		// The query uses the committed field bounds, so a search that fails the range check leaves
		// the previous results in place.
		DiaryListManager.getInstance().getSearchDiaryByRegDate(beforeDate, afterDate, new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				// The list is cleared in place so that the new results replace the previous search
				// rather than add to it.
				diaryList.clear();
				
				for(int i=0; i < dataList.size(); i++) {
					diaryList.add((DropModel) dataList.get(i));
				}
				
				invalidateOptionsMenu();	
				
				// An empty result swaps the prompt for search_06 and the nodiary image.
				if(dataList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText1.setText(R.string.search_06);
					((ImageView) findViewById(R.id.diary_list_activity_empty_img)).setImageResource(R.drawable.nodiary);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				
				//카운트정보를 가져온다
				PaperListManager.getInstance().getPaperSearchCountByDate(beforeDate, afterDate, new OnPaperListDBResultListener() {					
					@Override
					public void onSuccess(ArrayList<?> dataList) {
						// The count is expected as a single Integer at index 0 of the result list.
						final int paperCount = (Integer)dataList.get(0);
						
						// Tab labels, the adapter refresh and the top layout are only updated once
						// an adapter exists.
						if(adapter != null) {
							//탭 카운트 수정
							final String paperTabText = getString(R.string.common_04) + "(" + paperCount + ")";
							topPaperBtn.setText(paperTabText);
							
							final String diaryTabText = getString(R.string.common_05) + "(" + diaryList.size() + ")";
							topDiaryBtn.setText(diaryTabText);
							
							//어댑터노티
							adapter.notifyDataSetChanged();
							topLayout.setVisibility(View.VISIBLE);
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
}
