/*
 * Variant of the calendar day adapter used by the calendar object date dialog. It has no selector
 * option and no today highlight. getView sets the month background and text colour, lays the range
 * flags over them in the order center, left, right, and then applies the checked state. Recycled
 * cells are handled through a DayCellViewholder kept in the view tag.
 */
package com.renvenix.mydiary.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.editor.model.DateInfoModel;

import java.util.ArrayList;

/*
 * <PRE>

 * 캘린더 오브젝트 날짜 다이얼로그 썸네일 아답터
 * </PRE>
 */

public class EditDialogtObjectCalendarAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater = null;
    private ArrayList<DateInfoModel> dayList = null;
    private int resourcesID = 0;
    /** 이번 월색상 */
    private ColorStateList nowMonthColor = null;

    public EditDialogtObjectCalendarAdapter(Context context, int resourcesLo, ArrayList<DateInfoModel> dayList) {
        this.dayList = dayList;
        this.resourcesID = resourcesLo;
        this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context must be an Activity for this cast to succeed.
        nowMonthColor = ((Activity)context).getResources().getColorStateList(R.drawable.text_color_666666_ffffff_selector);
    }

    @Override
    public int getCount() {
        return dayList.size();
    }

    @Override
    public Object getItem(int positon) {
        return dayList.get(positon);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    /**
     * 선택여부
     */
    @Override
    public boolean isEnabled(int position) {
    	DateInfoModel dayValue = dayList.get(position);
    	// Only days of the shown month are enabled for taps.
    	return dayValue.isMonthValue();
    }

    public class DayCellViewholder {
        public LinearLayout backgroundLl;
        public TextView dayTv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final DayCellViewholder customEdtailViewholder;
        DateInfoModel dayValue = dayList.get(position);
        // Inflates a cell only when there is no recycled view. Otherwise it reuses the cached
        // holder.
        if (v == null) {
            v = layoutInflater.inflate(resourcesID, null);
            customEdtailViewholder = new DayCellViewholder();
            customEdtailViewholder.backgroundLl = (LinearLayout)v.findViewById(R.id.day_cell_layout);
            customEdtailViewholder.dayTv = (TextView)v.findViewById(R.id.day_cell_tv);
            v.setTag(customEdtailViewholder);
        } else {
            customEdtailViewholder = (DayCellViewholder)v.getTag();
        }
        if (dayValue != null) {
            customEdtailViewholder.dayTv.setText(dayValue.getDayValue());
			// The background is set in both branches, so a recycled cell never keeps a range or
			// month background from its previous day.
			if (dayValue.isMonthValue()) {
				customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.calendar_cel_btn);
				customEdtailViewholder.dayTv.setTextColor(nowMonthColor);
			} else {
				customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.calendar_cel_2_btn);
				customEdtailViewholder.dayTv.setTextColor(0xffd1d1d1);
			}
        }

        // The order here is center, left, right, so a right flag wins over left, and left wins
        // over center.
        if (dayList.get(position).isCenterValue()) {
         customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.week_center);
         customEdtailViewholder.dayTv.setTextColor(0xffd7d4e9);
        }
        if (dayList.get(position).isLeftValue()) {
           customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.week_left);
           customEdtailViewholder.dayTv.setTextColor(0xffd7d4e9);
        }
        if (dayList.get(position).isRightValue()) {
           customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.week_right);
           customEdtailViewholder.dayTv.setTextColor(0xffd7d4e9);
        }
        // Checked changes only the text: white and bold, over any range colour, while the
        // background stays as set above. Otherwise the typeface is reset to normal for recycled
        // bold cells.
        if (dayList.get(position).isCheckValue()) {
            customEdtailViewholder.dayTv.setTextColor(0xffffffff);
            customEdtailViewholder.dayTv.setTypeface(null,Typeface.BOLD);
        } else {
        	customEdtailViewholder.dayTv.setTypeface(null,Typeface.NORMAL);
        }
        return v;
    }

}
