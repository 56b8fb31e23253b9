/*
 * Caches one diary list row's child views: DiaryListAdapter fills them once when it inflates the
 * row and reuses them through the row's tag.
 */
package com.renvenix.mydiary.diary.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.drop.DropHolder;

public class DiaryHolder extends DropHolder	{
	ImageView thumb = null;
	TextView title = null;
	TextView titlebottom = null;
	ImageView setImg = null;
	ImageView sel = null;
	CheckBox check = null;
	LinearLayout thumbBack = null;
	ImageView bottom = null;	
	LinearLayout topLayout = null;
	View spaceView = null;
}
