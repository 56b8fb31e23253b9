/*
 * Builds the diary-creation screen: a title field, three tabbed ViewPagers for cover body, cover
 * head and font color, and a row of page-indicator dots under them. onCreateView wires the views
 * and tabs, fills the resource lists with setAdapterData, then calls init, which builds the
 * adapters and restores state from the activity's create-diary model. That model is shared: the
 * title watcher and the adapters write into it, and the activity also holds the full-size custom
 * cover bitmap. A custom cover comes from the plus dialog: camera (210) or gallery (211), then a
 * crop (209), whose output file becomes the activity's background bitmap and a resized preview
 * here. isLockExeption marks that one of these external screens has returned, so onResume can
 * clear the lock-exception preference saved before leaving.
 */
package com.renvenix.mydiary.diary.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.fragment.BaseFragment;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryCreateActivity;
import com.renvenix.mydiary.diary.adapter.DiaryCoverAdapter;
import com.renvenix.mydiary.diary.adapter.DiaryCoverFontAdapter;
import com.renvenix.mydiary.diary.adapter.DiaryCoverTopAdapter;
import com.renvenix.mydiary.editor.EtByteInputFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class DiaryCreateFragment extends BaseFragment {
	/**
	 * Preview of the chosen cover; its background is either a preset cover resource or the resized
	 * custom bitmap.
	 */
	private ImageView thumnailView = null; 
	private ImageView coverTopImg = null;
	private EditText titleEdit = null;
	
	/**
	 * Resource lists read by the adapters; they are filled in setAdapterData and passed by
	 * reference in init, so they must be filled first.
	 */
	private ArrayList<Integer> thumnailRes = new ArrayList<Integer>();
	private ArrayList<Integer> coverSelectRes = new ArrayList<Integer>();
	private ArrayList<Integer> coverTopRes = new ArrayList<Integer>();
	private ArrayList<Integer> thumnailTopRes = new ArrayList<Integer>();
	private ArrayList<Integer> coverRes = new ArrayList<Integer>();
	private ArrayList<Integer> colorArray = new ArrayList<Integer>();
	
	/**
	 * Resized copy owned by this fragment. It is recycled before every replacement and in
	 * onDestroyView; the full-size bitmap it comes from stays with the activity.
	 */
	private Bitmap resizeBitmap = null;
	
	/**
	 * Set when a camera, gallery or crop screen returns or fails; onResume then writes false to
	 * the lock-exception preference and resets this flag.
	 */
	boolean isLockExeption = false;
	
	/**
	 * File the camera writes to; it is also passed to getCropIntent, so it must still be set when
	 * request 210 returns.
	 */
	private Uri cameraImageUri = null;
	/**
	 * Destination of the crop output, read back as a file path when request 209 succeeds.
	 */
	private Uri cropCameraImageUri = null;
	private ViewPager coverPager = null;
	private ViewPager coverHeadPager = null;
	private ViewPager coverFontPager = null;
	
	/**
	 * Assigned in init, which runs before onCreateView returns the view, so the tab handlers can
	 * always call getCount on them.
	 */
	private DiaryCoverAdapter adapter = null;
	private DiaryCoverTopAdapter headAdapter = null;
	private DiaryCoverFontAdapter fontAdapter = null;
	private LinearLayout indicateLayout = null;
	
	/**
	 * Tab buttons; each handler keeps exactly one selected and shows only the matching pager.
	 */
	private ImageView coverBodyTabBtn = null;
	private ImageView coverHeadTabBtn = null;
	private ImageView coverFontTabBtn = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the layout params are set explicitly on the next lines.
		ViewGroup alertLayout = (ViewGroup) inflater.inflate(R.layout.diary_create_fragment, null);
	
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		alertLayout.setLayoutParams(llp);
		
		LinearLayout layout = (LinearLayout)alertLayout.findViewById(R.id.diary_create_fragment_top_layout);
		
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp1.setMargins(0, 17, 0, 0);
		
		layout.setLayoutParams(llp1);
		
		ImageView shadowImage = (ImageView)alertLayout.findViewById(R.id.diary_create_fragment_shadow_img);
		shadowImage.setVisibility(View.GONE);
		
		titleEdit = (EditText)alertLayout.findViewById(R.id.diary_create_fragment_subject);
		thumnailView = (ImageView)alertLayout.findViewById(R.id.diary_create_fragment_thumnail);
		
		coverPager = (ViewPager)alertLayout.findViewById(R.id.diary_create_fragment_cover_pager);
		
		indicateLayout = (LinearLayout)alertLayout.findViewById(R.id.diary_create_fragment_tab_indicate_layout);
		
		coverBodyTabBtn = (ImageView)alertLayout.findViewById(R.id.diary_create_fragment_tab_cover_body);
		coverHeadTabBtn = (ImageView)alertLayout.findViewById(R.id.diary_create_fragment_tab_cover_head);
		coverFontTabBtn = (ImageView)alertLayout.findViewById(R.id.diary_create_fragment_tab_cover_font);
		
		coverHeadPager = (ViewPager)alertLayout.findViewById(R.id.diary_create_fragment_cover_head_pager);
		coverFontPager = (ViewPager)alertLayout.findViewById(R.id.diary_create_fragment_cover_font_pager);
		
		coverTopImg= (ImageView)alertLayout.findViewById(R.id.diary_create_fragment_cover_tap_img);
		
		// The body tab starts selected to match init, which builds the first indicator from the
		// body adapter's count.
		coverBodyTabBtn.setSelected(true);
		coverHeadTabBtn.setSelected(false);
		coverFontTabBtn.setSelected(false);
		
		// Each tab handler rebuilds the dots from its own pager, e.g. a pager on page 2 with 5
		// pages draws five dots with the third highlighted, because the three pagers share one
		// indicator row.
		coverBodyTabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				coverBodyTabBtn.setSelected(true);
				coverHeadTabBtn.setSelected(false);
				coverFontTabBtn.setSelected(false);
				
				coverPager.setVisibility(View.VISIBLE);
				coverHeadPager.setVisibility(View.GONE);
				coverFontPager.setVisibility(View.GONE);
				
				
				setCoverPagerIndicate(coverPager.getCurrentItem(),adapter.getCount());
			}
		});
		coverHeadTabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				coverBodyTabBtn.setSelected(false);
				coverHeadTabBtn.setSelected(true);
				coverFontTabBtn.setSelected(false);
				
				coverPager.setVisibility(View.GONE);
				coverHeadPager.setVisibility(View.VISIBLE);
				coverFontPager.setVisibility(View.GONE);
				
				setCoverPagerIndicate(coverHeadPager.getCurrentItem(),headAdapter.getCount());
			}
		});
		coverFontTabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				coverBodyTabBtn.setSelected(false);
				coverHeadTabBtn.setSelected(false);
				coverFontTabBtn.setSelected(true);
				
				coverPager.setVisibility(View.GONE);
				coverHeadPager.setVisibility(View.GONE);
				coverFontPager.setVisibility(View.VISIBLE);
				
				setCoverPagerIndicate(coverFontPager.getCurrentItem(),fontAdapter.getCount());
			}
		});
		// The title is filtered by EtByteInputFilter with a limit of 50 and UTF-8 as the encoding.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new EtByteInputFilter(50, "UTF-8");
		titleEdit.setFilters(FilterArray);
		
		// Puts the cursor after any existing text.
		titleEdit.setSelection(titleEdit.getText().length());
		
		titleEdit.addTextChangedListener(new TextWatcher() 
		{
		  public void afterTextChanged(Editable s) {
		  }

		  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		  }

		  // Each edit copies the whole field into the model's title, so the model mirrors the
		  // field; the setText in init also passes through here.
		  public void onTextChanged(CharSequence s, int start, int before, int count) { 
			  ((DiaryCreateActivity)getActivity()).getCreateDiaryModel().setTitle(getSubject());
		  }
		  
		});
		
	
		// setAdapterData must come before init, since init hands these lists to the adapters.
		setAdapterData();
		init();	
		return alertLayout;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// One switch covers the three request codes started from plusOnClickListener and
		// getCropPicture; each path ends by setting isLockExeption unless it hands off to another
		// external screen.
		switch (requestCode) {
		// cropped image is ready
		case 209:
			// Only an OK crop replaces the cover; any other result code just sets the flag below.
			if(resultCode==DiaryCreateActivity.RESULT_OK){
				   Bitmap bitmap = ((DiaryCreateActivity)getActivity()).getBackgroundBitmap();
				   FileInputStream is = null;
				   try {
					   is = new FileInputStream(cropCameraImageUri.getPath());
					   if(bitmap != null){
						   bitmap.recycle();
					   }
					   ((DiaryCreateActivity)getActivity()).setBackgroundBitmap(BitmapFactory.decodeStream(is));
					   // The adapter receives the same bitmap instance that the activity now
					   // holds.
					   adapter.setBackgroundBitmap(((DiaryCreateActivity)getActivity()).getBackgroundBitmap());
				   } catch (FileNotFoundException e) {
					   e.printStackTrace();
					   isLockExeption = true;
					   break;
				   } 
				   try {
					   if (is != null) {
						   is.close();
					   }
				   } catch (IOException e) {
					   e.printStackTrace();
				   }
				   // The previous preview copy is recycled before a new one is made from the fresh
				   // background.
				   if(resizeBitmap != null){
					   resizeBitmap.recycle();
					   resizeBitmap = null;
				   }
				   resizeBitmap = DiaryListManager.getInstance().getBitmapResize(getActivity(), 2,((DiaryCreateActivity)getActivity()).getBackgroundBitmap());
				   thumnailView.setBackgroundDrawable(new BitmapDrawable(resizeBitmap));
				   
				   // Hides every preset-cover selection marker, since a custom photo is now the
				   // cover.
				   for(int i=0; i<adapter.coverSelectList.size();i++){
					   adapter.coverSelectList.get(i).setVisibility(View.GONE);
				   }
				   
				   ((DiaryCreateActivity)getActivity()).getCreateDiaryModel().setThumnailPath("");
				}
			// Reached for both OK and cancelled crops, so the preference is always reset on resume
			// after the crop screen.
			isLockExeption = true;
			break;
		// picture taken with the camera
		case 210:
		// picture picked from the gallery
		case 211:
		    if(resultCode==DiaryCreateActivity.RESULT_OK){
		    	// A successful camera or gallery result goes on to cropping; the flag stays unset
		    	// because another external screen is about to open.
		    	getCropPicture(data);
		    }else{
		    	// Cancelled: onResume clears the lock exception saved before leaving.
		    	isLockExeption = true;
		    }
			break;
		}
	}
	
	/**
	 * Fills the resource lists the adapters read, so it must run before init. coverRes,
	 * thumnailRes and coverSelectRes are parallel, 17 entries each: index i is the same cover at
	 * 408x477, 182x218 and 120x120.
	 */
	private void setAdapterData(){
		// Clearing first keeps the lists from growing if the view is created again for the same
		// fragment.
		thumnailRes.clear();
		thumnailTopRes.clear();
		coverRes.clear();
		colorArray.clear();
		coverSelectRes.clear();
		coverTopRes.clear();
		
		coverRes.add( R.drawable.cover_02_408x477 );	
		coverRes.add( R.drawable.cover_02_408x477 ); 
		coverRes.add( R.drawable.cover_03_408x477 ); 	
		coverRes.add( R.drawable.cover_04_408x477 ); 
		coverRes.add( R.drawable.cover_05_408x477 ); 	
		coverRes.add( R.drawable.cover_06_408x477 );		
		coverRes.add( R.drawable.cover_07_408x477 ); 	
		coverRes.add( R.drawable.cover_08_408x477 ); 	
		coverRes.add( R.drawable.cover_09_408x477 ); 	
		coverRes.add( R.drawable.cover_10_408x477 );	
		coverRes.add( R.drawable.cover_11_408x477);	
		coverRes.add( R.drawable.cover_12_408x477 ); 	
		coverRes.add( R.drawable.cover_13_408x477 ); 
		coverRes.add( R.drawable.cover_15_408x477 );
		coverRes.add( R.drawable.cover_16_408x477 );
		coverRes.add( R.drawable.cover_17_408x477 );
		coverRes.add( R.drawable.cover_18_408x477 );
		
		thumnailRes.add( R.drawable.cover_02_182x218 );	
		thumnailRes.add( R.drawable.cover_02_182x218 ); 
		thumnailRes.add( R.drawable.cover_03_182x218 ); 	
		thumnailRes.add( R.drawable.cover_04_182x218 ); 
		thumnailRes.add( R.drawable.cover_05_182x218 ); 	
		thumnailRes.add( R.drawable.cover_06_182x218 );		
		thumnailRes.add( R.drawable.cover_07_182x218 ); 	
		thumnailRes.add( R.drawable.cover_08_182x218 ); 	
		thumnailRes.add( R.drawable.cover_09_182x218 ); 	
		thumnailRes.add( R.drawable.cover_10_182x218 );	
		thumnailRes.add( R.drawable.cover_11_182x218);	
		thumnailRes.add( R.drawable.cover_12_182x218 ); 	
		thumnailRes.add( R.drawable.cover_13_182x218 ); 
		thumnailRes.add( R.drawable.cover_15_182x218 );
		thumnailRes.add( R.drawable.cover_16_182x218 );
		thumnailRes.add( R.drawable.cover_17_182x218 );
		thumnailRes.add( R.drawable.cover_18_182x218 );
		
		coverSelectRes.add( R.drawable.cover_02_120x120 );	
		coverSelectRes.add( R.drawable.cover_02_120x120 ); 
		coverSelectRes.add( R.drawable.cover_03_120x120 ); 	
		coverSelectRes.add( R.drawable.cover_04_120x120 ); 
		coverSelectRes.add( R.drawable.cover_05_120x120 ); 	
		coverSelectRes.add( R.drawable.cover_06_120x120 );		
		coverSelectRes.add( R.drawable.cover_07_120x120 ); 	
		coverSelectRes.add( R.drawable.cover_08_120x120 ); 	
		coverSelectRes.add( R.drawable.cover_09_120x120 ); 	
		coverSelectRes.add( R.drawable.cover_10_120x120 );	
		coverSelectRes.add( R.drawable.cover_11_120x120);	
		coverSelectRes.add( R.drawable.cover_12_120x120 ); 	
		coverSelectRes.add( R.drawable.cover_13_120x120 ); 
		coverSelectRes.add( R.drawable.cover_15_120x120 );
		coverSelectRes.add( R.drawable.cover_16_120x120 );
		coverSelectRes.add( R.drawable.cover_17_120x120 );
		coverSelectRes.add( R.drawable.cover_18_120x120 );
		
		// coverTopRes and thumnailTopRes hold 18 entries each and are parallel; both put their
		// number 1 resource at index 5, which keeps each head image paired with its top color.
		coverTopRes.add(R.drawable.stepthumb_2);
		coverTopRes.add(R.drawable.stepthumb_3);
		coverTopRes.add(R.drawable.stepthumb_4);
		coverTopRes.add(R.drawable.stepthumb_5);
		coverTopRes.add(R.drawable.stepthumb_6);
		coverTopRes.add(R.drawable.stepthumb_1);
		coverTopRes.add(R.drawable.stepthumb_7);
		coverTopRes.add(R.drawable.stepthumb_8);
		coverTopRes.add(R.drawable.stepthumb_9);
		coverTopRes.add(R.drawable.stepthumb_10);
		coverTopRes.add(R.drawable.stepthumb_11);
		coverTopRes.add(R.drawable.stepthumb_12);
		coverTopRes.add(R.drawable.stepthumb_13);
		coverTopRes.add(R.drawable.stepthumb_14);
		coverTopRes.add(R.drawable.stepthumb_15);
		coverTopRes.add(R.drawable.stepthumb_16);
		coverTopRes.add(R.drawable.stepthumb_17);
		coverTopRes.add(R.drawable.stepthumb_18);
		
		thumnailTopRes.add(R.drawable.cover_top_color_02);
		thumnailTopRes.add(R.drawable.cover_top_color_03);
		thumnailTopRes.add(R.drawable.cover_top_color_04);
		thumnailTopRes.add(R.drawable.cover_top_color_05);
		thumnailTopRes.add(R.drawable.cover_top_color_06);
		thumnailTopRes.add(R.drawable.cover_top_color_01);
		thumnailTopRes.add(R.drawable.cover_top_color_07);
		thumnailTopRes.add(R.drawable.cover_top_color_08);
		thumnailTopRes.add(R.drawable.cover_top_color_09);
		thumnailTopRes.add(R.drawable.cover_top_color_10);
		thumnailTopRes.add(R.drawable.cover_top_color_11);
		thumnailTopRes.add(R.drawable.cover_top_color_12);
		thumnailTopRes.add(R.drawable.cover_top_color_13);
		thumnailTopRes.add(R.drawable.cover_top_color_14);
		thumnailTopRes.add(R.drawable.cover_top_color_15);
		thumnailTopRes.add(R.drawable.cover_top_color_16);
		thumnailTopRes.add(R.drawable.cover_top_color_17);
		thumnailTopRes.add(R.drawable.cover_top_color_18);
		
		
		// 36 font colors as Android ARGB ints, all with alpha 0xff, so every color is opaque.
		colorArray.add(0xfffffac6);
		colorArray.add(0xffffef7a);
		colorArray.add(0xffffd02c);
		colorArray.add(0xffff992c);
		colorArray.add(0xffeb4d00);
		colorArray.add(0xffc00606);
		colorArray.add(0xffff5656);
		colorArray.add(0xffffa9b9);
		colorArray.add(0xfffdcabe);
		colorArray.add(0xffffe1ab);
		colorArray.add(0xffe5b256);
		colorArray.add(0xffb78143);
		colorArray.add(0xffa25228);
		colorArray.add(0xff5a240b);
		colorArray.add(0xff222222);
		colorArray.add(0xff999999);
		colorArray.add(0xffdddddd);
		colorArray.add(0xffffffff);
		colorArray.add(0xfff5ffcd);
		colorArray.add(0xffdcfc58);
		colorArray.add(0xffd9e021);
		colorArray.add(0xff9dc942);
		colorArray.add(0xff6c9c3e);
		colorArray.add(0xff256711);
		colorArray.add(0xff8ae9c8);
		colorArray.add(0xff1d798a);
		colorArray.add(0xff023e40);
		colorArray.add(0xffebffff);
		colorArray.add(0xffb1f7f7);
		colorArray.add(0xff0bc0e8);
		colorArray.add(0xff094e8a);
		colorArray.add(0xff2f1e6c);
		colorArray.add(0xff894db5);
		colorArray.add(0xffc054be);
		colorArray.add(0xffd7b8e9);
		colorArray.add(0xffe6e4ff);
		
	}
	/**
	 * Returns the field's current text; the title watcher uses it to update the model.
	 */
	public String getSubject(){
		return titleEdit.getText().toString();
	}
	
	
	/**
	 * Needs setAdapterData to have run and the activity's model to exist. All three adapters share
	 * that model and write the user's choices into it and into the target views passed here.
	 */
	private void init(){
		
		adapter = new DiaryCoverAdapter(getActivity(),thumnailRes,coverRes,coverSelectRes,((DiaryCreateActivity)getActivity()).getCreateDiaryModel(),thumnailView,plusOnClickListener);
		headAdapter = new DiaryCoverTopAdapter(getActivity(),thumnailTopRes,coverTopRes,((DiaryCreateActivity)getActivity()).getCreateDiaryModel(),coverTopImg);
		fontAdapter = new DiaryCoverFontAdapter(getActivity(),colorArray,((DiaryCreateActivity)getActivity()).getCreateDiaryModel(),titleEdit);
		
		coverPager.setAdapter(adapter);
		coverHeadPager.setAdapter(headAdapter);
		coverFontPager.setAdapter(fontAdapter);
		
		// The indicator starts on page 0 of the body pager, matching the initially selected tab.
		setCoverPagerIndicate(0,adapter.getCount());
		
	
		coverPager.setOnPageChangeListener(onPageChangeListener);
		coverHeadPager.setOnPageChangeListener(onPageChangeListener);
		coverFontPager.setOnPageChangeListener(onPageChangeListener);
	
		if(((DiaryCreateActivity)getActivity()).getCreateDiaryModel() != null){
			// Restores the saved title; this fires the title watcher, which writes the same text
			// back to the model.
			titleEdit.setText(((DiaryCreateActivity)getActivity()).getCreateDiaryModel().getTitle());
			// The head image is looked up in DiaryListManager's coverTopImage map, keyed by the
			// model's cover top path.
			coverTopImg.setBackgroundResource(DiaryListManager.getInstance().coverTopImage.get(((DiaryCreateActivity)getActivity()).getCreateDiaryModel().getCoverTopPath()));
		}
		
		// With a custom background the preview shows a resized copy; otherwise it shows the preset
		// cover found in diaryCoverImage by the model's file path, and the title gets focus with
		// the cursor at the end.
		if(((DiaryCreateActivity)getActivity()).getBackgroundBitmap() != null){
			
			if(resizeBitmap != null){
				resizeBitmap.recycle();
				resizeBitmap = null;
			}
			resizeBitmap = DiaryListManager.getInstance().getBitmapResize(getActivity(), 2,((DiaryCreateActivity)getActivity()).getBackgroundBitmap());
			thumnailView.setBackgroundDrawable(new BitmapDrawable(resizeBitmap));
		}else{
			thumnailView.setBackgroundResource(DiaryListManager.getInstance().diaryCoverImage.get(((DiaryCreateActivity)getActivity()).getCreateDiaryModel().getFilePath()));
			titleEdit.setSelection(titleEdit.getText().length());
			titleEdit.requestFocus();
		}
	
	}
	/**
	 * Rebuilds the dots: one per page with the page at position highlighted, so a count of 0
	 * leaves the row empty. It also reattaches the shared page listener to all three pagers.
	 */
	private void setCoverPagerIndicate(int position,int count){
		indicateLayout.removeAllViews();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 10, 0);
		
		// The same LayoutParams object is reused for every dot, giving each a 10-pixel right
		// margin.
		for(int i=0; i<count ; i++){
			ImageView img = new ImageView(getActivity());
			if(i == position){
				img.setImageResource(R.drawable.cover_rolling_s);
			}else{
				img.setImageResource(R.drawable.cover_rolling_d);
			}
			img.setLayoutParams(lp);
			indicateLayout.addView(img);
		}
		
		coverPager.setOnPageChangeListener(onPageChangeListener);
		coverHeadPager.setOnPageChangeListener(onPageChangeListener);
		coverFontPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	/**
	 * Updates the existing dots without recreating them; a position at or past the child count
	 * leaves every dot unhighlighted.
	 */
	private void setIndicateSelect(int position){
		for(int i=0; i< indicateLayout.getChildCount();i++){
			ImageView img = (ImageView)indicateLayout.getChildAt(i);
			if(i == position){
				img.setImageResource(R.drawable.cover_rolling_s);
			}else{
				img.setImageResource(R.drawable.cover_rolling_d);
			}
		}
	}
	
	/**
	 * One listener serves all three pagers, so a page change from any of them moves the highlight
	 * in the shared indicator row.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			setIndicateSelect(position);
		}	
	};

	

	/**
	 * Passed to DiaryCoverAdapter in init. It offers camera or gallery, telling them apart by
	 * comparing the chosen item's text with the same string resources.
	 */
	View.OnClickListener plusOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
		     final String[] items = {getString(R.string.common_18), getString(R.string.common_19)};
		     new AlertDialog.Builder(getActivity()).setTitle(R.string.paper_13).setItems(items, new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int which) {				    		              
		               // Saved as true before leaving the app for the picker; onResume writes
		               // false once isLockExeption is set on return.
		               SharedPreferencesUtil.saveLockExeption(getActivity(), true);	        
		               if( items[which].equals(getString(R.string.common_18))){
		 	               File dir = new File(Constants.SAVE_SAMM_DIR_TEMP); 
		 	               // Creates the temporary folder on demand so the camera has a place to
		 	               // write.
		 	               if(!dir.exists()) 
		 	            	dir.mkdirs(); 

		 	              
		 	               // The file name uses the current milliseconds, giving each capture its
		 	               // own temporary file.
		 	               String url ="tmp_" + String.valueOf(System.currentTimeMillis())+ ".jpg";
		 	               File cameraImageFile = new File(Constants.SAVE_SAMM_DIR_TEMP, url);
		 	               
		 	               cameraImageUri = Uri.fromFile(cameraImageFile);
		 	                    
		 	        	   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		 	        	   // With EXTRA_OUTPUT the camera writes the full image to cameraImageUri;
		 	        	   // the result then goes to onActivityResult as 210.
		 	        	   intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		 	        	   startActivityForResult(intent, 210);
		               } else if ( items[which].equals(getString(R.string.common_19))) {	    
		            	   // Gallery pick; the chosen image's uri comes back in the result data
		            	   // under 211.
		            	   Intent intent = new Intent(Intent.ACTION_PICK);
				    	   intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
				    	   intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				    	   startActivityForResult(intent, 211);			    		            		
		               }
		          }
		     }).show();
		}
	};
	
	/**
	 * Builds the crop intent from the camera or gallery result together with cameraImageUri, and
	 * points its output at a new uri from DiaryListManager. The crop result arrives as 209.
	 */
	private void getCropPicture(Intent data){
		try{
			Intent intent = DiaryListManager.getInstance().getCropIntent(getActivity(), data, cameraImageUri);
			cropCameraImageUri = DiaryListManager.getInstance().getImageUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropCameraImageUri);				
		   	startActivityForResult(intent, 209);
		}catch(Exception e){
			Logger.e(e.getMessage());
			Toast.makeText(getActivity(), getString(R.string.editor_87), Toast.LENGTH_SHORT).show();	
			isLockExeption = true;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(resizeBitmap != null){
			resizeBitmap.recycle();
			resizeBitmap = null;
		}
		InputMethodManager immHide = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		immHide.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
	}
	@Override
	public void onResume() {
		super.onResume();
		if (isLockExeption) {
			SharedPreferencesUtil.saveLockExeption(getActivity().getApplicationContext(), false);
			isLockExeption = false;
 	    }
	}
}
