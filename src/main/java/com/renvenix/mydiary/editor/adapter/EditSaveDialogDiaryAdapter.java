/*
 * Binds diary entries into cells of a grid-style list where positions fall into groups of three,
 * each group laid out as a row. getView reuses a cell's views through a DiaryCellViewHolder stored
 * in its tag. On each bind it resets the check mark, the margins, the title and the images,
 * because a recycled cell still shows the diary it held before. Image resources come from lookup
 * maps and a drawable loader on the DiaryListManager singleton, with bundled fallbacks when a
 * lookup fails.
 */
package com.renvenix.mydiary.editor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;

import java.util.ArrayList;

public class EditSaveDialogDiaryAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater = null;
	/**
	 * Layout inflated for each new cell; it must contain the five view ids looked up in getView,
	 * or the matching holder fields stay null and the first bind that uses one of them throws.
	 */
	private int resourcesID = -1;

	/**
	 * Held by reference, not copied; getCount, getItem and getView all read this same list.
	 */
	private ArrayList<DiaryModel> diarylist = null;

	final float RATE = 0.67f;

	private Context context = null;

	public EditSaveDialogDiaryAdapter(Context ctx, int resources,
			ArrayList<DiaryModel> diarylist) {
		context = ctx;
		this.diarylist = diarylist;
		this.resourcesID = resources;
		layoutInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return diarylist.size();
	}

	@Override
	public Object getItem(int position) {
		return diarylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		DiaryModel diary = null;
		diary = diarylist.get(position);

		View v = convertview;
		DiaryCellViewHolder holder = null;
		// Only a freshly inflated cell runs the findViewById lookups; a recycled convertview
		// already carries its holder in its tag.
		if (convertview == null) {
			v = layoutInflater.inflate(resourcesID, null);
			holder = new DiaryCellViewHolder();

			holder.itemlayout = (LinearLayout) v
					.findViewById(R.id.edit_save_diary_cell_layout);
			holder.thumb = (ImageView) v
					.findViewById(R.id.diary_list_adapter_thumb);
			holder.title = (TextView) v
					.findViewById(R.id.diary_list_adapter_title);
			holder.check = (ImageView) v
					.findViewById(R.id.diary_list_adapter_thumb_sel);

			holder.thumbBack = (LinearLayout) v
					.findViewById(R.id.diary_list_adapter_thumb_back);

			v.setTag(holder);
		} else {
			holder = (DiaryCellViewHolder) v.getTag();
		}

		// Check하는 이미지 셋팅
		if (diarylist.get(position).isCheck()) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.INVISIBLE);
		}

		// New WRAP_CONTENT params replace the cell's params on every bind, so margins from an
		// earlier position never carry over. Column 0 gets a left margin of 14 and column 2 a
		// right margin of 10; for example, position 5 gives 5 % 3 = 2, so it gets the right
		// margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The first row takes precedence and gets a 43 top margin. A later row gets a 43 bottom
		// margin when position / 3 equals (size - 1) / 3. For example, with 7 items, position 6
		// gives 6/3 = 2 and (7-1)/3 = 2.
		if (position < 3) {

			if (position % 3 == 0) {
				layoutParams.setMargins(14, 43, 0, 0);
			} else if (position % 3 == 2) {
				layoutParams.setMargins(0, 43, 10, 0);
			} else {
				layoutParams.setMargins(0, 43, 0, 0);
			}
			holder.itemlayout.setLayoutParams(layoutParams);

		} else if ((diarylist.size() - 1) / 3 == position / 3) {

			if (position % 3 == 0) {
				layoutParams.setMargins(14, 24, 0, 43);
			} else if (position % 3 == 2) {
				layoutParams.setMargins(0, 24, 10, 43);
			} else {
				layoutParams.setMargins(0, 24, 0, 43);
			}
			holder.itemlayout.setLayoutParams(layoutParams);
		} else {

			if (position % 3 == 0) {
				layoutParams.setMargins(14, 24, 0, 0);
			} else if (position % 3 == 2) {
				layoutParams.setMargins(0, 24, 10, 0);
			} else {
				layoutParams.setMargins(0, 24, 0, 0);
			}
			holder.itemlayout.setLayoutParams(layoutParams);
		}

		holder.title.setText(diary.getTitle());
		if (diary.getCoverColor() != null) {
			// The cover color is stored as a decimal integer string and parsed straight into a
			// color int; any other text throws NumberFormatException here.
			holder.title.setTextColor(Integer.valueOf(diary.getCoverColor()));
		}

		// The background comes from the cover top path map; a null or empty path, or a path with
		// no entry in the map, falls back to diarylist_1.
		if (diary.getCoverTopPath() != null
				&& !diary.getCoverTopPath().equals("")
				&& DiaryListManager.getInstance().diaryThumnailTopImage
						.get(diary.getCoverTopPath()) != null) {

			int thumnailTopRes = DiaryListManager.getInstance().diaryThumnailTopImage
					.get(diary.getCoverTopPath());
			holder.thumbBack.setBackgroundResource(thumnailTopRes);

		} else {
			holder.thumbBack.setBackgroundResource(R.drawable.diarylist_1);
		}

		// 0 means that no bundled resource matched. The null check on the lookup runs before the
		// value is unboxed, since unboxing a missing Integer would throw.
		int thumnailRes = 0;
		if (diary.getThumnailPath() != null
				&& !diary.getThumnailPath().equals("")
				&& DiaryListManager.getInstance().thumnailImage.get(diary
						.getThumnailPath()) != null) {
			thumnailRes = DiaryListManager.getInstance().thumnailImage.get(diary
					.getThumnailPath());
		}
		
		if (diary.getThumnailPath() != null
				&& !diary.getThumnailPath().equals("") && thumnailRes != 0) {

			holder.thumb.setImageResource(thumnailRes);

		} else {
			// With no bundled resource, DiaryListManager builds a drawable from the path using the
			// stored context; when it returns null, the cell shows paperlist_noimg.
			Drawable drawable = DiaryListManager.getInstance().getThumnailImage(
					context, diary.getThumnailPath());

			if (drawable != null) {
				holder.thumb.setImageDrawable(drawable);
			} else {
				holder.thumb.setImageResource(R.drawable.paperlist_noimg);
			}
		}

		return v;
	}

	/**
	 * Caches a cell's child views so that rebinding a recycled cell skips the view lookups.
	 */
	public class DiaryCellViewHolder {
		LinearLayout itemlayout = null;
		ImageView thumb = null;
		TextView title = null;
		ImageView check = null;
		LinearLayout thumbBack = null;
	}
}
