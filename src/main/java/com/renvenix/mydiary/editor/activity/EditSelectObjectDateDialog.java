/*
 * Runs a dialog-style activity that lets the user pick either a week or a month and returns the
 * choice to its caller as result extras. The launching intent's "dialog_mode" chooses between two
 * layouts. Week mode uses a 42-cell day grid that takes taps and horizontal swipes. Month mode
 * shows a row of twelve month buttons and offers only year stepping. All navigation moves one
 * shared Calendar, mThisMonthCalendar, kept on day 1, and each move calls setCalendar to rebuild
 * the grid and reset the send* fields; setDate then derives the day, week array and title text
 * from them. OK packs these fields into the result intent, while cancel and close finish without
 * setting a result.
 */
package com.renvenix.mydiary.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.editor.adapter.EditDialogtObjectCalendarAdapter;
import com.renvenix.mydiary.editor.model.DateInfoModel;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class EditSelectObjectDateDialog extends BaseActivity {
	
	/* 상단 현재 설정된 날짜 표시 TextView */
	private TextView dateTextView = null;
	/* 이전 월 버튼 */
	private ImageButton preMonthBtn = null;
	/* 다음 월 버튼 */
	private ImageButton nextMonthBtn = null;
	/* 다음 년도 버튼 */
	private ImageButton nextYearBtn = null;
	/* 이전 년도 버튼 */
	private ImageButton preYearBtn = null;
	/* 확인 버튼 */
	private LinearLayout okBtn = null;
	/* 취소 버튼*/
	private LinearLayout cancelBtn = null;
	
	/**
	 * Shows the selection text built by setDateData; its text is also returned as
	 * "date_title_data".
	 */
	private TextView dialogDateTv = null;
	
	/* Calendar Component GridView */
	private GridView calendarGv = null;
	/* Dialog 창 종료 버튼 ImageView */
	private ImageView popupCloseIv = null;
	/* Dialog 타이틀 TextView*/
	private TextView popupTitleTv = null;
	/* locale 대응 월 이름 String[] */
	private String[] monthList = null;
	/** Layout of Month Mode */
	private LinearLayout monthModeLayout = null;
	
	/** Sunday constants. */
	public static int SUNDAY = 1;

	/** 현재 표시 중인 달력 */
	Calendar mThisMonthCalendar = null;
	/** Calendar에 표시된 첫날의 요일. */
	private int dayOfWeek;
	/** 이번달의 최대 날짜 수. */
	private int thisMonthLastDay;
	/** 달력 첫주에 표시될 지난달의 시작 날짜. */
	private int lastMonthStartDay;
	/** 달력 각 셀에 표시될 날짜 데이터를 담은 ArrayList Object */
	private ArrayList<DateInfoModel> dayListArray;
	
	/** 전송해줄 주,요일 표시 변수 */
	private final String WEEK_SHOW ="W";
	/** 전송해줄 월 표시 변수 */
	private final String MONTH_SHOW ="M";
	/** 표시타입 주간/월간 구분 - Defalult : Week */
	private String sendShowType = WEEK_SHOW;
	/** 전송해 줄 월 */
	private int sendMonthValue = 0;
	/** 전송해 줄 년 */
	private int sendYearValue = 0;
	/** 전송해 줄 일 */
	private int sendDayValue = 0;
	/** 전송해 줄 주별 날 배열 */
	private int[] sendWeekValue = null;
	/** 전송해 줄 월별 날 배열 */
	private String[] sendDayOfmonthValue = null;
	
	/*사용자가 선택한 주 저장할 변수*/
	private int weekValueTemp = 0;
	/*사용자가 선택한 현재 월 저장할 변수*/
	private int selectMonthTemp = 0 ;
	/*사용자가 선택한 년 저장할 변수*/
	private int selectYearTemp = 0;
	/**
	 * Maps each grid row (0 to 5) to the week number that is shown and passed to setDate;
	 * setCalendar fills it with 0..5 when the first row is all previous-month days, else with
	 * 1..6.
	 */
	private int[] weekValue;
	
	/** 월 선택 버튼 글자 색상 및 버튼 ID 배열 */
	private ColorStateList colorStateList = null;
	/**
	 * Month button ids in calendar order, so index i is month i+1; the same index is used for
	 * monthBtn and monthList.
	 */
	private int[] monthBtnIdArray = {R.id.jan_btn, R.id.feb_btn, R.id.mar_btn, R.id.apr_btn
									, R.id.may_btn, R.id.jun_btn, R.id.jul_btn, R.id.aug_btn
									, R.id.sep_btn, R.id.oct_btn, R.id.nov_btn, R.id.dev_btn};
	
	private TextView[] monthBtn = null;
	
	private LinearLayout monthLl = null;
	
	/**
	 * Year in which a month button was last chosen; checkMonthSelected highlights that button only
	 * while this equals the displayed year.
	 */
	private int selectYearValue = 0;
	/** 선택 월 저장 변수 */
	private int preMonthSelectPosition = -1;
	// Edit Calendar 날짜 변경 - 월 On Click Listener
	View.OnClickListener onMonthCellClickLitener = new View.OnClickListener() {
		// Only month mode shows these buttons. The clicked button's index gives the month, and all
		// twelve are reset to the unselected look before the clicked one is highlighted, so
		// exactly one shows as chosen.
		public void onClick(View v) {
			//프리월 스크롤 했을시 선택 된월 클릭 했을 시 
			for(int i=0 ; i < monthBtnIdArray.length; i++) {
				if (v.getId() == monthBtnIdArray[i]) {
					// Records the displayed year as the year of this choice, for
					// checkMonthSelected.
					selectYearValue = sendYearValue;
					sendMonthValue = i+1;
				for(int j = 0 ; j < monthBtn.length; j++){
						monthBtn[j].setBackgroundResource(R.drawable.calendar_month_selector);
						monthBtn[j].setTextColor(colorStateList);
					}
					monthBtn[i].setBackgroundResource(R.drawable.calendar_s_2);
					monthBtn[i].setTextColor(Color.WHITE);
					preMonthSelectPosition = i;
					// Moves the shared calendar to the chosen month of the displayed year and
					// rebuilds the grid and the send* fields.
					setSelectMonth();
					// Runs after setCalendar has reset the values for the chosen month, so
					// sendDayValue becomes that month's last day.
					setDate(MONTH_SHOW, 0);
				}
			}
		}
	};
	
	/**
	 * Today's date as set by setDialogMode; dgiDayValue marks the matching day cell in
	 * setCalendar, and dgiMonthValue preselects a month button.
	 */
	private int dgiYearValue = 0 ;
	private int dgiMonthValue = 0 ;
	private int dgiDayValue = 0 ;
	/**
	 * Passed in by the caller and handed back unchanged in the result.
	 */
	private int dgiMonthObjectImagePosition = -1;
	private int dgiWeekObjectImagePosition = -1;
	
	/**
	 * One flag per grid cell, true for cells of the displayed month; returned as "is_month_array"
	 * and read at index 6 to tell whether the first row holds any day of this month.
	 */
	boolean[] isMonthArray = null;
	
	/**
	 * Grid index of the selected day; its row (index / 7) is the selected week.
	 */
	private int nowSelectPosition = 0 ;
	
	/**
	 * Raw "dialog_mode" extra; "month_object" and "week_object" switch the layout, and the value
	 * is returned unchanged.
	 */
	private String dialogMode;
	
	/**
	 * Replaced on every setCalendar call because the grid gets a new adapter each time;
	 * weekSelector notifies whichever one is current.
	 */
	private EditDialogtObjectCalendarAdapter editDialogtObjectCalendarAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.edit_select_object_date_dialog);
		init();
	
		// Loaded after init; initMonthLayout does not use it, only the later resets of month
		// buttons do.
		colorStateList = this.getResources().getColorStateList(R.drawable.text_color_444444_ffffff_selector);
		
		
	}
	
	private void init() {
		
		preMonthBtn = (ImageButton) findViewById(R.id.edit_date_dialog_pre_month_btn);
		nextMonthBtn = (ImageButton) findViewById(R.id.edit_date_dialog_next_month_btn);
		preYearBtn = (ImageButton) findViewById(R.id.edit_date_dialog_pre_year_btn);
		nextYearBtn = (ImageButton) findViewById(R.id.edit_date_dialog_next_year_btn);
		okBtn = (LinearLayout) findViewById(R.id.edit_date_dialog_ok_btn);
		cancelBtn = (LinearLayout) findViewById(R.id.edit_date_dialog_cancel_btn);
		popupCloseIv = (ImageView) findViewById(R.id.popup_title_close_btn);
		monthModeLayout = (LinearLayout) findViewById(R.id.edit_select_month_layout);
		popupTitleTv = (TextView) findViewById(R.id.poptitle_tv);
		
		dateTextView = (TextView) findViewById(R.id.edit_date_dialog_date_tv);
		
		
		preMonthBtn.setOnClickListener(mOnClickListener);
		nextMonthBtn.setOnClickListener(mOnClickListener);
		preYearBtn.setOnClickListener(mOnClickListener);
		nextYearBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		cancelBtn.setOnClickListener(mOnClickListener);
		popupCloseIv.setOnClickListener(mOnClickListener);
		
		dialogDateTv = (TextView) findViewById(R.id.dialog_date);
		
		popupTitleTv.setText(getResources().getString(R.string.common_20));
		
		// Must exist before calendarInit, whose setCalendar writes into it.
		weekValue = new int[6]; 

		// Reads the mode, builds the grid for the current month and sets the send* fields; the
		// lookups and setDate below depend on it.
		calendarInit();
		
		// Finds today's cell before weekSelector runs, since weekSelector clears every today flag.
		// If no cell is flagged the position stays 0.
		for (int i = 0; i < dayListArray.size() ; i++) {
			
			if (dayListArray.get(i).isTodayValue()) {
				nowSelectPosition = i;
			}
		}
		// In week mode this computes the week array and title for today's row; in month mode the
		// week argument is ignored and the month's last day is stored.
		setDate(sendShowType, weekValue[nowSelectPosition / 7]);
		
		// Loaded before initMonthLayout, which labels the twelve buttons from it by index.
		monthList = getResources().getStringArray(R.array.month_list_array);
		
		initMonthLayout();
		//초기 사용자 선택한 년/월을 dgi년/월 넣어준다.
		selectYearTemp = dgiYearValue;
		// The initial selection is the current month, so swipes and steps that return to it
		// re-highlight today's week.
		selectMonthTemp = dgiMonthValue;
		
		// The week number is 1-based here: position 10 lies in row 1, so week 2.
		weekSelector(nowSelectPosition, nowSelectPosition/7+1);
	}
	
	
	/**
	 * Week Mode 에서 주단위를 표시해주기 위해서 선택한 주를 판별해주고, boolean값을 셋팅해주는 메소드 
	 * @param nowPosition
	 * @param week
	 */
	private void weekSelector (int nowPosition, int week) {
		// Clears every highlight flag on all cells, then marks the seven cells of the given
		// 1-based row as left edge, middle or right edge, and checks the single cell at
		// nowPosition. Week must be 1 to 6, or the index leaves the 42 cells.
		int count = 0;
		for(int i = 0; i < dayListArray.size(); i++) {
			dayListArray.get(i).setLeftValue(false);
			dayListArray.get(i).setRightValue(false);
			dayListArray.get(i).setCenterValue(false);
			dayListArray.get(i).setCheckValue(false);
			dayListArray.get(i).setTodayValue(false);
		}   
		
		// 달력의 __주 셀렉팅
		for(int i=(week-1)*7; i < (week*7 ) ; i++){
			if (count==0) { //왼쪽
				dayListArray.get(i).setLeftValue(true);
			} else if (count==6) { //오른쪽
				dayListArray.get(i).setRightValue(true);
			} else { // 중간
				dayListArray.get(i).setCenterValue(true);
				
			}
			count++;
		}
		//같은해 같은달 같은 포지션의 달력
		dayListArray.get(nowPosition).setCheckValue(true);
		
		// The grid redraws the new flags only after this notification.
		editDialogtObjectCalendarAdapter.notifyDataSetChanged();
		
		
	}
	
	private void initMonthLayout() {

		monthBtn = new TextView[monthBtnIdArray.length];
		// The month buttons come from a separately inflated layout added into monthModeLayout, so
		// they are looked up on monthLl.
		monthLl = (LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.month_btn_area_layout, null);
		for(int i = 0 ; i < monthBtnIdArray.length ; i++){
			monthBtn[i] = (TextView) monthLl.findViewById(monthBtnIdArray[i]);
			monthBtn[i].setText(monthList[i]);
			
			// Highlights the current month at start and records its index for checkMonthSelected.
			if (i+1 == dgiMonthValue) {
				preMonthSelectPosition = i;
				monthBtn[i].setTextColor(Color.WHITE);
				monthBtn[i].setBackgroundResource(R.drawable.calendar_s_2);
			}
			
			monthBtn[i].setOnClickListener(onMonthCellClickLitener);
		}
		
		monthModeLayout.addView(monthLl);
	}
	
	/**주차별, 월별로 설정된 날짜를 표시해주는 메소드*/
	private void setDateData(String showType, int weekValue) {
		// Builds the selection text from sendYearValue, sendMonthValue and sendDayValue, so
		// setDate must update them first. The Korean locale gets numeric forms; other locales get
		// a month name or a "MMM. yyyy" date with an English ordinal.
		Locale locale = getResources().getConfiguration().locale; 
		String country = locale.getCountry(); 
		Calendar cal = Calendar.getInstance();
		cal.set(sendYearValue, sendMonthValue-1, sendDayValue);
		String tempMonthValue = "";
		
		// Zero-pads months below 10: month 3 gives "03", month 11 gives "11".
		if((sendMonthValue)/10 == 0){
			tempMonthValue = "0" + sendMonthValue;
		}else{
			tempMonthValue = "" + sendMonthValue;
		}
		
		// 월간 표시일경우
		if(showType.equals(MONTH_SHOW)){
			if (country.equals(Locale.KOREA.getCountry())) {
				dialogDateTv.setText(sendYearValue+"."+tempMonthValue);
			} else {
				String[] monthList = getResources().getStringArray(R.array.month_list_array);
				// Month 1 maps to index 0 of the localized names.
				dialogDateTv.setText(monthList[sendMonthValue-1]+" "+sendYearValue);
			}
			
		}
		// 주별(요일)표시 일경우
		else if(showType.equals(WEEK_SHOW)){
			if (country.equals(Locale.KOREA.getCountry())) {
				dialogDateTv.setText(sendYearValue+"."+tempMonthValue+" "+weekValue+this.getString(R.string.temp_18));    
			} else {
				// Formats with the default locale; the calendar built above carries the selected
				// year, month and day.
				SimpleDateFormat dayTime = new SimpleDateFormat("MMM. yyyy");
				String dateString = dayTime.format(new Date(cal.getTimeInMillis()));
				String titleTextTemp = "";
				// Week 1 gives "1st week of ", 2 gives "2nd", 3 gives "3rd", and any other number,
				// including 0, gets "th".
				if (weekValue == 1) {
					titleTextTemp = "st week of ";
				} else if (weekValue == 2) {
					titleTextTemp = "nd week of ";
				} else if (weekValue == 3) {
					titleTextTemp = "rd week of ";
				} else {
					titleTextTemp = "th week of ";
				}
				dialogDateTv.setText(weekValue+titleTextTemp+dateString);    
			}
			
		}
	}

	/**
	 * Reads the mode and the caller's image positions from the launching intent, and sets the dgi
	 * values from the current date. "month_object" switches to month buttons with only year
	 * stepping; "week_object" hides the month buttons. Any other mode keeps the default week show
	 * type, but setCalendar then gives the grid no tap or swipe listener.
	 */
	private void setDialogMode(GridView calendarGv) {
		Intent intent = getIntent();
		dialogMode = intent.getStringExtra("dialog_mode");
		Calendar cal = Calendar.getInstance();
		dgiYearValue = cal.get(Calendar.YEAR);
		dgiMonthValue = cal.get(Calendar.MONTH)+1;
		dgiDayValue = cal.get(Calendar.DAY_OF_MONTH);
		dgiMonthObjectImagePosition = intent.getIntExtra("month_image_position", -1);
		dgiWeekObjectImagePosition = intent.getIntExtra("week_image_position", -1);
		
		TextView dialogContent = (TextView) findViewById(R.id.dialog_content);
		
		if ("month_object".equals(dialogMode)) {
			
			dialogContent.setText(getResources().getString(R.string.editor_44));
			sendShowType = MONTH_SHOW;
			dateTextView.setTextColor(0xff333333);
			monthModeLayout.setVisibility(View.VISIBLE);
			preMonthBtn.setVisibility(View.INVISIBLE);
			nextMonthBtn.setVisibility(View.INVISIBLE);
			preYearBtn.setBackgroundResource(R.drawable.cal_month_pre_date_btn);
			nextYearBtn.setBackgroundResource(R.drawable.cal_month_next_date_btn);
			
		} else if ("week_object".equals(dialogMode)){
			
			dialogContent.setText(getResources().getString(R.string.editor_45));
			sendShowType = WEEK_SHOW;
			dateTextView.setTextColor(0xff333333);
			monthModeLayout.setVisibility(View.GONE);
		
		}
	}
	
	
	private void calendarInit() {
		
		calendarGv = (GridView) findViewById(R.id.edit_date_dialog_calendar_gv);
		
		setDialogMode(calendarGv);
			
		// Starts on day 1 of the current month. The day stays 1 through every later step, so month
		// additions never clamp a day and setCalendar can read the weekday of the first.
		mThisMonthCalendar = Calendar.getInstance();
		mThisMonthCalendar.set(Calendar.DATE, 1);
		dayListArray = new ArrayList<DateInfoModel>();
		
			setCalendar(mThisMonthCalendar);
		// Initially treats the current year as the year of the highlighted month button.
		selectYearValue = sendYearValue;
		
		
	}
	
	/**
	 * Rebuilds the 42-cell grid (6 rows of 7, Sunday first) for the month held by calendar, which
	 * must be on day 1, and resets the send* fields to that month's first day. Leading cells come
	 * from the previous month and trailing ones from the next, and a fresh adapter is attached.
	 */
	private void setCalendar(Calendar calendar){
				
		dayListArray.clear(); //어레이 리스트 청소
		
		// 이번 달의 첫날 요일값
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		
		// 이번달 Date 날짜 수
		thisMonthLastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// 지난 달의 DATE값
		calendar.add(Calendar.MONTH, -1);
		// Stepping back and then forward a month reads the previous month's length and leaves the
		// calendar where it was, since day 1 is never clamped.
		lastMonthStartDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.add(Calendar.MONTH, +1);
		

		// A month starting on Sunday would get no leading cells; adding 7 gives it a full row of
		// previous-month days, so the grid always starts with 1 to 7 of them.
		if (dayOfWeek == SUNDAY) {
			dayOfWeek += 7;
		}
		
		// First leading day number: previous month length minus (dayOfWeek - 2). Example: the
		// first is a Wednesday (4) after a 30-day month, so 30 - 2 = 28 and the row starts 28, 29,
		// 30.
		lastMonthStartDay -= (dayOfWeek - 1) - 1;
	
		
		// Read from the field rather than the parameter; every caller passes mThisMonthCalendar
		// itself.
		sendYearValue = mThisMonthCalendar.get(Calendar.YEAR);
		sendMonthValue = mThisMonthCalendar.get(Calendar.MONTH) + 1;
		sendDayValue = mThisMonthCalendar.get(Calendar.DATE);
				
		// Main 달력의 타이틀 달력                                                     
		if(sendShowType.equals(MONTH_SHOW)){
			// Month mode heads the grid with the year only, week mode with yyyy.MM.
			dateTextView.setText(""+sendYearValue);
		}else{
			dateTextView.setText(sendYearValue+"."+((sendMonthValue < 10)?"0"+sendMonthValue:String.valueOf(sendMonthValue)));
		}
		
		// 달력의 첫주 지난달 데이터
		for (int i = 0; i < (dayOfWeek - 1); i++) {
			int date = lastMonthStartDay + i;
			DateInfoModel day = new DateInfoModel();
			day.setDayValue(Integer.toString(date));
			day.setMonthValue(false); //지난달
			dayListArray.add(day);
		}
		
		// 해당월의 날짜 데이터
		for (int i = 1; i <= thisMonthLastDay; i++) {
			DateInfoModel day = new DateInfoModel();
			day.setDayValue(Integer.toString(i));
			day.setMonthValue(true); //이번달
			// Flags the cell whose day number equals today's, in whatever month is shown.
			if(i == dgiDayValue){
				day.setTodayValue(true);
			}
			dayListArray.add(day);
		}
		
		//달력의 마지막주 다음달 데이터
		for (int i = 1; i<(6*7)-(thisMonthLastDay+dayOfWeek-1)+1; i++) { 
			// The enclosing loop adds 42 - (thisMonthLastDay + dayOfWeek - 1) next-month days so
			// the grid totals 42; a 31-day month starting on Wednesday has 3 + 31 cells and gets
			// 8.
			DateInfoModel day = new DateInfoModel();
			day.setDayValue(Integer.toString(i));
			day.setMonthValue(false); //다음달
			dayListArray.add(day);
		}
		
		// Sized for the full grid, which always has exactly 42 cells here.
		isMonthArray = new boolean[6*7];
		for(int z = 0 ; z < dayListArray.size(); z++){
			isMonthArray[z] = dayListArray.get(z).isMonthValue();
		}
		
		// Index 6 is the last cell of the first row; it is false only when the month starts on
		// Sunday and the first row is all previous-month days. That row is then week 0, and the
		// first row holding this month's days is week 1.
		if(isMonthArray[6] == false) {
			for(int i =0; i < 6; i++)
				weekValue[i] = i ;
		}else{
			for(int i =0; i < 6; i++)
				weekValue[i] = i+1 ;
		}
			
		editDialogtObjectCalendarAdapter = new EditDialogtObjectCalendarAdapter(
				this,
				R.layout.day_cell_layout,
				dayListArray);
		
		calendarGv.setAdapter(editDialogtObjectCalendarAdapter);
		
		// Only week mode accepts day taps and swipes; the listeners are set again on every
		// rebuild.
		if("week_object".equals(dialogMode)) {
			calendarGv.setOnItemClickListener(mItemClickListener);
			calendarGv.setOnTouchListener(new View.OnTouchListener() {
				public int tempX = 0;
			
				// Compares the horizontal position at touch down and touch up. A move right of
				// more than 150 pixels goes to the previous month, a move left of more than 150 to
				// the next; after either, the selected week is re-highlighted if its month is
				// shown again. Returning false lets the grid still deliver item clicks.
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						tempX = (int)event.getX();
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						if (tempX < event.getX()) {
							int xAfterOneMinute = (int)event.getX();
							int xRange = tempX - xAfterOneMinute;

							if (xRange < -150) {
								// .. to the left
								preMonth();
								if(sendYearValue == selectYearTemp && selectMonthTemp == sendMonthValue){
									weekSelector(nowSelectPosition, nowSelectPosition/7+1);
								}
								
							}
						}  else if (tempX > event.getX()) {
							int xAfterOneMinute = (int)event.getX();
							int xRange = tempX - xAfterOneMinute;
						
							if (xRange > 150) {
								// .. to the right
								nextMonth();
								if(sendYearValue == selectYearTemp && selectMonthTemp == sendMonthValue){
									weekSelector(nowSelectPosition, nowSelectPosition/7+1);
								}
							}
						}
					}
					return false; 
				}
			});
		}
	}

	/**
	 * Takes the year and month from the shown calendar and the day number from the tapped cell, so
	 * a tapped leading or trailing cell keeps its own day number but the shown month. The shown
	 * month becomes the selection's month, and the tapped row becomes the selected week.
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int yearValue = mThisMonthCalendar.get(Calendar.YEAR);
			int monthValue = mThisMonthCalendar.get(Calendar.MONTH) + 1;
			String dayValue = dayListArray.get(position).getDayValue();
			
			sendYearValue = yearValue;
			sendMonthValue = monthValue;
			sendDayValue = Integer.valueOf(dayValue);
			selectMonthTemp = sendMonthValue;
			selectYearTemp = sendYearValue;
			
			nowSelectPosition = position;
			weekValueTemp = position/7;
			weekSelector(position, weekValueTemp+1);
			
			// weekValue converts the 0-based row to the shown week number, which setDate turns
			// back into the row.
			setDate("W", weekValue[weekValueTemp]);
		}
	};

	/**
	 * Close and cancel finish without a result. Year steps keep the month; in month mode they
	 * update the month button highlight and re-derive the last day. In week mode, year and month
	 * steps re-highlight the selected week only when its month is shown.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener(){

		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.popup_title_close_btn:
				finish();
				break;
			case R.id.edit_date_dialog_pre_year_btn:
				preYear();
				if(sendShowType.equals(MONTH_SHOW)){						
					checkMonthSelected();
					setDate(MONTH_SHOW, 0);
				}
				if(sendShowType.equals(WEEK_SHOW)){
					if(sendYearValue == selectYearTemp && selectMonthTemp == sendMonthValue){
						weekSelector(nowSelectPosition, nowSelectPosition/7+1);
					}
				}
				break;
			case R.id.edit_date_dialog_pre_month_btn:
				preMonth();
				if(sendYearValue == selectYearTemp && selectMonthTemp == sendMonthValue){
					weekSelector(nowSelectPosition, nowSelectPosition/7+1);
				}
				break;
			case R.id.edit_date_dialog_next_month_btn:
				nextMonth();
				if(sendYearValue == selectYearTemp && selectMonthTemp == sendMonthValue){
					weekSelector(nowSelectPosition, nowSelectPosition/7+1);
				}
				break;
			case R.id.edit_date_dialog_next_year_btn:
				nextYear();
				if(sendShowType.equals(MONTH_SHOW)){						
					checkMonthSelected();
					setDate(MONTH_SHOW, 0);
				}
				if(sendShowType.equals(WEEK_SHOW)){
					if(sendYearValue == selectYearTemp && selectMonthTemp == sendMonthValue){
						weekSelector(nowSelectPosition, nowSelectPosition/7+1);
					}
				}
				break;
			case R.id.edit_date_dialog_cancel_btn:
				finish();
				break;
			case R.id.edit_date_dialog_ok_btn:
				// In week mode the shown month may differ from the selected week's month after
				// browsing; the grid is rebuilt for the selected month so the returned week and
				// title match the selection.
				if(sendShowType.equals(WEEK_SHOW) && (sendYearValue != selectYearTemp || sendMonthValue != selectMonthTemp)){
					mThisMonthCalendar.set(selectYearTemp, selectMonthTemp - 1, 1);
					setCalendar(mThisMonthCalendar);
					setDate(WEEK_SHOW, weekValue[nowSelectPosition / 7]);
				}
				// Collects the labels of all 42 cells, including adjacent-month days; sendDate
				// returns them only in month mode.
				sendDayOfmonthValue = new String[dayListArray.size()];
				for(int i = 0 ; i<dayListArray.size() ; i++){
					sendDayOfmonthValue[i] = String.valueOf(dayListArray.get(i).getDayValue());
				}
				sendDate();
				break;
				
			}
			
		}
	};
	
	// check month btn backgound resource 
	private void checkMonthSelected(){
		// Clears the highlight on the last chosen month button, then restores it only if the shown
		// year is the year it was chosen in, so another year shows no selection.
		monthBtn[preMonthSelectPosition].setBackgroundResource(R.drawable.calendar_month_selector);
		monthBtn[preMonthSelectPosition].setTextColor(colorStateList);
		if (selectYearValue ==  sendYearValue) {
			monthBtn[preMonthSelectPosition].setBackgroundResource(R.drawable.calendar_s_2);	
			monthBtn[preMonthSelectPosition].setTextColor(Color.WHITE);
		}
		
	}
	
	boolean isChangeDate = false;
	/** 설정된 날짜 Set Method*/
	private void setDate(String showType, int weekValue){
		// In week mode the day comes from the selected cell, and the seven day numbers of the
		// week's row are copied into sendWeekValue. In month mode the day becomes the month's last
		// day. The show type is then stored and the title refreshed.
		if(showType.equals(WEEK_SHOW)){		
			sendDayValue = Integer.valueOf(dayListArray.get(nowSelectPosition).getDayValue());
			sendWeekValue = new int[7];
			// Undoes the numbering of weekValue: with a week 0 present the row is weekValue,
			// otherwise weekValue - 1. Example: for a month starting on Sunday, week 1 covers
			// cells 7 to 13.
			if(isMonthArray[6] == false){
			int x = 0;
				for(int i=weekValue*7; i < (weekValue+1)*7 ; i++)
				{
					sendWeekValue[x] =  Integer.valueOf(dayListArray.get(i).getDayValue());
					x++;
				}
			}else{
				int x = 0;
				for(int i=(weekValue-1)*7; i < (weekValue*7) ; i++)
				{
					sendWeekValue[x] =  Integer.parseInt(dayListArray.get(i).getDayValue().trim());
					x++;
				}
			}
			
		}else if(showType.equals(MONTH_SHOW)){
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, sendYearValue);
			c.set(sendYearValue, sendMonthValue - 1, 1);
			// Example: February of a leap year gives 29.
			sendDayValue = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		sendShowType = showType;
		setDateData(showType, weekValue);
	}

	/**
	 * Returns the week's day numbers in week mode, or all cell labels in month mode, plus the
	 * shown year, month and day, the title text, the mode and the image positions, then closes.
	 */
	private void sendDate() {

		Intent intent = new Intent();
		if(sendShowType.equals(WEEK_SHOW)){
			intent.putExtra("week_int_array", sendWeekValue);		
		}
		if(sendShowType.equals(MONTH_SHOW)){
			intent.putExtra("month_string_array", sendDayOfmonthValue);
		}
		intent.putExtra("is_month_array", isMonthArray);	
		intent.putExtra("year_int", sendYearValue);
		intent.putExtra("month_int", sendMonthValue);		
		intent.putExtra("day_int", sendDayValue);
		intent.putExtra("date_title_data", dialogDateTv.getText().toString());
		intent.putExtra("dialog_mode", dialogMode);
		intent.putExtra("show_type", sendShowType);
		intent.putExtra("month_image_position", dgiMonthObjectImagePosition);
		intent.putExtra("week_image_position", dgiWeekObjectImagePosition);
		setResult(RESULT_OK, intent);		
	
		finish();
	}
	
	/** Month add and substract caluate */
	private Calendar getSubMonth(Calendar calendar) {
		// Setting year and month to their own values leaves the date unchanged; add then steps
		// back one month, rolling the year at January.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		calendar.add(Calendar.MONTH, -1);
		return calendar;
	}

	/**
	 * As in getSubMonth, only the add moves the date, rolling the year at December.
	 */
	private Calendar getAddMonth(Calendar calendar) {
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		calendar.add(Calendar.MONTH, +1);
		return calendar;
	}
	

	/** Year add and subtract calculate */
	private Calendar getSubYear(Calendar calendar) {
		// Moves to day 1 before stepping a year, so the result never depends on the old day.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		calendar.add(Calendar.YEAR, -1);
		return calendar;
	}

	private Calendar getAddYear(Calendar calendar) {
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		calendar.add(Calendar.YEAR, +1);
		return calendar;
	}
	
	private void preMonth() {
		mThisMonthCalendar = getSubMonth(mThisMonthCalendar);
		setCalendar(mThisMonthCalendar);
	}
	
	private void nextMonth() {
		mThisMonthCalendar = getAddMonth(mThisMonthCalendar);
		setCalendar(mThisMonthCalendar);
	}
	
	private void preYear() {
		mThisMonthCalendar = getSubYear(mThisMonthCalendar);
		setCalendar(mThisMonthCalendar);
	}
	
	private void nextYear() {
		mThisMonthCalendar = getAddYear(mThisMonthCalendar);
		setCalendar(mThisMonthCalendar);
	}
	
	/**
	 * 월을 선택했을시 사용자가 선택한 월로 달력을 다시 셋팅해주는 메소드
	 */
	private void setSelectMonth() {
		// The explicit year and month sets override the one-month step, so the calendar ends on
		// the clicked month of the shown year, still at day 1, before the grid is rebuilt.
		mThisMonthCalendar = getAddMonth(mThisMonthCalendar);
		mThisMonthCalendar.set(Calendar.YEAR, sendYearValue);
		mThisMonthCalendar.set(Calendar.MONTH, sendMonthValue -1);
		setCalendar(mThisMonthCalendar);
	}
	
}
