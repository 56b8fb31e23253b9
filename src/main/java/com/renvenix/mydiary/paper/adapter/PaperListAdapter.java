/*
 * Binds paper entries held in dataList, each cast to PaperModel, into rows of
 * R.layout.paper_list_adapter with a date title, a thumbnail, a move handle and a checkbox.
 * Callers switch the check and move-edit flags through the setters, and getView reads them on each
 * bind. Thumbnails come from the PaperListManager singleton. A checkbox click updates the model
 * first and then reports the row to the listener.
 */
package com.renvenix.mydiary.paper.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.drop.DropAdapter;
import com.renvenix.mydiary.drop.DropHolder;
import com.renvenix.mydiary.drop.DropModel;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnCheckBoxClickListener;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PaperListAdapter extends DropAdapter {

	public class PaperHolder extends DropHolder {
		ImageView thumb = null;
		TextView title = null;
		ImageView setImg = null;
		CheckBox check = null;
	}

	private Context context = null;
	/**
	 * Holds the same map object that PaperListManager keeps, not a copy.
	 */
	public HashMap<String, SoftReference<Drawable>> thumnailMap = null;
	private boolean isCheck = false;
	private boolean isMoveEdit = false;

	private OnCheckBoxClickListener onCheckBoxClickListener = null;

	public PaperListAdapter(Context context, ArrayList<DropModel> dataList,
			OnCheckBoxClickListener onCheckBoxClickListener) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.onCheckBoxClickListener = onCheckBoxClickListener;
		this.thumnailMap = PaperListManager.getInstance().thumnailMap;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the model's idx, so dataList must hold only PaperModel entries or the cast
		// throws ClassCastException.
		return ((PaperModel) dataList.get(position)).getIdx();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PaperModel model = (PaperModel) dataList.get(position);

		PaperHolder holder = null;

		if (convertView == null) {
			holder = new PaperHolder();
			LayoutInflater inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator
					.inflate(R.layout.paper_list_adapter, null);

			holder.thumb = (ImageView) convertView
					.findViewById(R.id.paper_list_adapter_thumb);

			holder.title = (TextView) convertView
					.findViewById(R.id.paper_list_adapter_title);
			holder.setImg = (ImageView) convertView
					.findViewById(R.id.paper_list_adapter_set);
			holder.check = (CheckBox) convertView
					.findViewById(R.id.paper_list_adapter_check);

			convertView.setTag(holder);
		} else {
			holder = (PaperHolder) convertView.getTag();
		}

		// Points the reused holder at this row's model, so a recycled view doesn't keep the
		// previous row's item.
		holder.item = model;
		// The date type picks the title format. A type other than D, M or W leaves the title text
		// unchanged, which on a recycled view is the previous row's title.
		if (model.getDateType().equals("D")) {
			String format = context.getString(R.string.temp_20);
			holder.title.setText(DateFormat.format(format,
					model.getDate()));
		} else if (model.getDateType().equals("M")) {
			String format = context.getString(R.string.temp_21);
			holder.title.setText(DateFormat.format(
					format, model.getDate()));
		} else if (model.getDateType().equals("W")) {
			// Week titles pass two arguments into temp_22: the week-of-month number with the
			// temp_23 suffix appended, and the date formatted by temp_21. For a date in the second
			// week, the first argument is "2" plus that suffix.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(model.getDate());
			String weekOfMonth = new StringBuilder(String.valueOf(cal
					.get(Calendar.WEEK_OF_MONTH))).append(
					context.getString(R.string.temp_23))
					.toString();
			String title = context.getString(R.string.temp_22,
					weekOfMonth,
					DateFormat.format(
							context.getString(R.string.temp_21),
							model.getDate()));
			holder.title.setText(title);
		}

		if (isMoveEdit) {
			holder.setImg.setVisibility(View.VISIBLE);
		} else {
			holder.setImg.setVisibility(View.GONE);
		}

		if (isCheck) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.GONE);
		}
		// The checkbox shows the model's stored state, so a recycled row doesn't carry over the
		// previous row's check.
		holder.check.setChecked(model.isCheck());
		if (onCheckBoxClickListener != null) {
			// A new listener is set on every bind so that it captures this row's model and
			// position. It flips the model's check before notifying, passing 0 as the first
			// argument and the row index as the second.
			holder.check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					model.setCheck(!model.isCheck());
					onCheckBoxClickListener.onClick(0, position);
				}
			});
		}

		if (model.getThumnailPath() != null) {
			// Only the part before the first '?' is used for the lookup; "a/b.jpg?123" becomes
			// "a/b.jpg", and a path without '?' is used whole.
			String path[] = model.getThumnailPath().split("\\?");
			Drawable drawable = PaperListManager.getInstance().getThumnailImage(
					path[0], context);
			// A null drawable falls back to the no-image placeholder, as a null path does below.
			if (drawable == null) {
				holder.thumb.setImageResource(R.drawable.paperlist_noimg);
			} else {
				holder.thumb.setImageDrawable(drawable);
			}
		} else {
			holder.thumb.setImageResource(R.drawable.paperlist_noimg);
		}

		return convertView;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isMoveEdit() {
		return isMoveEdit;
	}

	public void setMoveEdit(boolean isMoveEdit) {
		this.isMoveEdit = isMoveEdit;
	}

}
