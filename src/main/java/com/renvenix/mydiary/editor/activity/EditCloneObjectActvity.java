/*
 * Activity that renders a week or month calendar page into an SCanvasView and returns it as a
 * bitmap. After the canvas reports it is initialized, it reads the intent extras. It loads a
 * background drawable and position offsets from installed packages whose name starts with
 * searchPackageName. It then inserts the title and day numbers as text objects at fixed base
 * coordinates plus those offsets. Finally it returns getSCanvasBitmapData() under
 * "result_object_image" with RESULT_OK and finishes. The offset fields and calendarImage are
 * filled by getResourceArray and read by weekProcess and monthProcess in that order.
 */
package com.renvenix.mydiary.editor.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.samsung.samm.common.SObjectImage;
import com.samsung.samm.common.SObjectText;
import com.samsung.spensdk.SCanvasView;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;

import java.util.List;
import java.util.Locale;

/**[Edit] Clone Write 
 * */


public class EditCloneObjectActvity extends BaseActivity{

	//[s] Field
	private SCanvasView mSCanvas;	
	// Coordinates of the text at week calendar
	float START_WEEK_TEXT_CONTROL_POINT_LEFT = 0;
	/**
	 * All offsets stay 0 unless a matching package supplies the dimen values, and each is added to
	 * a hard-coded base coordinate.
	 */
	float START_WEEK_TEXT_CONTROL_POINT_TOP = 0;
	float START_WEEK_TITLE_TEXT_CONTROL_POINT_LEFT = 0;
	float START_WEEK_TITLE_TEXT_CONTROL_POINT_TOP = 0;
	
	// Coordinates of the text at month calendar
	float START_MONTH_TEXT_CONTROL_POINT_LEFT = 0;
	float START_MONTH_TEXT_CONTROL_POINT_TOP = 0;
	float START_MONTH_TITLE_TEXT_CONTROL_POINT_LEFT = 0;
	float START_MONTH_TITLE_TEXT_CONTROL_POINT_TOP= 0;
	
	/**
	 * This is matched as a prefix, so every installed package whose name starts with it is
	 * searched.
	 */
	private String searchPackageName = "com.renvenix.mydiary";
	private String[] weekStrStr = null;
	private String[][] monthStrArray = null;
	private String titleDate = null;
	/**
	 * monthProcess reads 42 entries from this array, one per grid cell, in row-major order.
	 */
	boolean[] isMonthArray = null;
	private Bitmap calendarImage = null;
	
	// Calendar text color
	int titleTextColor = 0xFF464646;
	/**
	 * monthProcess overwrites this field cell by cell, so it does not keep its initial gray after
	 * a month is drawn.
	 */
	int textColor = 0xFF646464;
		
	//[e] Field
	
	//[s] Constructor
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init() can find the canvas view.
		setContentView(R.layout.edit_clone_object_activity);
		
		init();
	}
	//[e] Constructor
	
	
	
	//[s] Method
	private void init() {
		mSCanvas = (SCanvasView) findViewById(R.id.edit_clone_canvas_view);

		// Drawing is deferred until the canvas reports it is ready, because objects can only be
		// inserted into an initialized canvas.
		mSCanvas.setSCanvasInitializeListener(new SCanvasInitializeListener() {
			
			@Override
			public void onInitialized() {
				Intent intent = getIntent();
				int monthItemPosition = intent.getIntExtra("month_image_position", 0);
				String[] monthIntArray = intent.getStringArrayExtra("month_string_array");
				titleDate = intent.getStringExtra("title_date");
				int weekItemPosition = intent.getIntExtra("week_image_position", 0);	
				int[] weekIntArray = intent.getIntArrayExtra("week_int_array");
				String showType = intent.getStringExtra("show_type");
				isMonthArray = intent.getBooleanArrayExtra("is_month_array");
				
				// A show_type other than "W" or "M" draws nothing, yet the blank canvas bitmap is
				// still returned with RESULT_OK.
				if("W".equals(showType))
				{
					weekProcess(weekIntArray, weekItemPosition);
				}
				else if("M".equals(showType))
				{
					monthProcess(monthIntArray, monthItemPosition);
				}
				Intent i = new Intent();
				i.putExtra("result_object_image", mSCanvas.getSCanvasBitmapData());
				setResult(RESULT_OK, i);
				
				finish();
			}
		});
	}
	
	/**
	 * Bitmap to insert image in Canvas
	 * 
	 * @param imageLeft Image left position in Canvas
	 * @param imageTop Image top position in Canvas
	 * @param bitmap Image bitmap for insert in Canvas
	 */
	private void setSObjectImage(float imageLeft, float imageTop, Bitmap bitmap) {
		// A null bitmap inserts nothing. Otherwise the rectangle matches the bitmap's own size,
		// e.g. a 720x1000 bitmap at (0, 0) fills (0, 0, 720, 1000).
		if (bitmap != null) {
			SObjectImage sObjectImage = new SObjectImage();
			sObjectImage.setImageBitmap(bitmap);
			sObjectImage.setRect(new RectF(imageLeft, imageTop, imageLeft + bitmap.getWidth(), imageTop + bitmap.getHeight() ));
			mSCanvas.insertSAMMImage(sObjectImage, false);
		}
	}
	
	/**
	 * Get Control-Position from each calendar Resources-Folder
	 */
	@SuppressWarnings({ "static-access", "deprecation" })
	private void getResourceArray(String itemsInfo, String itemName, int itemPosition) {

		// Each matching package overwrites the offsets and calendarImage, so the last match in
		// list order wins. The drawable name is itemName plus position + 1, e.g. "week_res_item_"
		// with position 2 gives "week_res_item_3".
		List<ApplicationInfo>listAppcations = getPackageManager().getInstalledApplications(0);
		int applicattionCount = listAppcations.size();
		for (int i = 0; i < applicattionCount; i++) {
			try {
				if (listAppcations.get(i).packageName.startsWith(searchPackageName)) {
					Resources clickResources = getPackageManager().getResourcesForApplication(listAppcations.get(i).packageName);
					
					if ("week_items_info".equals(itemsInfo)) {
						float startLeft = clickResources.getDimension(clickResources.getIdentifier("wo_left_position", "dimen", listAppcations.get(i).packageName));
						float startTop = clickResources.getDimension(clickResources.getIdentifier("wo_top_position", "dimen", listAppcations.get(i).packageName));
						float startTitleTop = clickResources.getDimension(clickResources.getIdentifier("wo_title_top_position", "dimen", listAppcations.get(i).packageName));
						float startTitleLeft = clickResources.getDimension(clickResources.getIdentifier("wo_title_left_position", "dimen", listAppcations.get(i).packageName));
						START_WEEK_TEXT_CONTROL_POINT_LEFT = startLeft;
						START_WEEK_TEXT_CONTROL_POINT_TOP = startTop;
						START_WEEK_TITLE_TEXT_CONTROL_POINT_LEFT = startTitleLeft;
						START_WEEK_TITLE_TEXT_CONTROL_POINT_TOP = startTitleTop;
						
					} else if ("month_items_info".equals(itemsInfo)) {
						float startLeft01 = clickResources.getDimension(clickResources.getIdentifier("mo_left_position", "dimen", listAppcations.get(i).packageName));
						float startTop01 = clickResources.getDimension(clickResources.getIdentifier("mo_top_position", "dimen", listAppcations.get(i).packageName));
						float startTitleTop01 = clickResources.getDimension(clickResources.getIdentifier("mo_title_top_position", "dimen", listAppcations.get(i).packageName));
						float startTitleLeft01 = clickResources.getDimension(clickResources.getIdentifier("mo_title_left_position", "dimen", listAppcations.get(i).packageName));
						START_MONTH_TEXT_CONTROL_POINT_LEFT = startLeft01;
						START_MONTH_TEXT_CONTROL_POINT_TOP = startTop01;
						START_MONTH_TITLE_TEXT_CONTROL_POINT_LEFT = startTitleLeft01;
						START_MONTH_TITLE_TEXT_CONTROL_POINT_TOP = startTitleTop01;
						
					}
					
					BitmapDrawable clickBmt = (BitmapDrawable) clickResources.getDrawable(clickResources.getIdentifier(itemName + (itemPosition + 1), "drawable", listAppcations.get(i).packageName));
					calendarImage = clickBmt.getBitmap();
				}
				
			} catch (Exception e) { 
				// Any exception, such as a resource name that does not exist in a package, stops
				// the scan. Values assigned earlier in that iteration and in earlier matches are
				// kept.
				Logger.e(e.getMessage());
				// Stop searching after the first failure
				break;
			}
		}
	}
	
	/**
	 * Write text of the week
	 */
	public void weekProcess(int[] weekIntArray, int weekItemPosition) {
		
		/*
		 * Set Week-Calendar at Canvas 
		 */
		getResourceArray("week_items_info", "week_res_item_", weekItemPosition);
		// If no package matched, calendarImage is null and no background is inserted.
		setSObjectImage(0, 0, calendarImage);
		if (calendarImage != null) calendarImage.recycle();
		
		// Temp value
		float TEXT_WIDTH = 115;
		// With zero offsets, the day column starts at left 51 and top 174. Each box is 50 wide and
		// 50 high, and row i is moved down by i * 115.
		float START_TEXT_POINT_LEFT = 51 + START_WEEK_TEXT_CONTROL_POINT_LEFT;
		float START_TEXT_POINT_TOP = 174 + START_WEEK_TEXT_CONTROL_POINT_TOP;
		float START_TEXT_POINT_RIGHT = START_TEXT_POINT_LEFT + 50;
		float START_TEXT_POINT_BUTTOM = START_TEXT_POINT_TOP + 50;
		
		float START_TITLE_TEXT_POINT_LEFT = 240 + START_WEEK_TITLE_TEXT_CONTROL_POINT_LEFT;
		float START_TITLE_TEXT_POINT_TOP = 25 + START_WEEK_TITLE_TEXT_CONTROL_POINT_TOP;
		float START_TITLE_TEXT_POINT_RIGHT = START_TITLE_TEXT_POINT_LEFT + 700;
		float START_TITLE_TEXT_POINT_BUTTOM = START_TITLE_TEXT_POINT_TOP + 50;
		
		Locale locale = getResources().getConfiguration().locale; 
		// Outside Korea, the title moves 62 to the left, e.g. from 240 to 178 with a zero offset.
		if(!locale.getCountry().equals(Locale.KOREA.getCountry())) START_TITLE_TEXT_POINT_LEFT = START_TITLE_TEXT_POINT_LEFT - 62;
		setOnWriteText(titleDate, START_TITLE_TEXT_POINT_LEFT, START_TITLE_TEXT_POINT_TOP, START_TITLE_TEXT_POINT_RIGHT, START_TITLE_TEXT_POINT_BUTTOM, titleTextColor, (float) 11.0);
		
		/*
		 * Set Number of the Weeks
		 */ 
		weekStrStr = new String[weekIntArray.length];
		for(int i = 0; i < weekIntArray.length; i++)
		{
			// Integer division yields 0 for values -9 through 9, so 7 becomes "07" while 12 stays
			// "12".
			if(weekIntArray[i] / 10 == 0)
				weekStrStr[i] = "0"+ String.valueOf(weekIntArray[i]);
			else
				weekStrStr[i] = String.valueOf(weekIntArray[i]);					
		}								
		
		// Exactly seven entries are drawn, so weekIntArray needs at least 7 values. The first row
		// uses red 0xFFC40C10 and the rest use textColor.
		for(int i = 0; i < 7; i++) { 
			setOnWriteText(weekStrStr[i], START_TEXT_POINT_LEFT, START_TEXT_POINT_TOP + (i * TEXT_WIDTH), START_TEXT_POINT_RIGHT, START_TEXT_POINT_BUTTOM + (i *TEXT_WIDTH), i == 0 ? 0xFFC40C10 : textColor, (float) 7.0);
		}						
	}
	
	/**
	 * Write text of the month
	 */
	public void monthProcess(String[] monthIntArray , int monthItemPosition) {
		/*
		 * Set Month-Calendar at Canvas 
		 */
		getResourceArray("month_items_info", "month_res_item_", monthItemPosition);
		setSObjectImage(0, 0, calendarImage);
		if (calendarImage != null) calendarImage.recycle();
		
		// Temp value
		float TEXT_WIDTH = 103;
		float START_TEXT_POINT_LEFT = 10 + START_MONTH_TEXT_CONTROL_POINT_LEFT;
		float START_TEXT_POINT_TOP = 160 + START_MONTH_TEXT_CONTROL_POINT_TOP;
		float START_TEXT_POINT_RIGHT = START_TEXT_POINT_LEFT + 50;
		float START_TEXT_POINT_BUTTOM = START_TEXT_POINT_TOP + 50;
		
		float START_TITLE_TEXT_POINT_LEFT = 275 + START_MONTH_TITLE_TEXT_CONTROL_POINT_LEFT;
		float START_TITLE_TEXT_POINT_TOP = 30 + START_MONTH_TITLE_TEXT_CONTROL_POINT_TOP;
		float START_TITLE_TEXT_POINT_RIGHT = START_TITLE_TEXT_POINT_LEFT + 350;
		float START_TITLE_TEXT_POINT_BUTTOM = START_TITLE_TEXT_POINT_TOP + 50;
		
		setOnWriteText(titleDate, START_TITLE_TEXT_POINT_LEFT, START_TITLE_TEXT_POINT_TOP, START_TITLE_TEXT_POINT_RIGHT, START_TITLE_TEXT_POINT_BUTTOM, titleTextColor, (float) 11.0);
		
		/*
		 * Set Number of the Months
		 */
		monthStrArray = new String[6][7];
		// This fills a 6x7 grid from 42 strings in row-major order, e.g. monthIntArray[9] goes to
		// row 1, column 2.
		int tempCount = 0;
		for(int i = 0; i < 6; i++)
		{
			for(int j = 0; j < 7; j++)
			{										
				monthStrArray[i][j] = monthIntArray[tempCount];
				tempCount++;
			}
		}
		
		tempCount = 0;						
		for(int j = 0; j < 6; j++) {
			// isSavFlag is true only for column 0 of each row, giving that column red tones. Cells
			// whose isMonthArray entry is false get alpha 0x32, so they appear faded.
			boolean isSavFlag = true;
			for(int i = 0; i < 7; i++) {
				// Temp color
				if (!isMonthArray[tempCount] && isSavFlag) {
					textColor = 0x32B52428;
				} else if (!isMonthArray[tempCount] && !isSavFlag) {
					textColor = 0x32646464;
				} else if (isMonthArray[tempCount] && isSavFlag) {
					textColor = 0xFFC40C10;
				} else if (isMonthArray[tempCount] && !isSavFlag) {
					textColor = 0xFF646464;
				}
				// Columns step by 103 and rows by 131 (103 + 28). With zero offsets, row 2, column
				// 3 spans left 319 to 369 and top 422 to 472.
				setOnWriteText(monthStrArray[j][i], START_TEXT_POINT_LEFT + (i * TEXT_WIDTH), START_TEXT_POINT_TOP + ((TEXT_WIDTH + 28) * j), START_TEXT_POINT_RIGHT + (i * TEXT_WIDTH), START_TEXT_POINT_BUTTOM + ((TEXT_WIDTH + 28) * j), textColor, (float) 7.0);
				isSavFlag = false;
				tempCount++;							
			}
		}				
	}
	
	/**
	 * Set text of the each position method
	 */
	public void setOnWriteText(String textContent, float left, float top, float right, float bottm, int textColor, float textSize) 
	{
		// Builds a normal-style text object sized to the given rectangle and inserts it into the
		// canvas. Both process methods draw every title and number through this method.
		SObjectText sTextData = new SObjectText();
		sTextData.setColor(textColor);
		sTextData.setStyle(Typeface.NORMAL);
		sTextData.setSize(textSize);
		sTextData.setText(textContent);
			        				
		RectF textRect = new RectF();
		textRect.set(left, top, right, bottm);
		sTextData.setRect(textRect);
			        				
		mSCanvas.insertSAMMText(sTextData, false);
	}
	//[e] Method
}
