package com.renvenix.mydiary.editor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.editor.EDProgressDialog;
import com.renvenix.mydiary.editor.StikerDropView;
import com.renvenix.mydiary.editor.adapter.DoubleLinePagerAdpater;
import com.renvenix.mydiary.editor.adapter.SingleLinePagerAdapter;
import com.renvenix.mydiary.editor.interfaces.OnProgressProcessListener;
import com.renvenix.mydiary.editor.model.StikerDropModel;
import com.samsung.spensdk.SCanvasView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor screen around an SCanvasView. Backgrounds, stickers, templates and month or week objects
 * are each shown in a ViewPager with a row of dot indicators. Bundled items come from installed
 * packages whose name starts with searchPackageName.
 */
public class EditSCanvasActivity extends BaseActivity {
	private SCanvasView sCanvasView;
	
	//Common
	private View editObjectLayout;
	private View editBgTemplateLayout;
	
	
	//BG Property
	private LinearLayout editBgLayout;
	private ViewPager editBgVp;
	private LinearLayout editBgIndicator;
	private SingleLinePagerAdapter bgPagerAdapter;
	private LinearLayout[] bgCategoryItem;
	private LinearLayout mIndicateLayout;
	private LinearLayout editBgCatergoryLayout;
	private FrameLayout editBgShopBtn;
	private int nowBgCategoryPosition;
	private int nowBgPosition;
	private ArrayList<String> bgItemsName;
	private String bgItemFilterWord;

	//Sticker Property
	private LinearLayout editStikerLayout;
	private ViewPager editStikerVp;
	private DoubleLinePagerAdpater stikerPagerAdpater;
	private LinearLayout editStikerIndicator;
	private ImageView[] stikerItem;
	private ArrayList<Bitmap> stItemsArray;
	private int stikerIdLength;
	private int categoryLength;

	private int nowStikerPosition;
	private int inScanvasStikerPosition;

	private boolean stikerDropFrag = false;
	private boolean isStickerLongClick = false;	
	
	//Template Property
	private LinearLayout editTemplateLayout;
	private ViewPager editTemplateViewPager;
	private SingleLinePagerAdapter templatePagerAdapter;
	private LinearLayout editTemplateIndicator;

	//Month
	private LinearLayout editMonthObjectLayout;
	private ViewPager editMonthViewPaper;
	private SingleLinePagerAdapter monthPagerAdapter;
	private LinearLayout editMonthIndicator;

	//Week
	private LinearLayout editWeekObjectLayout;
	private ViewPager editWeekViewPaper;
	private SingleLinePagerAdapter weekPagerAdapter;
	private LinearLayout editWeekIndicator;
	
	private String searchPackageName;

	private File stikerItemFolder;

	private boolean isHistoryChange;
	private Menu menu;

	View.OnClickListener onBgCategoryClickListener;
	ViewPager.OnPageChangeListener onPageChangeListener;
	View.OnClickListener onBtnClickListener;
	
	/**
	 * Clears the old strip first so repeated calls don't stack duplicate items. The selected
	 * category draws its bar on the previous item, or on edit_license_bar_first for the first one.
	 * The last item's bar shows only while it is selected.
	 */
	private void setBgCategory() {
		if(editBgCatergoryLayout != null){
			editBgCatergoryLayout.removeAllViews();
		}
		editBgCatergoryLayout = (LinearLayout)findViewById(R.id.edit_bg_category_layout);
		editBgShopBtn = (FrameLayout)findViewById(R.id.edit_bg_shop_btn);
		editBgShopBtn.setOnClickListener(onBtnClickListener);
		String[] categoryArray = getResources().getStringArray(R.array.editor_item_category);
		categoryLength = categoryArray.length;
		bgCategoryItem = new LinearLayout[categoryLength];

		// Fixed 14x14 spacer before the first category; a 7x7 spacer closes the strip at the end.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(14, 14);
		LinearLayout categoryleftRight = new LinearLayout(this);
		categoryleftRight.setLayoutParams(llp);
		editBgCatergoryLayout.addView(categoryleftRight);

		for (int i = 0; i < categoryLength;i++){
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			bgCategoryItem[i] = (LinearLayout)inflater.inflate(R.layout.edit_category_item_layout, null);
			bgCategoryItem[i].setOnClickListener(onBgCategoryClickListener);
			TextView bgTv = (TextView)bgCategoryItem[i].findViewById(R.id.edit_category_item_tv);
			bgTv.setText(categoryArray[i]);

			if(i == 0){
				bgCategoryItem[i].findViewById(R.id.edit_license_bar_first).setVisibility(View.VISIBLE);
				bgCategoryItem[i].findViewById(R.id.edit_license_bar_first).setBackgroundDrawable(null);
			}

			if(i == nowBgCategoryPosition){
				if(i>0){
					bgCategoryItem[i-1].findViewById(R.id.edit_license_bar_layout).setBackgroundResource(R.drawable.store_menu_s_01);
				}else{
					bgCategoryItem[i].findViewById(R.id.edit_license_bar_first).setVisibility(View.VISIBLE);
					bgCategoryItem[i].findViewById(R.id.edit_license_bar_first).setBackgroundResource(R.drawable.store_menu_s_01);

				}
				bgCategoryItem[i].findViewById(R.id.edit_category_item_inside_layout).setBackgroundResource(R.drawable.store_menu_s_02);
				bgCategoryItem[i].findViewById(R.id.edit_license_bar_layout).setBackgroundResource(R.drawable.store_menu_s_03);
			}

			bgCategoryItem[i].findViewById(R.id.edit_license_bar_layout).setVisibility(View.VISIBLE);
			if(i == (categoryLength-1)){
				if(i == nowBgCategoryPosition){
					bgCategoryItem[i].findViewById(R.id.edit_license_bar_layout).setBackgroundResource(R.drawable.store_menu_s_03);
				}else{
					bgCategoryItem[i].findViewById(R.id.edit_license_bar_layout).setVisibility(View.INVISIBLE);
				}
			}
			editBgCatergoryLayout.addView(bgCategoryItem[i]);
		}

		llp = new LinearLayout.LayoutParams(7, 7);
		LinearLayout categoryRight = new LinearLayout(this);
		categoryRight.setLayoutParams(llp);
		editBgCatergoryLayout.addView(categoryRight);
	}

	/**
	 * Only one indicator row is tracked in mIndicateLayout. When the sticker and month or week
	 * layouts are both visible, the month or week row is set last and wins.
	 */
	private void setItemIndicates() {
		if(editBgTemplateLayout.getVisibility() == View.VISIBLE){
			if(editBgLayout.getVisibility() == View.VISIBLE){
				setItemIndicate(editBgIndicator, editBgVp, bgPagerAdapter);
				setIndicateSelect(editBgVp.getCurrentItem());
			}else if(editTemplateLayout.getVisibility() == View.VISIBLE){
				setItemIndicate(editTemplateIndicator, editTemplateViewPager, templatePagerAdapter);
				setIndicateSelect(editTemplateViewPager.getCurrentItem());
			}
		}else if(editObjectLayout.getVisibility() == View.VISIBLE){

			if(editStikerLayout != null && editStikerLayout.getVisibility() == View.VISIBLE){
				setItemIndicate(editStikerIndicator, editStikerVp, stikerPagerAdpater);
				setIndicateSelect(editStikerVp.getCurrentItem());
			}

			if(editMonthObjectLayout != null && editMonthObjectLayout.getVisibility() == View.VISIBLE){
				setItemIndicate(editMonthIndicator, editMonthViewPaper, monthPagerAdapter);
				setIndicateSelect(editMonthViewPaper.getCurrentItem());
			}else if(editWeekObjectLayout != null && editWeekObjectLayout.getVisibility() == View.VISIBLE){
				setItemIndicate(editWeekIndicator, editWeekViewPaper, weekPagerAdapter);
				setIndicateSelect(editWeekViewPaper.getCurrentItem());
			}
		}
	}

	/**
	 * One dot per adapter page, with the first dot selected. This replaces the pager's page-change
	 * listener on every call.
	 */
	private void setItemIndicate(LinearLayout indicateLayout, ViewPager vp,PagerAdapter adapter) {
		mIndicateLayout = indicateLayout;
		mIndicateLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView imageView = new ImageView(this);
			android.widget.LinearLayout.LayoutParams imageviewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageviewLP.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(imageviewLP);
			if(i == 0){
				imageView.setImageResource(R.drawable.cover_rolling_s);
			}else{
				imageView.setImageResource(R.drawable.cover_rolling_d);
			}
			mIndicateLayout.addView(imageView);
		}
		vp.setOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * A position outside the dot range leaves every dot unselected.
	 */
	private void setIndicateSelect(int position) {
		if(mIndicateLayout != null){
			for(int i = 0; i < mIndicateLayout.getChildCount(); i++) {
				ImageView imageView = (ImageView)mIndicateLayout.getChildAt(i);
				if(i == position) {
					imageView.setImageResource(R.drawable.cover_rolling_s);
				} else {
					imageView.setImageResource(R.drawable.cover_rolling_d);
				}
			}
		}
	}
	
	//Common Resource method
	private ArrayList<Bitmap> getStikerBgResourceArray(String itemListArrayId, String itemName, ArrayList<Bitmap> bitmapArray, String str){
		List<ApplicationInfo> list = getPackageManager().getInstalledApplications(0);
		int applicattionCount = list.size();
		for(int z = 0; z < applicattionCount; z++) {
			try{
				if(list.get(z).packageName.startsWith(searchPackageName)) {
					Resources res = getPackageManager().getResourcesForApplication(list.get(z).packageName);
					String[] imageArray = res.getStringArray(res.getIdentifier(itemListArrayId, "array", list.get(z).packageName));
					ArrayList<String> tempArray = new ArrayList<String>();
					for (int i = 0; i < imageArray.length; i++) {
						if(imageArray[i].startsWith(itemName)){
							tempArray.add(imageArray[i]);
						}
					}
					if("bg".equals(str)){
						bgItemsName = tempArray;
					}
					for (int q = 0; q < tempArray.size(); q++) {
						BitmapDrawable imageDrawable = (BitmapDrawable) res.getDrawable(res.getIdentifier(tempArray.get(q), "drawable", list.get(z).packageName));
						bitmapArray.add(imageDrawable.getBitmap());
					}
				}
			}catch (Exception e) {
				Logger.e(e.getMessage());
				break;
			}
		}
		return bitmapArray;
	}
	
	/**
	 * The item count is read as a string resource, and drawables are named itemName plus 1..count.
	 * For example, count "3" loads itemName1, itemName2 and itemName3. A non-numeric count throws
	 * and ends the scan.
	 */
	private ArrayList<Bitmap> getResourceArray(String itemsInfo, String itemName, ArrayList<Bitmap> bitmapArray){
		List<ApplicationInfo> list = getPackageManager().getInstalledApplications(0);
		int applicattionCount = list.size();
		for(int z = 0; z < applicattionCount; z++) {
			try{
				if(list.get(z).packageName.startsWith(searchPackageName)) {
					Resources res = getPackageManager().getResourcesForApplication(list.get(z).packageName);
					String imageCountStr = res.getString(res.getIdentifier(itemsInfo, "string", list.get(z).packageName));
					int imageCount = Integer.valueOf(imageCountStr);
					BitmapDrawable imageDrawable = null;
					for (int w = 0; w < imageCount; w++) {
						imageDrawable = (BitmapDrawable) res.getDrawable(res.getIdentifier(itemName + (w+1), "drawable", list.get(z).packageName));
						bitmapArray.add(imageDrawable.getBitmap());
					}
				}
			}catch (Exception e) {
				Logger.e(e.getMessage());
				break;
			}
		}
		return bitmapArray;
	}
	
	/**
	 * Picks entry nowBgPosition among the names starting with "bg_res_item" + bgItemFilterWord.
	 * Returns bm unchanged when no package matches or the lookup throws, including when the index
	 * is out of range.
	 */
	private Bitmap getResourceBackgroundBitmap(Bitmap bm){
		List<ApplicationInfo> list = getPackageManager().getInstalledApplications(0);
		int applicattionCount = list.size();
		for(int z = 0; z < applicattionCount; z++) {
			try{
				if(list.get(z).packageName.startsWith(searchPackageName)) {
					Resources res = getPackageManager().getResourcesForApplication(list.get(z).packageName);
					String[] imageArray = res.getStringArray(res.getIdentifier("bg_res_array", "array", list.get(z).packageName));
					ArrayList<String> bgResArray = new ArrayList<String>();
					for (int i = 0; i < imageArray.length; i++) {
						if(imageArray[i].startsWith("bg_res_item"+bgItemFilterWord)){
							bgResArray.add(imageArray[i]);
							
						}
					}
					// The canvas tag is set before the drawable is looked up.
					addSCanvasTag(bgResArray.get(nowBgPosition));
					BitmapDrawable imageDrawable = (BitmapDrawable) res.getDrawable(res.getIdentifier(bgResArray.get(nowBgPosition), "drawable", list.get(z).packageName));
					bm = imageDrawable.getBitmap();
				}
			}catch (Exception e) {
				Logger.e(e.getMessage());
				break;
			}
		}
		return bm;
	}
	
	/**
	 * Only the first tag is read. Returns "" when the canvas has no tags.
	 */
	private String getSCanvasTag(){
		String str = "";
		if(sCanvasView.getTags() != null){
			str = sCanvasView.getTags()[0];
		}
		return str;
	}
	
	/**
	 * Removes only the first existing tag before adding the new one. A "bg_res" prefix (6 chars)
	 * becomes "bg", so "bg_res_item_x" is stored as "bg_item_x".
	 */
	private void addSCanvasTag(String tagStr){
		if(sCanvasView.getTags() != null){
			String str = sCanvasView.getTags()[0];
			sCanvasView.removeTag(str);
		}
		String s = tagStr;
		if(tagStr.startsWith("bg_res")){
			s = "bg" + tagStr.substring(6, tagStr.length());
		}
		sCanvasView.addTag(s);
	}

	//Stiker
	private void initStikerLayout(String itemFilterWord) {
		String ifw = "";
		String s = "_";
		if(itemFilterWord != null && !"".equals(itemFilterWord)){
			String str = itemFilterWord.substring(0, 1);
			String str2 = itemFilterWord.substring(1, itemFilterWord.length());
			str = str.toUpperCase();
			ifw = str + str2 + "_";
			s = "_" + itemFilterWord + "_";
			}
		editStikerLayout = (LinearLayout)findViewById(R.id.edit_stiker_layout);
		editStikerVp = (ViewPager)findViewById(R.id.edit_stiker_vp);
		editStikerIndicator = (LinearLayout)findViewById(R.id.edit_stiker_indicator_layout);
		final StikerDropView stikerDropView = (StikerDropView)findViewById(R.id.stiker_drop_view);
		final StikerDropModel stikerDropModel = new StikerDropModel();
		final LinearLayout stikerTopLayout = (LinearLayout)findViewById(R.id.stiker_top_layout);

		stItemsArray = new ArrayList<Bitmap>();
		// Bundled bitmaps come first and downloaded ones after, so a pager position indexes
		// stItemsArray in that order.
		stItemsArray = getStikerBgResourceArray("st_item_array", "st_item"+s, stItemsArray, "st");
		stikerIdLength = stItemsArray.size();
		String[] tempStikerItems = stikerItemFolder.list();
		ArrayList<String> downStikerItems = new ArrayList<String>();
		for (int z = 0; z < tempStikerItems.length; z++) {
			if(tempStikerItems[z].startsWith("Sticker_"+ifw)){
				downStikerItems.add(tempStikerItems[z]);
			}
		}

		if(downStikerItems.size() != 0){
			for(int i = 0; i < downStikerItems.size(); i++){
				// Names are listed from stikerItemFolder but decoded from
				// Constants.SAVE_SAMM_DIR_STIKER_ITEM, so both must refer to the same directory.
				stItemsArray.add(BitmapFactory.decodeFile(Constants.SAVE_SAMM_DIR_STIKER_ITEM + "/" + downStikerItems.get(i)));
			}
			stikerIdLength += downStikerItems.size();
		}
		// One ImageView per bitmap, at the same index as in stItemsArray.
		stikerItem = new ImageView[stikerIdLength];
		for(int x=0; x<stikerIdLength; x++) {
			stikerItem[x] = new ImageView(this);
			Drawable d = new BitmapDrawable(stItemsArray.get(x));
			stikerItem[x].setImageDrawable(d);
		}

		// Starts a drag preview of the pressed sticker. The drop view is placed half the item
		// width to the left of it, and half its height below the top layout plus the row offset.
		DoubleLinePagerAdpater.OnItemLongClickListener onItemLongClickListener = new DoubleLinePagerAdpater.OnItemLongClickListener() {
			@Override
			public boolean onLongClick(final View v, final int position){
				isStickerLongClick = true;
				isHistoryChange = true;
				final ViewGroup parentView = (ViewGroup)v.getParent();
				stikerDropView.setVisibility(View.VISIBLE);
				stikerDropModel.setBitmap(stItemsArray.get(position));
				stikerDropModel.setEnable(true);
				stikerDropModel.setX(v.getX()-(v.getWidth()/2));
				stikerDropModel.setY(stikerTopLayout.getY() + parentView.getY() + (v.getHeight()/2));
				stikerDropView.setStikerDropModel(stikerDropModel);
				// Keeps the pager from taking the gesture as a page swipe while dragging.
				parentView.requestDisallowInterceptTouchEvent(true);
				// The listener stays on the item after the drag ends. Later touches only act while
				// the drop view is visible.
				v.setOnTouchListener(new View.OnTouchListener() {
					float downX = 0;
					float downY = 0;
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						ViewGroup parentView = (ViewGroup)v.getParent();
						if(stikerDropView.getVisibility() == View.VISIBLE){
							float x = 0;
							switch(event.getAction()){
							case MotionEvent.ACTION_DOWN:
								stikerDropFrag = true;
								return false;
								
							case MotionEvent.ACTION_MOVE:
								// The drag origin is captured on the first move rather than on
								// down. Zero in both fields means it has not been captured yet.
								if(downX == 0 && downY == 0){
									downX = event.getX();
									downY = event.getY();	
								}
								// The preview follows the finger's distance from that origin,
								// added to the start position.
								x = v.getX()-(v.getWidth()/2) + (event.getX() - downX);
								stikerDropModel.setX(x);
								stikerDropModel.setY(stikerTopLayout.getY() + parentView.getY() + (event.getY() - downY) + (v.getHeight()/2));
								stikerDropView.invalidate();
								break;
								
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								parentView.requestDisallowInterceptTouchEvent(true);
								stikerDropModel.clear();
								
								// The drop uses the same formula as the last move, so the sticker
								// lands where the preview was drawn.
								x = v.getX()-(v.getWidth()/2) + (event.getX() - downX);
								setSObjectImage(x,  stikerTopLayout.getY() + parentView.getY() + (event.getY() - downY) + (v.getHeight()/2), stikerDropModel.getBitmap(), false);
								stikerDropView.setVisibility(View.GONE);
								// Reset so the next drag captures a fresh origin.
								downX = 0.0f;
								downY = 0.0f;
								break;
							}
						}else{
							event.getAction();
						}

						switch(event.getAction()){
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							// Clears the long-click flag 500 ms after release so the click that
							// follows the release does not also add a sticker.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try{
										Thread.sleep(500);
									}catch(Exception e){}
									isStickerLongClick = false;
								}
							}).start();
							break;
						}
						return false;
					}
				});
				return false;
			}
		};

		DoubleLinePagerAdpater.OnItemClickListener onItemClickListener = new DoubleLinePagerAdpater.OnItemClickListener() {
			@Override
			public void onClick(View v, final int position) {

				// Ignores positions past the sticker views, such as empty cells on a page.
				if(position < stikerItem.length){

					if(!isStickerLongClick && !stikerDropFrag){
						nowStikerPosition = position;
						// Cycles 1..9 and then 0, so successive taps stagger the placement. For
						// example, a value of 3 places the sticker at (220, 420), and the 10th tap
						// returns to (100, 300).
						inScanvasStikerPosition++;
						if(inScanvasStikerPosition % 10 == 0){
							inScanvasStikerPosition = 0;
						}
						new EDProgressDialog(false, ProgressDialog.show(EditSCanvasActivity.this, "", getResources().getString(R.string.editor_12)), 5, new OnProgressProcessListener() {
							
							@Override
							public void process() {
								setSObjectImage(inScanvasStikerPosition * 40 + 100, inScanvasStikerPosition * 40 + 300, stItemsArray.get(nowStikerPosition),false);
							}
						});
						if(menu != null){
							// Enables menu item 1 once a sticker has been added.
							menu.getItem(1).setEnabled(true);
						}
					}
				}
			}
		};
		//DoubleLine Sticker
		stikerPagerAdpater = new DoubleLinePagerAdpater(this, stikerItem, stItemsArray, onItemClickListener, onItemLongClickListener);
		editStikerVp.setAdapter(stikerPagerAdpater);
		editStikerVp.invalidate();
		setStikerCategory();
	}
}
