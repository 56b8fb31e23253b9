/*
 * Binds diary entries to rows, reusing row views through DiaryHolder tags. An entry whose idx
 * equals DiaryListBaseActivity.PLUS_IDX becomes an empty add tile; any other entry shows its cover
 * top background, its title tinted with the cover color, a thumbnail, and its check and selection
 * state. The isMoveEdit and isCheck flags decide whether the settings icon and check box show on
 * each bind. Ticking a check box flips the model's flag and reports the row position to the
 * listener.
 */
package com.renvenix.mydiary.diary.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryListBaseActivity;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.drop.DropAdapter;
import com.renvenix.mydiary.drop.DropModel;
import com.renvenix.mydiary.paper.interfaces.OnCheckBoxClickListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class DiaryListAdapter extends DropAdapter {
	
	/**
	 * The first this many positions show the top spacer view.
	 */
	private final int ITEM_COUNT = 3;

	private Context context = null;
	
	/**
	 * Stays true when the constructor without this flag is used, so the settings icon shows by
	 * default.
	 */
	private boolean isMoveEdit = true;

	/**
	 * Read on each bind, so a new value shows only once rows are bound again.
	 */
	private boolean isCheck = false;

	/**
	 * Title colors of a freshly inflated row, used when a diary has no cover color.
	 */
	private ColorStateList titleColors = null;
	/**
	 * Refers to the manager's own map, not a copy, so entries put in through either reference are
	 * seen by both.
	 */
	public HashMap<String, SoftReference<Drawable>> thumnailMap = null;
	
	private OnCheckBoxClickListener onCheckBoxClickListener = null;
	
	public DiaryListAdapter(Context context, ArrayList<DropModel> dataList , OnCheckBoxClickListener onCheckBoxClickListener ) {
		this.context = context;
		this.dataList = dataList;
		thumnailMap = DiaryListManager.getInstance().thumnailMap;
		this.onCheckBoxClickListener = onCheckBoxClickListener; 
	}	
	
	public DiaryListAdapter(Context context, ArrayList<DropModel> dataList , boolean isMoveEdit , final OnCheckBoxClickListener onCheckBoxClickListener ) {
		this.context = context;	
		this.dataList = dataList;
		thumnailMap = DiaryListManager.getInstance().thumnailMap;
		
		this.isMoveEdit = isMoveEdit;
		this.onCheckBoxClickListener = onCheckBoxClickListener;
	}	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DiaryModel model = (DiaryModel) dataList.get(position);
		DiaryHolder holder = null;
		if (convertView == null) {
			holder = new DiaryHolder();
			convertView = ((LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.diary_list_adapter  , null );
			holder.thumb = (ImageView) convertView.findViewById( R.id.diary_list_adapter_thumb );
			holder.title = (TextView) convertView.findViewById( R.id.diary_list_adapter_title );
			// Read from the first inflated row, before any cover color is applied, so rows reused
			// from a colored diary can go back to the default colors.
			if( titleColors == null ) {
				titleColors = holder.title.getTextColors();
			}
			holder.setImg = (ImageView) convertView.findViewById( R.id.diary_list_adapter_set );
			holder.sel = (ImageView) convertView.findViewById( R.id.diary_list_adapter_thumb_sel );
			holder.check = (CheckBox) convertView.findViewById( R.id.diary_list_adapter_check );
			holder.thumbBack = (LinearLayout) convertView.findViewById( R.id.diary_list_adapter_thumb_back );
			holder.bottom = (ImageView) convertView.findViewById( R.id.diary_list_adapter_bottom );
			holder.topLayout = (LinearLayout) convertView.findViewById( R.id.diary_list_adapter_top_layout );	
			holder.spaceView = convertView.findViewById( R.id.diary_list_adapter_top_space_view );
			
			convertView.setTag(holder);
		} else {
			holder = (DiaryHolder) convertView.getTag();
		}
		
		// Set on every bind because a reused row may have been used at another position.
		if( position < ITEM_COUNT  ) {
			holder.spaceView.setVisibility( View.VISIBLE );
		}
		else {
			holder.spaceView.setVisibility( View.GONE );			
		}
		
		if ( model != null ) {
			holder.item = model;
			
			// Every field is reset because the reused row may have shown a diary before.
			if( model.getIdx() == DiaryListBaseActivity.PLUS_IDX ) {
				holder.bottom.setVisibility( View.GONE );;
				holder.setImg.setVisibility( View.GONE );
				holder.check.setVisibility( View.GONE );
				holder.sel.setVisibility( View.GONE );
				holder.thumb.setImageDrawable( null );		
				holder.title.setText( "" );
				holder.thumbBack.setBackgroundResource( R.drawable.diarylist_plus );
			}
			else {
				holder.bottom.setVisibility( View.VISIBLE );;
				
				// A null, empty or unknown cover top path falls back to the default diarylist_1
				// background.
				if( ( model.getCoverTopPath() != null ) && ( !model.getCoverTopPath().equals("") ) && ( DiaryListManager.getInstance().diaryThumnailTopImage.get(	model.getCoverTopPath() ) != null ) ) {
					int thumnailTopRes = DiaryListManager.getInstance().diaryThumnailTopImage.get( model.getCoverTopPath() );					
					holder.thumbBack.setBackgroundResource( thumnailTopRes );
				}
				else {
					holder.thumbBack.setBackgroundResource( R.drawable.diarylist_1 );	
				}
				
				if( isMoveEdit ) {
					holder.setImg.setVisibility( View.VISIBLE );
				}
				else {
					holder.setImg.setVisibility( View.GONE );					
				}
				
				if( isCheck ) {
					holder.check.setVisibility( View.VISIBLE );
				}
				else {
					holder.check.setVisibility( View.GONE );					
				}
					
				// The check state is copied from the model, and the listener is set again on each
				// bind so that it holds this row's model and position, not those of the row's
				// earlier use.
				holder.check.setChecked( model.isCheck() );
				holder.check.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick( View v ) {
						// The model is flipped before the listener runs, so the listener sees the
						// new state.
						model.setCheck( !model.isCheck() );
						onCheckBoxClickListener.onClick( 0 , position );
					}
				});
				
				holder.title.setText( model.getTitle() );		
				
				if( model.getCoverColor() != null ) {
					// The cover color is the decimal string of an int color and is parsed back
					// here; with no color, the saved defaults are used.
					holder.title.setTextColor( Integer.valueOf( model.getCoverColor() ) );
				}
				else if( titleColors != null ) {
					holder.title.setTextColor( titleColors );
				}
				
				int thumnailRes = 0;
				// Zero means the path is empty or not in the resource map; the next branch then
				// asks the manager for a drawable and falls back to the no-image resource.
				if( ( model.getThumnailPath() != null ) && ( !model.getThumnailPath().equals("") ) && ( DiaryListManager.getInstance().thumnailImage.get(  model.getThumnailPath() ) != null ) ) {
					thumnailRes = DiaryListManager.getInstance().thumnailImage.get(  model.getThumnailPath() );					
				}
				
				if( ( model.getThumnailPath() != null ) && ( !model.getThumnailPath().equals("") ) && ( thumnailRes != 0 ) ) {
					holder.thumb.setImageResource( thumnailRes );
				}
				else {
					Drawable noImg = DiaryListManager.getInstance().getThumnailImage( context , model.getThumnailPath() );
					if( noImg != null ) {
						holder.thumb.setImageDrawable( noImg );
					}
					else {
						holder.thumb.setImageResource( R.drawable.paperlist_noimg );						
					}
				
				}
			
				if( model.isItemClick() ){
					holder.sel.setVisibility( View.VISIBLE );
				}else{
					holder.sel.setVisibility( View.GONE );
				}
				
				holder.setImg.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {

					}
				});
			}
		}		
		
		return convertView;
	}
	
    @Override
    public long getItemId( int position ) {
        // The id is the diary's idx, so it follows the diary rather than its place in the list.
        return ((DiaryModel) this.dataList.get(position)).getIdx();
    }

	public boolean isMoveEdit() {
		return isMoveEdit;
	}

	public void setMoveEdit(boolean isMoveEdit) {
		this.isMoveEdit = isMoveEdit;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
