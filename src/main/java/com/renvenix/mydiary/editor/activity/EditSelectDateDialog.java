package com.renvenix.mydiary.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.renvenix.mydiary.editor.adapter.EditDialogCalendarAdapter;
import com.renvenix.mydiary.editor.model.DateInfoModel;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Same value as Calendar.SUNDAY, so it can be compared directly against Calendar.DAY_OF_WEEK in
 * setCalendar.
 */
public class EditSelectDateDialog extends BaseActivity{

	public static int SUNDAY = 1;
	
	public static enum DATE_MODE_FRAG {
		
		MONTH, WEEK, DAY
	};

	/**
	 * dateModeFrag drives the radio buttons. dateModeFragTemp is the mode whose selection
	 * selectProcess redraws after the grid moves to another month or year.
	 */
	DATE_MODE_FRAG dateModeFrag = DATE_MODE_FRAG.DAY, dateModeFragTemp = DATE_MODE_FRAG.DAY;
	
	public static enum DATE_FRAG {

		PRE, NEXT, PRE_LAST, NEXT_FIRST
	};

	DATE_FRAG dateFrag;
	
	Calendar mThisMonthCalendar;
	private TextView dateTextView = null;

	private ImageButton preDateBtn = null;

	private ImageButton nextDateBtn = null;
	
	private ImageButton nextYearBtn = null;

	private ImageButton preYearBtn = null;

	private LinearLayout okBtn = null, cancelBtn = null;
	
	private TextView dialogDateTv = null, dialogDateWeekTv = null;

	private String dialogMode = null;

	private GridView calendarGv = null;
	private ImageView popupCloseIv = null;
	private TextView popupTitleTv = null;
	private LinearLayout monthModeLayout = null;
	private int lastMonthStartDay = 0;
	private int thisMonthLastDay = 0;
	private int thisMonthLastDayTemp =0;// 지난달 일수 보관, 셀 선택 시 지난달 영역 계산에 사용
	private int dayOfWeek = 0;
	/**
	 * Maps each of the 6 grid rows to a week-of-month number. It is filled in by setCalendar.
	 */
	private int[] weekValue = null;

	private ArrayList<DateInfoModel> dayListArray;

	private EditDialogCalendarAdapter editDialogCalendarAdapter;

	private String DAY_SHOW = "D";
	private String WEEK_SHOW = "W";
	private String MONTH_SHOW = "M";

	private String sendShowType = DAY_SHOW;
	private int sendMonthValue = 0;
	private int sendYearValue = 0;
	private int sendDayValue = 0;

	private int sendWeekValue = -1;
	private int[] sendWeekCount = null;
	private int nowYearValue = 0;
	private int nowMonthValue = 0;
	private int weekPositionValue = 0;
	
	private boolean useSelector = true;
	
	private ImageButton weekModeBtn = null;
	private ImageButton monthModeBtn = null;
	private ImageButton dayModeBtn = null;
	
	private ColorStateList colorStateList = null;
	private ColorStateList nowMonthColor = null;
	private int[] monthBtnIdArray = { R.id.jan_btn, R.id.feb_btn, R.id.mar_btn,
			R.id.apr_btn, R.id.may_btn, R.id.jun_btn, R.id.jul_btn,
			R.id.aug_btn, R.id.sep_btn, R.id.oct_btn, R.id.nov_btn,
			R.id.dev_btn };
	
	private TextView[] monthBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.edit_select_date_dialog);
		
		colorStateList = this.getResources().getColorStateList( R.drawable.text_color_444444_ffffff_selector);
		nowMonthColor = this.getResources().getColorStateList( R.drawable.text_color_666666_ffffff_selector);
		
		init();
	}

	
	View.OnClickListener onMonthCellClickLitener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			for (int i = 0; i < monthBtnIdArray.length; i++) {

				if (v.getId() == monthBtnIdArray[i]) {

					sendYearValue = nowYearValue;

					nowMonthValue = sendMonthValue = i + 1;
					monthSelectProcess(i);
					
					if(dayListArray.get(nowSelectPosition).isMonthValue() == false && nowSelectPosition < 7) {
						nowSelectPosition += 7;
						sendDayValue = Integer.valueOf(dayListArray.get(nowSelectPosition).getDayValue());
					} else if(dayListArray.get(nowSelectPosition).isMonthValue() == false && 29 < nowSelectPosition) {
						nowSelectPosition -= 14;
						sendDayValue = Integer.valueOf(dayListArray.get(nowSelectPosition).getDayValue());
					} else {
						for(int z = 0; z < dayListArray.size(); z++) {//선택된 날짜 찾기
							if(dayListArray.get(z).isMonthValue() == true && dayListArray.get(z).getDayValue().equals(""+sendDayValue)) {
								nowSelectPosition = z;
							}
						}
					}

					nowWeekValue = weekValue[nowSelectPosition / 7];
				}
			}
		}
	};
	private int dgiYearValue = 0;
	private int dgiMonthValue = 0;
	private int dgiDayValue = 0;
	private boolean isInit = true;
	/**
	 * Order matters here. calendarInit reads the intent and builds the 42-cell grid first. The
	 * selected cell is looked up next. initSelectMode needs both that cell and the month buttons.
	 */
	private void init() {

		preDateBtn = (ImageButton) findViewById(R.id.edit_date_dialog_pre_month_btn);
		nextDateBtn = (ImageButton) findViewById(R.id.edit_date_dialog_next_month_btn);
		preYearBtn = (ImageButton) findViewById(R.id.edit_date_dialog_pre_year_btn);
		nextYearBtn = (ImageButton) findViewById(R.id.edit_date_dialog_next_year_btn);
		okBtn = (LinearLayout) findViewById(R.id.edit_date_dialog_ok_btn);
		cancelBtn = (LinearLayout) findViewById(R.id.edit_date_dialog_cancel_btn);
		popupCloseIv = (ImageView)findViewById(R.id.popup_title_close_btn);
		monthModeBtn = (ImageButton) findViewById(R.id.eidt_select_month_btn);
		weekModeBtn = (ImageButton) findViewById(R.id.eidt_select_week_btn);
		dayModeBtn = (ImageButton) findViewById(R.id.edit_select_day_btn);
		monthModeLayout = (LinearLayout) findViewById(R.id.edit_select_month_layout);
		popupTitleTv = (TextView)findViewById(R.id.poptitle_tv);
		dateTextView = (TextView)findViewById(R.id.edit_date_dialog_date_tv);
		
		preDateBtn.setOnClickListener(mOnClickListener);//월 넘김
		nextDateBtn.setOnClickListener(mOnClickListener);
		preYearBtn.setOnClickListener(mOnClickListener);//년 넘김
		nextYearBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		cancelBtn.setOnClickListener(mOnClickListener);
		popupCloseIv.setOnClickListener(mOnClickListener);
		monthModeBtn.setOnClickListener(mOnClickListener);
		weekModeBtn.setOnClickListener(mOnClickListener);
		dayModeBtn.setOnClickListener(mOnClickListener);
		dialogDateTv = (TextView) findViewById(R.id.dialog_date_tv);
		dialogDateWeekTv = (TextView) findViewById(R.id.dialog_date_week_tv);
		
		popupTitleTv.setText(this.getResources().getString(R.string.common_20));
		weekValue = new int[6];// 6주까지(42개의 일자를 보여주기 때문에 6주임)
		
		calendarInit();

		for (int i = 0; i < dayListArray.size(); i++) 
		{
			if (dayListArray.get(i).isTodayValue()) 
			{
				// The flagged cell is the one whose day equals the incoming day_int, not the
				// device date. If no cell is flagged, the position stays 0.
				nowSelectPosition = i;
			}
		}
		initMonthLayout();//월변경 시 레이아웃 구성위함
		
		initSelectMode();//show type 체크 하여 월, 주, 일 분류 처리 함 
		// Row of the selected cell, e.g. position 17 is row 2.
		nowWeekValue = weekValue[nowSelectPosition / 7];
		nowYearValue = sendYearValue;
	}

	/**
	 * @detail initialize select mode
	 */
	private void initSelectMode() 
	{

		// The incoming year, month and day become both the displayed and the sent values.
		// sendMonthValue is 1-based.
		nowYearValue = sendYearValue = dgiYearValue;
		nowMonthValue = sendMonthValue = dgiMonthValue;
		sendDayValue = dgiDayValue;
		
		if (sendShowType.equals(MONTH_SHOW)) // 월 선택 mode일 경우
		{
			setSelectMonthModeProcess();
		} 
		else if (sendShowType.equals(WEEK_SHOW))//주 선택 Mode일 경우
		{		
			dateModeFrag = DATE_MODE_FRAG.WEEK;
			dateModeFragTemp = dateModeFrag;//다시 이전 모드 돌아올 때 사용
			selectProcess();
			sendWeekCount = weekCount(weekValue[nowSelectPosition / 7]);
		}
		else if (sendShowType.equals(DAY_SHOW)) //날짜 선택 Mode일 경우
		{
			setSelectDayModeProcess();
		}
		
		dateModeBtn();//모드 버튼 셋팅
	}
	
	// 월변경 시 레이아웃 구성
	private void initMonthLayout() {
		// Rebuilt on every call, so listeners and highlight colours start fresh. month_list_array
		// must hold at least 12 entries.
		if (monthModeLayout != null) {
			monthModeLayout.removeAllViews();
		}

		monthBtn = new TextView[monthBtnIdArray.length];
		String[] monthList = this.getResources().getStringArray(
				R.array.month_list_array);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout ll = (LinearLayout) layoutInflater.inflate(
				R.layout.month_btn_area_layout, null);
		for (int i = 0; i < monthBtnIdArray.length; i++) {
			monthBtn[i] = (TextView)ll.findViewById(monthBtnIdArray[i]);
			monthBtn[i].setText(monthList[i]);
			monthBtn[i].setOnClickListener(onMonthCellClickLitener);
		}

		monthModeLayout.addView(ll);
	}

	private void monthSelectProcess(int i) {
		
		dateModeFragTemp = DATE_MODE_FRAG.MONTH;//다시 이전 모드 돌아올 때 사용
		
		// The title is set before setSelectMonth rebuilds the grid for the chosen month.
		setDate(MONTH_SHOW, 0);//날짜정보 셋팅
		
		for (int j = 0; j < monthBtn.length; j++) 
		{
			monthBtn[j].setBackgroundResource(R.drawable.calendar_month_selector);
			monthBtn[j].setTextColor(colorStateList);
		}
		
		monthBtn[i].setBackgroundResource(R.drawable.calendar_s_2); //bk
		monthBtn[i].setTextColor(Color.WHITE);//text

		setSelectMonth();//선택된 월 calendar 셋팅
		
		dateTextView.setText(""+sendYearValue);

		// Month mode marks no day, so every flag on the rebuilt grid is cleared.
		clearDateInfoModel();

	}
	
	private void clearDateInfoModel() {
		
		for (int z = 0; z < dayListArray.size(); z++) {
			dayListArray.get(z).setLeftValue(false);
			dayListArray.get(z).setRightValue(false);
			dayListArray.get(z).setCenterValue(false);
			dayListArray.get(z).setCheckValue(false);
			dayListArray.get(z).setDayMode(false);
			dayListArray.get(z).setTodayValue(false);
		}
		editDialogCalendarAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds the title text from sendYear/Month/DayValue. showType is compared by reference, so
	 * callers must pass the DAY_SHOW, WEEK_SHOW or MONTH_SHOW fields themselves, not equal
	 * strings.
	 */
	private void setDateData(String showType, int weekValue) {
		Locale locale = this.getResources().getConfiguration().locale;
		SimpleDateFormat dayTime;
		Calendar cal = Calendar.getInstance();

		cal.set(sendYearValue, sendMonthValue - 1, 1);
		cal.set(Calendar.DATE, Math.min(sendDayValue, cal.getActualMaximum(Calendar.DATE)));
		
		dgiDayValue = sendDayValue;
		String tempDayValue = null;
		// Pads single digits, e.g. day 7 becomes "07".
		if(dgiDayValue/10 == 0) {
			tempDayValue = "0"+dgiDayValue;
		}else {
			tempDayValue = ""+dgiDayValue;
		}
		String tempMonthValue = null;
		if(sendMonthValue/10 == 0) {
			// A month value of 0 is shown as 12.
			if(sendMonthValue == 0) {
				tempMonthValue = (sendMonthValue+12)+"";
			}else {
				tempMonthValue = "0"+sendMonthValue;
			}
		}else {
			tempMonthValue = sendMonthValue+"";
		}
		
		dialogDateWeekTv.setText("");
		if (showType == DAY_SHOW) {
			
			if(locale.getCountry().equals(java.util.Locale.KOREA.getCountry())) {
				
				// The first call clears isInit. Both branches produce yyyy.MM.dd with month and
				// day zero-padded.
				if(isInit) {//처음 생성 시에는 String 값이 날짜를 선택하지 않아도 기본으로 된 형태로 나오게 함
					dialogDateTv.setText(sendYearValue+"."+tempMonthValue+"."+tempDayValue);
					isInit = false;
				}else {
					if(sendDayValue/10 == 0) {
						tempDayValue = "0"+sendDayValue;
					}else {
						tempDayValue = ""+sendDayValue;
					}
					dialogDateTv.setText(sendYearValue+"."+tempMonthValue+"."+tempDayValue);
				}
			}else {
				// These formats have no explicit locale, so month names follow the default locale.
				dayTime = new SimpleDateFormat("yyyy");
				SimpleDateFormat dayTime1 = new SimpleDateFormat("MMM");
				SimpleDateFormat dayTime2 = new SimpleDateFormat("d");
				String date1 = dayTime.format(new Date(cal.getTimeInMillis()));
				String date2 = dayTime1.format(new Date(cal.getTimeInMillis()));
				String date3 = dayTime2.format(new Date(cal.getTimeInMillis()));
				
				String date = date2+" "+date3+", "+date1;
				
				dialogDateTv.setText(date);
			}
			
		} else if (showType == MONTH_SHOW) {
			dayTime = new SimpleDateFormat("MMM. yyyy");
			String date = dayTime.format(new Date(cal.getTimeInMillis()));
			
			if(locale.getCountry().equals(java.util.Locale.KOREA.getCountry())) {
				dialogDateTv.setText(sendYearValue+"."+tempMonthValue);
			}else {
				dialogDateTv.setText(date);
			}
		} else if (showType == WEEK_SHOW) {
			if(locale.getCountry().equals(java.util.Locale.KOREA.getCountry())) {//한주때 국가별 표현 다르게 하기 위해 사용
				dialogDateTv.setText(sendYearValue+"."+tempMonthValue+" "+weekValue);
				dialogDateWeekTv.setText(this.getString(R.string.temp_18));
			}else if(locale.getCountry().equals(java.util.Locale.US.getCountry()) ) {
				dayTime = new SimpleDateFormat("MMM. yyyy");
				String date = dayTime.format(new Date(cal.getTimeInMillis()));
				
				String titleTextTemp = "";
				// Ordinal suffix: 1st, 2nd, 3rd, and "th" for every other number (4th, 11th, 0th).
				if(weekValue == 1) {
					titleTextTemp = "st week of ";
				}else if(weekValue == 2 ) {
					titleTextTemp = "nd week of ";
				}else if(weekValue == 3 ) {
					titleTextTemp = "rd week of ";
				}else {
					titleTextTemp = "th week of ";
				}
				dialogDateTv.setText(weekValue+titleTextTemp+date);
				
			} else {
				dialogDateTv.setText(sendYearValue+"."+tempMonthValue+" "+weekValue+" week");
			}
		}
	}

	/**
	 * @detail 진입 모드 분류 월, 주, 일 mode에 따라 보여주는 view를 다르게 설정 함
	 * @param calendarGv 
	 */
	private void setDialogMode(GridView calendarGv) {
		
		// show_type must be present ("D", "W" or "M") because equals is called on it. year_int,
		// month_int and day_int keep the current field values (0) when absent. month_int is
		// 1-based.
		final Intent intent = getIntent();
		dialogMode = intent.getStringExtra("dialog_mode");// get caller id
		String titleTemp = intent.getStringExtra("Title");
		dgiYearValue = intent.getIntExtra("year_int", dgiYearValue);
		dgiMonthValue = intent.getIntExtra("month_int", dgiMonthValue);
		dgiDayValue = intent.getIntExtra("day_int", dgiDayValue);

		sendShowType = intent.getStringExtra("show_type");//getstart type
		
		useSelector = true;
		if(sendShowType.equals("W")) {//한주때 국가별 표현 다르게 하기 위해 사용
			Locale locale = this.getResources().getConfiguration().locale;
			if(locale.getCountry().equals(java.util.Locale.KOREA.getCountry())) {
				dialogDateTv.setText(titleTemp);
				dialogDateWeekTv.setText(this.getString(R.string.temp_18));
			}else {
				dialogDateTv.setText(titleTemp);
			}
		}else {
			dialogDateTv.setText(titleTemp);
		}
		monthModeLayout.setVisibility(View.GONE);//월 선택 뷰 사라지게
	}
	
	
	
	private void calendarInit() {
		calendarGv = (GridView) findViewById(R.id.edit_date_dialog_calendar_gv);//달력 구성하고 있는 grid view
		setDialogMode(calendarGv);//month, week, day 분류
		// The day is pinned to 1 so DAY_OF_WEEK gives the weekday of the 1st. It also keeps later
		// month and year steps on this calendar from clamping.
		mThisMonthCalendar = Calendar.getInstance();
		mThisMonthCalendar.set(Calendar.YEAR, dgiYearValue);
		mThisMonthCalendar.set(Calendar.MONTH, dgiMonthValue-1);
		mThisMonthCalendar.set(Calendar.DATE, 1);// 일등으로 설정 달력전체를 표시하기 위해

		dayListArray = new ArrayList<DateInfoModel>();
		setCalendar(mThisMonthCalendar);
	}
	
	/**
	 * @detail 달력 구성 함수
	 * @param calendar : data를 구하기 위해 관련해서 사용
	 */
	private void setCalendar(Calendar calendar) {

		// 달력 배열 데이터 리셋
		dayListArray.clear();
		// 달력을 출력하기 위해서 이번달 1일의 날짜 정보를 구한다.
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);// 요일 정보

		// Grid rule: 42 cells in 6 rows of 7, starting on Sunday. There are dayOfWeek - 1
		// previous-month cells, then this month, then next-month cells.
		thisMonthLastDay = calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH);// 이번 일수
		
		// Steps back one month only to read the previous month's length, then returns. The weekday
		// and this month's length must be read before this step.
		calendar.add(Calendar.MONTH, -1);// -- 저번달로 설정
		lastMonthStartDay = calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH);// 지난 일수
		thisMonthLastDayTemp = lastMonthStartDay;// 지난 일수 보관
		calendar.add(Calendar.MONTH, 1);// -- 비교를 위한 복구
		// 만일 시작 요일이 일요일이 아닐 경우 빈은 셀을 만들어 줌 date는 1을 뺌
		// 그걸 지난달 날짜로 채우기 위해서 지난달 마지막 일 부터 빼준다

		if(dayOfWeek == SUNDAY) {
			// A month starting on Sunday gets a full leading row of 7 previous-month days instead
			// of none. So there is always at least one leading cell.
			dayOfWeek += 7;
		}
		// First leading date = previous length - (leading count - 1). Example: the 1st on
		// Wednesday (4) after a 31-day month gives 31 - 2 = 29, so the cells are 29, 30, 31. A
		// Sunday start gives 31 - 6 = 25.
		lastMonthStartDay -= (dayOfWeek - 1) - 1;//하루 뺌.
		
		// 테이블에 날짜 등록
		// 우선 지난달 날짜를 넣어줌

		nowYearValue = calendar.get(Calendar.YEAR);
		// Read after the calendar is restored, so these hold the displayed month, 1-based.
		nowMonthValue = (calendar.get(Calendar.MONTH)+1);
		
		if (dateModeFrag == DATE_MODE_FRAG.MONTH) //월 선택 이미지 버튼 셋팅
		{
			dateTextView.setText(""+nowYearValue);
		}
		else //일, 주 선택 이미지 버튼 셋팅
		{
			String nowMonthText = null;
			if(nowMonthValue < 10) {
				nowMonthText = "0"+nowMonthValue;
			}else {
				nowMonthText = String.valueOf(nowMonthValue);
			}
			dateTextView.setText(nowYearValue+"."+nowMonthText);
		}

		for (int i = 0; i < dayOfWeek - 1; i++) {// 저번달 날짜 셋팅
		
			int date = lastMonthStartDay + i;
			
			DateInfoModel day = new DateInfoModel();
			day.setDayValue(Integer.toString(date));
			day.setMonthValue(false);
			dayListArray.add(day);
		}

		// 이번달 날짜 넣음
		for (int i = 1; i <= thisMonthLastDay; i++) {//이번달 날짜 셋팅
			
			DateInfoModel day = new DateInfoModel();
			day.setDayValue(Integer.toString(i));
			day.setMonthValue(true);
			// Only the incoming day is flagged, in whichever month is being built.
			if(i == dgiDayValue) {
				day.setTodayValue(true);
			}
			dayListArray.add(day);
		}

		// 이제 남은 부분을 다음달 날짜로 채워야 함
		// 총 42칸이 되도록 부족한 갯수만큼 다음달 날짜를 채움
		
		for (int i = 1; i < 42 - (thisMonthLastDay + dayOfWeek - 1) + 1; i++) {
			
			// Trailing cells fill the grid to 42, e.g. 3 leading + 30 days = 33, leaving 9
			// next-month cells. With 1 to 7 leading cells there are always 4 to 13 trailing cells.
			DateInfoModel day = new DateInfoModel();
			day.setDayValue(Integer.toString(i));
			day.setMonthValue(false);
			dayListArray.add(day);
		}
		
		// Cell 6 is previous-month only when the 1st is a Sunday. Then row 0 is week 0 and row 1
		// is week 1. Otherwise row 0 holds the 1st and is week 1.
		if(dayListArray.get(6).isMonthValue() == false) {//첫째주가 지난달 계산하고 있는지 이번 달 계산 하는지 체크하는 부분
			for(int i = 0; i < 6; i++) { //이때 week 구하기 위해 
				weekValue[i] = i;
			}
		}else {
			for(int i = 0; i < 6; i++) {
				weekValue[i] = i+1;
			}
		}
		
		// A new adapter is created on every rebuild, replacing the previous one.
		editDialogCalendarAdapter = new EditDialogCalendarAdapter(this,R.layout.day_cell_layout, dayListArray,useSelector);
		calendarGv.setAdapter(editDialogCalendarAdapter);
		calendarGv.setOnItemClickListener(mItemClickListener);
		calendarGv.setOnTouchListener(
				
				new View.OnTouchListener() {
					int tempX = 0;
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						// Swipe handling: more than 150 px to the right goes to the previous
						// month, more than 150 px to the left to the next. Returning false lets
						// the grid still deliver item clicks.
						if (event.getAction() == MotionEvent.ACTION_DOWN){
							tempX = (int)event.getX();
						}
				        else if(event.getAction() == MotionEvent.ACTION_UP)
				        {
				          if(tempX < event.getX())
				          {
				        	  if(tempX-(int)event.getX() < -150)//이전 달로 이동
				        	  {
				      		preMonth();
				      		todayClear();
				      		selectProcess();
				        	  }
				          }
				          else 
				          if(tempX > event.getX())
				          {
				        	  if(tempX-(int)event.getX() > 150)// 다음 달로 이동
				        	  {
				      		nextMonth();
				      		todayClear();
				      		selectProcess();
				        	  }
				          }
				        }
						return false;
					}
				}
			);
	}
	
	/**
	 * Wraps 0 to 12 and 13 to 1. The wrap upgrades dateFrag from PRE to PRE_LAST, or from NEXT to
	 * NEXT_FIRST, and callers check that to move the year. dateFrag must be set before the call.
	 */
	public int monthCal(int monthValue) {
		
		if (monthValue == 0) {
			monthValue = 12;//이전 월 을 12로 맞추는 과정이 필요해 서 사용
			if(dateFrag == DATE_FRAG.PRE) {
				dateFrag = DATE_FRAG.PRE_LAST;
			}
		} else if (monthValue == 13) {
			monthValue = 1;//다음 월을 1로 맟추는 과정이 필요해 서 사용
			if(dateFrag == DATE_FRAG.NEXT) {
				dateFrag = DATE_FRAG.NEXT_FIRST;
			}
		}
		return monthValue;
	}
	
	
	
	
	/**
	 * Clears the flags setCalendar put on the rebuilt grid, before selectProcess redraws the
	 * selection.
	 */
	private void todayClear() {

		for (int i = 0; i < dayListArray.size(); i++) {

			dayListArray.get(i).setTodayValue(false);
			dayListArray.get(i).setCheckValue(false);
		}
		editDialogCalendarAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Moves a position into a current-month row. If row 0 is all previous-month, a position in it
	 * moves down one row. If cell 35 is next-month, a position from 35 on moves up one row.
	 */
	private void checkThisMonthSelect() {
		if(dayListArray.get(6).isMonthValue() == false&& nowSelectPosition < 7) {//weekMode 구현하기 위해서 만듬. 앞쪽 another month 일 때 이번달 location 구하기위해서
			nowSelectPosition += 7;
		}
		else if(dayListArray.get(35).isMonthValue() == false && 34 < nowSelectPosition) //weekMode 구현하기 위해서 만듬. 뒤쪽 another month 일 때 이번달 location 구하기위해서
		{
			nowSelectPosition -= 7;
		}
	}
	private int nowSelectPosition = 0;
	
	/**
	 * Redraws the stored selection only when the displayed year equals sendYearValue. For day and
	 * week mode the month must match too; otherwise only flags are cleared.
	 */
	private void selectProcess() {

		initMonthLayout();

		for (int i = 0; i < dayListArray.size(); i++) {
			dayListArray.get(i).setLeftValue(false);
			dayListArray.get(i).setRightValue(false);
			dayListArray.get(i).setCenterValue(false);
			dayListArray.get(i).setCheckValue(false);
		}
		
		if (nowYearValue == sendYearValue) 
		{
			if (dateModeFragTemp == DATE_MODE_FRAG.DAY) 
			{
				
				if (nowMonthValue == sendMonthValue) 
				{
					// After a rebuild, the old index may sit on an other-month cell. +7 moves it
					// one row down to the same weekday; -14 moves an index of 30 or more two rows
					// up. The day is then read from that cell.
					if(dayListArray.get(nowSelectPosition).isMonthValue() == false && nowSelectPosition < 7) {//앞쪽 another month 이면 뒤쪽 이번달 일자 를 selectproces로 하기 위해 사용
						nowSelectPosition += 7;
						sendDayValue = Integer.valueOf(dayListArray.get(nowSelectPosition).getDayValue());
					} else if(dayListArray.get(nowSelectPosition).isMonthValue() == false && 29 < nowSelectPosition) {//뒤쪽 another month 이면 앞쪽 이번달 일자 를 selectproces로 하기 위해 사용
						nowSelectPosition -= 14;
						sendDayValue = Integer.valueOf(dayListArray.get(nowSelectPosition).getDayValue());
					} else {
						// Keeps the last current-month cell showing sendDayValue. If none shows
						// it, the position is unchanged.
						for(int z = 0; z < dayListArray.size(); z++) {//선택된 날짜 찾기
							if(dayListArray.get(z).isMonthValue() == true && dayListArray.get(z).getDayValue().equals(""+sendDayValue)) {
								nowSelectPosition = z;
							}
						}
					}
					
					dayListArray.get(nowSelectPosition).setCheckValue(true);
					editDialogCalendarAdapter.notifyDataSetChanged();					
				}
			}
			else if (dateModeFragTemp == DATE_MODE_FRAG.WEEK) //weekMode 구현하기 위해서. 
			{			
				if (nowMonthValue == sendMonthValue) 
				{
					checkThisMonthSelect();
					weekSelector(nowSelectPosition, (nowSelectPosition / 7) + 1);
				}
			}
			
			else if (dateModeFragTemp == DATE_MODE_FRAG.MONTH) //MonthMode 구현하기 위해서
			{
				// sendMonthValue is 1-based and the button index is 0-based.
				int i = sendMonthValue-1;
				monthBtn[i].setBackgroundResource(R.drawable.calendar_month_selector);
				monthBtn[i].setTextColor(colorStateList);
				monthBtn[i].setBackgroundResource(R.drawable.calendar_s_2); 
				monthBtn[i].setTextColor(Color.WHITE);
			}
		}
	}
	
	// 월선택 버튼 selector
	private void setSelectMonthModeProcess() {

		dateModeFrag = DATE_MODE_FRAG.MONTH;
		dateModeFragTemp = dateModeFrag;//다시 이전 모드 돌아올 때 사용

		monthModeLayout.setVisibility(View.VISIBLE);
		preDateBtn.setVisibility(View.INVISIBLE);
		nextDateBtn.setVisibility(View.INVISIBLE);

		preYearBtn.setBackgroundResource(R.drawable.cal_month_pre_date_btn);
		nextYearBtn.setBackgroundResource(R.drawable.cal_month_next_date_btn);

		dateTextView.setText(""+nowYearValue);
		dateModeBtn();
		
		if (nowYearValue == sendYearValue) {
			
			// Button index is 0-based.
			monthSelectProcess(sendMonthValue-1);
		} 
		else 
		{
			setDate(MONTH_SHOW, 0);
		}

	}
	
	//주단위 버튼 selector
	private void setSelectWeekModeProcess() {

		dateModeFrag = DATE_MODE_FRAG.WEEK;
		dateModeFragTemp = dateModeFrag;//다시 이전 모드 돌아올 때 사용

		monthModeLayout.setVisibility(View.GONE);

		preDateBtn.setVisibility(View.VISIBLE);
		nextDateBtn.setVisibility(View.VISIBLE);

		preYearBtn.setBackgroundResource(R.drawable.cal_year_pre_date_btn);
		nextYearBtn.setBackgroundResource(R.drawable.cal_year_next_date_btn);
		String nowMonthText = null;
		if(nowMonthValue < 10) {
			nowMonthText = "0"+nowMonthValue;
		}else {
			nowMonthText = String.valueOf(nowMonthValue);
		}
		dateTextView.setText(nowYearValue+"."+nowMonthText);

		dateModeBtn();

		// The week is highlighted only when the grid shows the selected month. Otherwise the title
		// uses the last nowWeekValue.
		if (nowYearValue == sendYearValue && nowMonthValue == sendMonthValue) // 선택된 정보 일 때 selectWeek view 처리 
		{

			checkThisMonthSelect();//weekMode 구현하기 위해서 만듬.

			weekSelectClear();
			weekPositionValue = (nowSelectPosition / 7);
			weekSelector(nowSelectPosition, (weekPositionValue) + 1);
			nowWeekValue = weekValue[weekPositionValue];
			setDate(WEEK_SHOW, nowWeekValue);
		} else {

			setDate(WEEK_SHOW, nowWeekValue);
		}
	}
	
	//일단위 버튼 selector
	private void setSelectDayModeProcess() {

		dateModeFrag = DATE_MODE_FRAG.DAY;
		dateModeFragTemp = dateModeFrag;//다시 이전 모드 돌아올 때 사용

		monthModeLayout.setVisibility(View.GONE);
		preYearBtn.setBackgroundResource(R.drawable.cal_year_pre_date_btn);
		nextYearBtn.setBackgroundResource(R.drawable.cal_year_next_date_btn);

		preDateBtn.setVisibility(View.VISIBLE);
		nextDateBtn.setVisibility(View.VISIBLE);
		String nowMonthText = null;
		if(nowMonthValue < 10) {
			nowMonthText = "0"+nowMonthValue;
		}else {
			nowMonthText = String.valueOf(nowMonthValue);
		}
		dateTextView.setText(nowYearValue+"."+nowMonthText);

		dateModeBtn();

		if (nowYearValue == sendYearValue && nowMonthValue == sendMonthValue) // 선택된 정보 일 때 selectDay view 처리 
		{
			for (int i = 0; i < dayListArray.size(); i++) {
				dayListArray.get(i).setLeftValue(false);
				dayListArray.get(i).setRightValue(false);
				dayListArray.get(i).setCenterValue(false);
				dayListArray.get(i).setCheckValue(false);
				dayListArray.get(i).setDayMode(true);

			}
			
			if(dayListArray.get(nowSelectPosition).isMonthValue() == false && nowSelectPosition < 7) {//앞쪽 another month 이면 뒤쪽 이번달 일자 를 selectproces로 하기 위해 사용
				nowSelectPosition += 7;
				sendDayValue = Integer.valueOf(dayListArray.get(nowSelectPosition).getDayValue());
			} else if(dayListArray.get(nowSelectPosition).isMonthValue() == false && 29 < nowSelectPosition) {//뒤쪽 another month 면 앞쪽 이번달 일자 를 selectproces로 하기 위해 사용
				nowSelectPosition -= 14;
				sendDayValue = Integer.valueOf(dayListArray.get(nowSelectPosition).getDayValue());
			} else {//그외 이달의 일자는 sendday만 있는 날자로 position을 구한다.
				for(int z = 0; z < dayListArray.size(); z++) {
					if(dayListArray.get(z).isMonthValue() == true && dayListArray.get(z).getDayValue().equals(""+sendDayValue)) {
						nowSelectPosition = z;
					}
				}
			}
			
			dayListArray.get(nowSelectPosition).setCheckValue(true);
			editDialogCalendarAdapter.notifyDataSetChanged();
			
		} 
		
		setDate(DAY_SHOW, 0);

	}
	
	/**
	 * Exactly one mode button ends up on, chosen by dateModeFrag.
	 */
	private void dateModeBtn() {

		monthModeBtn.setBackgroundResource(R.drawable.btn_radio_off);
		weekModeBtn.setBackgroundResource(R.drawable.btn_radio_off);
		dayModeBtn.setBackgroundResource(R.drawable.btn_radio_off);

		if (dateModeFrag == DATE_MODE_FRAG.MONTH) {

			monthModeBtn.setBackgroundResource(R.drawable.btn_radio_on); 
		}
		else if(dateModeFrag == DATE_MODE_FRAG.WEEK) {
			weekModeBtn.setBackgroundResource(R.drawable.btn_radio_on);
		}
		else if(dateModeFrag == DATE_MODE_FRAG.DAY) {
			
			dayModeBtn.setBackgroundResource(R.drawable.btn_radio_on);
		}
	}

	/**
	 * Assumes the grid currently has 42 child views. getChildAt returns only laid-out children.
	 */
	private void weekSelectClear() {

		TextView tv;
		for (int i = 0; i < 42; i++) {

			calendarGv.getChildAt(i).setBackgroundResource(R.drawable.calendar_cel_btn);
			
			tv = (TextView) calendarGv.getChildAt(i).findViewById(R.id.day_cell_tv);
			
			if (dayListArray.get(i).isMonthValue() == true) {
				
				tv.setTextColor(nowMonthColor);
				
			}
			else {
				
				tv.setTextColor(0xFFD1D1D1);
				calendarGv.getChildAt(i).setBackgroundResource(R.drawable.calendar_cel_2_btn);
			}
			
			tv.setTypeface(null, Typeface.NORMAL);
		}
	}
	
	/**
	 * Styles the views of row count - 1 directly, where count is 1-based. weekSelector sets the
	 * model flags instead.
	 */
	private void weekSelect(int nowPosition, int count) {

		int position = 0;
		TextView tv;
		for (int i = (count - 1) * 7; i < count * 7; i++) {
			
			tv = (TextView) calendarGv.getChildAt(i).findViewById(R.id.day_cell_tv);

			if (i == nowPosition) {//현재 선택된 것에 대한 color 값 변경
				tv.setTextColor(Color.WHITE);
				tv.setTypeface(null, Typeface.BOLD);
			} else {
				tv.setTextColor(0xFFD7D4E9);
			}
			if (position == 0) {//주 양 끝 color 값 변경
				calendarGv.getChildAt(i).setBackgroundResource(R.drawable.week_left);
				
			} else if (position == 6) {
				
				calendarGv.getChildAt(i).setBackgroundResource(R.drawable.week_right);
				
			} else {
				
				calendarGv.getChildAt(i).setBackgroundResource(R.drawable.week_center);
				
			}
			position++;
		}
	}
	
	
	/**
	 * @detail week data 
	 * @param count : 넘어오는 data는 주 정보 임.
	 */
	private int[] weekCount(int count) {

		// Returns the 7 dates of week count in the sent month. If the week contains the 1st, it is
		// padded in front with previous-month days; otherwise it is padded at the end with 1, 2,
		// and so on. Week numbers follow Calendar.WEEK_OF_MONTH, which depends on the default
		// locale. A week with no day of the month takes its 7 dates straight from the calendar.
		int size;
		int[] resultArray = new int[7];
		

		Calendar c = Calendar.getInstance();
		
		sendWeekValue = count;

		c.set(Calendar.YEAR, sendYearValue);
		c.set(Calendar.MONTH, sendMonthValue-1);
		c.set(Calendar.DATE, sendDayValue);

		ArrayList<Integer> weekArrayTemp = new ArrayList<Integer>();
		ArrayList<Integer> resetTemp = new ArrayList<Integer>();
		// Visits each day of the month by setting DATE from 1 to the month length.
		for (int i = 0; i < c.getActualMaximum(Calendar.DATE); i++) {
			c.set(Calendar.DATE, i + 1);
			if (c.get(Calendar.WEEK_OF_MONTH) == count) {

				weekArrayTemp.add(c.get(Calendar.DATE));
			}
		}

		if (weekArrayTemp.isEmpty()) {
			c.set(Calendar.DATE, 1);
			c.add(Calendar.DATE, (count - c.get(Calendar.WEEK_OF_MONTH)) * 7);
			c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
			for (int i = 0; i < 7; i++) {
				weekArrayTemp.add(c.get(Calendar.DATE));
				c.add(Calendar.DATE, 1);
			}
		}
		size = weekArrayTemp.size();
		// Example: a week holding days 1 to 4 gives leftSize 3. After a 30-day month the result is
		// 28, 29, 30, 1, 2, 3, 4.
		if (size < 8) {
			int leftSize = 7 - size;
			if (weekArrayTemp.get(0) == 1) {//지난 달의 주 일경우
				c.add(Calendar.MONTH, -1);
				int max = c.getActualMaximum(Calendar.DATE);
				int firstDayofWeek = max - (leftSize - 1);
				for (int i = 0; i < leftSize; i++) {
					resetTemp.add(firstDayofWeek++);
				}
				
				for(int i = 0; i < weekArrayTemp.size() ; i++) {
					resetTemp.add(weekArrayTemp.get(i));
				}
				weekArrayTemp = resetTemp;
				c.add(Calendar.MONTH, 1);// 구해진 다음 해당 달로 돌리도록.
			} 
			else 
			{
				for (int i = 0; i < leftSize; i++) 
				{
					weekArrayTemp.add(i + 1);
				}
			}
		}
		for (int i = 0; i < weekArrayTemp.size(); i++) {
			resultArray[i] = weekArrayTemp.get(i);
		}
		
		return resultArray;

	}
	
	//date 셋팅
	private void setDate(String showType, int weekValue) {
		
		// Week dates are stored in sendWeekCount before the title is built, and are returned on
		// OK.
		if (showType == WEEK_SHOW)
		{
			sendWeekCount = weekCount(weekValue);
		}
		
		sendShowType = showType;
		
		setDateData(showType, weekValue);
	}
	
	private int[] weekPositionArray = null;
	
	/**
	 * Sets left, center and right flags for row count - 1 and checks nowPosition. The adapter
	 * draws from these flags.
	 */
	private void weekSelector(int nowPosition, int count)
	{
		int position = 0;
		weekPositionArray = new int[7];
		for (int i = 0; i < dayListArray.size(); i++) {
			dayListArray.get(i).setLeftValue(false);
			dayListArray.get(i).setRightValue(false);
			dayListArray.get(i).setCenterValue(false);
		}
		for (int i = (count - 1) * 7; i < count * 7; i++) {
			if (position == 0) {
				dayListArray.get(i).setLeftValue(true);
				weekPositionArray[position] = i;
			} else if (position == 6) {
				dayListArray.get(i).setRightValue(true);
				weekPositionArray[position] = i;
			} else {
				dayListArray.get(i).setCenterValue(true);
				weekPositionArray[position] = i;
			}

			position++;
		}
		dayListArray.get(nowPosition).setCheckValue(true);
		dayListArray.get(nowPosition).setDayMode(false);
		editDialogCalendarAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Week extras are added only in week mode. date_title_data is the title exactly as shown.
	 * show_type is the last mode passed to setDate.
	 */
	private void sendDate() {
		
		Intent intent = new Intent();

		if (sendShowType.equals(WEEK_SHOW)) 
		{
			intent.putExtra("week_int_array", sendWeekCount);
			intent.putExtra("week_int", sendWeekValue);
		} 

		intent.putExtra("year_int", sendYearValue);
		intent.putExtra("month_int", sendMonthValue);
		intent.putExtra("day_int", sendDayValue);
		intent.putExtra("date_title_data", dialogDateTv.getText().toString());
		intent.putExtra("dialog_mode", dialogMode);
		intent.putExtra("show_type", sendShowType);

		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * @detail grid view 중 하나를 선택 좌표 값 구할 수 있으며 월, 주, 일 선택 시 따른 처리 가능하게 하는 부분
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			
			weekSelectClear();
			//지금 선택된 정보의 달력 정보
			for (int i = 0; i < dayListArray.size(); i++) {

				dayListArray.get(i).setTodayValue(false);
				dayListArray.get(i).setCheckValue(false);
			}

			// First current-month index equals the leading count, e.g. 31 - 29 + 1 = 3.
			// nextMonthDayPosition is the first trailing index, e.g. 3 + 30 = 33.
			int preMonthDayPosition = (thisMonthLastDayTemp - lastMonthStartDay)+1;
			int nextMonthDayPosition = (thisMonthLastDay + dayOfWeek - 1);
			
			int yearValue = mThisMonthCalendar.get(Calendar.YEAR);
			int monthValue = mThisMonthCalendar.get(Calendar.MONTH) + 1;
			
			String dayValue = dayListArray.get(position).getDayValue();
			
			// Week mode skips this adjustment, so a leading or trailing cell keeps the displayed
			// year and month, with the day moved to the nearest day of that month.
			if(dateModeFrag == DATE_MODE_FRAG.WEEK && position < preMonthDayPosition) {
				dayValue = "1";
			} else if(dateModeFrag == DATE_MODE_FRAG.WEEK && position >= nextMonthDayPosition) {
				dayValue = "" + thisMonthLastDay;
			}
			if(dateModeFrag != DATE_MODE_FRAG.WEEK) {
				if(position < preMonthDayPosition) {//앞쪽 another month 일 때 이전 달로 셋팅하는 부분
					monthValue -= 1;
					dateFrag = DATE_FRAG.PRE;
					
					monthValue = monthCal(monthValue);
					
					if(dateFrag == DATE_FRAG.PRE_LAST) {
						yearValue -= 1;
					}
					
				}else if(position >= nextMonthDayPosition) {//뒤쪽 another month 일 때 다음 달로 셋팅하는 부분
					monthValue += 1;
					dateFrag = DATE_FRAG.NEXT;
					
					monthValue = monthCal(monthValue);
					
					if(dateFrag == DATE_FRAG.NEXT_FIRST) {
						yearValue += 1;
					}
					
				} 
			}
			
			// The tapped cell becomes the selection. The grid is not rebuilt, even when the cell
			// belongs to the adjacent month.
			nowYearValue = sendYearValue = yearValue;
			nowMonthValue = sendMonthValue = monthValue;
			sendDayValue = Integer.valueOf(dayValue);
			nowSelectPosition = position;
			
			if (dateModeFrag == DATE_MODE_FRAG.DAY) //만일 일 형식 일 때의 처리
			{
				dateModeFragTemp = DATE_MODE_FRAG.DAY;
				//모든 데이터 선택 clear
				for (int i = 0; i < dayListArray.size(); i++) {
					dayListArray.get(i).setLeftValue(false);
					dayListArray.get(i).setRightValue(false);
					dayListArray.get(i).setCenterValue(false);
					dayListArray.get(i).setCheckValue(false);
					dayListArray.get(i).setDayMode(true);
				}

				//선택된 날짜 셋팅
				dayListArray.get(position).setCheckValue(true);
				
				editDialogCalendarAdapter.notifyDataSetChanged();
				
				//날짜 정보 셋팅
				setDate(DAY_SHOW,0);
				
				// Converts the grid row to a week-of-month number for a later switch to week mode.
				nowWeekValue = weekValue[position / 7];
				
			} 
			else if(dateModeFrag == DATE_MODE_FRAG.WEEK)//주 선택 처리
			{
				dateModeFragTemp = DATE_MODE_FRAG.WEEK;
				//선택된 week clear
				weekSelectClear();

				//선택된 요일 및 주 position 파악
				weekPositionValue = (position / 7);
				
				//선택된 요일 셋팅
				weekSelect(position, (weekPositionValue) + 1);

				nowWeekValue = weekValue[weekPositionValue];
				
				//주 데이터 셋팅
				setDate(WEEK_SHOW, weekValue[weekPositionValue]);
			}
		}
	};
	
	/**
	 * @detail 버튼 클릭 처리 부분
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.popup_title_close_btn:
				finish();
				break;
			case R.id.eidt_select_month_btn: //월 선택	
				setSelectMonthModeProcess();
				break;
			case R.id.eidt_select_week_btn: //주 선택
				setSelectWeekModeProcess();
				break;
			case R.id.edit_select_day_btn: //일 선택
				setSelectDayModeProcess();
				break;
			case R.id.edit_date_dialog_pre_year_btn: // 이전 년 선택
				preYear();
				todayClear();
				selectProcess();
				break;
			case R.id.edit_date_dialog_pre_month_btn: // 이전달 선택
				preMonth();
				todayClear();
				selectProcess();
				break;
			case R.id.edit_date_dialog_next_month_btn: // 다음달 선택
				nextMonth();
				todayClear();
				selectProcess();
				break;
			case R.id.edit_date_dialog_next_year_btn: // 다음 년 선택
				nextYear();
				todayClear();
				selectProcess();
				break;
			case R.id.edit_date_dialog_cancel_btn: //date 선택 cancel
				finish();
				break;
			case R.id.edit_date_dialog_ok_btn://selected date 보내기
				sendDate();
				break;
			default:
				break;
			}
		}
	};
	
	// 이전달 버튼을 누른다면

	private Calendar getSubMonth(Calendar calendar) {
		// 표시달에서 -1 을 해준다.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));

		calendar.add(Calendar.MONTH, -1);
		return calendar;
	}
	// 다음달 버튼을 누른다면

	private Calendar getAddMonth(Calendar calendar) {
		// 표시달에서 +1 을 해준다.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));

		calendar.add(Calendar.MONTH, 1);
		return calendar;
	}
	
	// 이전년 버튼을 누른다면
	private Calendar getSubYear(Calendar calendar) {
		//표시년도에서 -1 년 해준다.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),1);
		// The day is pinned to 1 before the year moves, keeping the first-of-month state
		// setCalendar relies on.
		calendar.add(Calendar.YEAR,-1); 
		return calendar;
	}

	// 다음년 버튼을 누른다면	
	private Calendar getAddYear(Calendar calendar) {
		//표시년도에서 +1년 해준다.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),1);
		calendar.add(Calendar.YEAR,1); 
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
	
	private void setSelectMonth() {

		mThisMonthCalendar.set(Calendar.YEAR, sendYearValue);
		mThisMonthCalendar.set(Calendar.MONTH, sendMonthValue - 1);
		setCalendar(mThisMonthCalendar);
	}
	
	private int nowWeekValue = 0;

}
