/*
 * BaseAdapter that draws a list of DateInfoModel entries as day cells for the custom calendar
 * dialog. Cell views are recycled, and their child views are cached in a DayCellViewholder stored
 * as the view's tag. getView styles each cell in layers: month membership, then the today
 * highlight, then the left, right and center range backgrounds, then the checked state. Each later
 * layer overrides what an earlier one set. isEnabled lets only days of the shown month be tapped.
 * useSelector decides whether the day text keeps its layout background.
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

 * 커스텀 캘린더 다이얼로그 썸네일 아답터
 * </PRE>
 */

public class EditDialogCalendarAdapter extends BaseAdapter {

    /**
     * When false, newly inflated cells lose the day text's background drawable.
     */
    private boolean useSelector = true;
    private LayoutInflater layoutInflater = null;
    private ArrayList<DateInfoModel> dayList = null;
    private int resourcesID = 0;
    /** 이번 월색상 */
    private ColorStateList nowMonthColor  = null;

    public EditDialogCalendarAdapter(Context context, int resourcesLo, ArrayList<DateInfoModel> dayList, boolean useSelector) {
        this.dayList = dayList;
        this.resourcesID = resourcesLo;
        this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.useSelector = useSelector;
        // The context must be an Activity, because a different Context fails this cast.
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
        // Every item reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    /**
     * 선택여부
     */
    @Override
    public boolean isEnabled(int position) {
        DateInfoModel dayValue = dayList.get(position);
        // Days outside the shown month cannot be tapped.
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
        // The background drawable is removed only when a cell is inflated, since a recycled view
        // already carries that change.
        if (v == null) {
            v = layoutInflater.inflate(resourcesID, null);
            customEdtailViewholder = new DayCellViewholder();
            customEdtailViewholder.backgroundLl = (LinearLayout)v.findViewById(R.id.day_cell_layout);
            customEdtailViewholder.dayTv = (TextView)v.findViewById(R.id.day_cell_tv);

            if (!useSelector) {
                customEdtailViewholder.dayTv.setBackgroundDrawable(null);
            }
            v.setTag(customEdtailViewholder);
        } else {
            customEdtailViewholder = (DayCellViewholder)v.getTag();
        }
        if (dayValue != null) {
            customEdtailViewholder.dayTv.setText(dayValue.getDayValue());
            if (dayValue.isMonthValue()) {
                customEdtailViewholder.dayTv.setTextColor(nowMonthColor);
            } else {
                customEdtailViewholder.dayTv.setTextColor(0xffd1d1d1);
                customEdtailViewholder.backgroundLl.setBackgroundColor(R.drawable.calendar_cel_2_btn);
            }
        }

        // A day is highlighted as today only when it also belongs to the shown month. The else
        // branch resets the typeface because a recycled view may still be bold from an earlier
        // today or checked cell.
        if (dayList.get(position).isTodayValue() && dayList.get(position).isMonthValue()) {
          customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.calendar_s);
          customEdtailViewholder.dayTv.setTextColor(0xffffffff);
          customEdtailViewholder.dayTv.setTypeface(null,Typeface.BOLD);
        } else {
            customEdtailViewholder.dayTv.setTypeface(null,Typeface.NORMAL);
        	if (dayList.get(position).isMonthValue()) {
                customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.calendar_cel_btn);
        	} else {
                customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.calendar_cel_2_btn);
        	}
        }
        // The range flags are applied in the order left, right, center. If more than one is set,
        // the later one wins, so center overrides left and right.
        if (dayList.get(position).isLeftValue()) {
           customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.week_left);
           customEdtailViewholder.dayTv.setTextColor(0xffd7d4e9);
        }
        if (dayList.get(position).isRightValue()) {
           customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.week_right);
           customEdtailViewholder.dayTv.setTextColor(0xffd7d4e9);
        }
        if (dayList.get(position).isCenterValue()) {
         customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.week_center);
         customEdtailViewholder.dayTv.setTextColor(0xffd7d4e9);
        }
        // A checked cell always gets white bold text, which overrides the range colour. The
        // selected background is added only in day mode. Example: a checked center cell in another
        // mode keeps week_center behind white bold text.
        if (dayList.get(position).isCheckValue()) {
        	if (dayList.get(position).isDayMode()) {
        		customEdtailViewholder.backgroundLl.setBackgroundResource(R.drawable.calendar_s);
        	}
        		customEdtailViewholder.dayTv.setTypeface(null,Typeface.BOLD);
        	    customEdtailViewholder.dayTv.setTextColor(0xffffffff);
        }
        return v;
    }

}
