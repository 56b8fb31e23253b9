/*
 * Shows cover top decorations in a ViewPager, five cells per page, in the same way as the cover
 * picker but with no add button and one background list. Cells take their image and path keys from
 * thumnailRes and coverRes at the same index. A cell starts marked when the model's cover top path
 * maps to its thumbnail resource, and a click marks only that cell, sets the preview from
 * coverTopImage and writes the cover top path into the model.
 */
package com.renvenix.mydiary.diary.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.diary.CoverImageView;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;

import java.util.ArrayList;

public class DiaryCoverTopAdapter extends PagerAdapter {

	private final int ITEM_COUNT = 5;	  
	
	private Context	context	= null;

	private	ArrayList<Integer>	thumnailRes	= null;
	private	ArrayList<Integer>	coverRes	= null;
	private	ArrayList<ImageView>	coverSelectList	= new ArrayList<ImageView>();
	private	DiaryModel	createDiaryModel	= null;
	private ImageView thumnailView = null;
	
	public DiaryCoverTopAdapter( Context context , ArrayList<Integer> thumnailRes ,
			ArrayList<Integer> coverRes , DiaryModel createDiaryModel , ImageView thumnailView ) {
		this.context = context;	
		this.thumnailRes = thumnailRes;
		this.coverRes = coverRes;
		this.createDiaryModel = createDiaryModel;
		this.thumnailView = thumnailView ;
	}
	
	@Override
	public Object instantiateItem( ViewGroup container, int position ) {

		LinearLayout linearLayout = new LinearLayout( context );

		for (int i = position * ITEM_COUNT; i < position * ITEM_COUNT + ITEM_COUNT; i++) {

			final View view = ( (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE) ).inflate( R.layout.diary_cover_flow_layout , null);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT  , 1.0f );
			view.setLayoutParams( param );

			if (thumnailRes != null ) {
				// Only thumnailRes is checked here, so coverRes must be at least as long wherever
				// thumnailRes has an entry.
				if( ( i >= thumnailRes.size() ) ) {					
					view.setVisibility(View.INVISIBLE);
					linearLayout.addView( view );
					continue;
				}
			}
			
			final FrameLayout frameLayout = ( FrameLayout )view.findViewById( R.id.diary_cover_flow_layout_frame );

			final ImageView imageSelect = ( ImageView )view.findViewById( R.id.diary_cover_flow_layout_select );
			imageSelect.setVisibility(View.GONE); 			
			coverSelectList.add( imageSelect );
			
			if( ( thumnailRes != null ) && ( createDiaryModel != null ) ) {
								
				// The null check comes before unboxing the map's Integer; a model with no known
				// cover top starts with no mark.
				if( DiaryListManager.getInstance().thumnailTopImage.get( createDiaryModel.getCoverTopPath() ) != null ) {
					int tempThumRes = DiaryListManager.getInstance().thumnailTopImage.get( createDiaryModel.getCoverTopPath() );
				
					if( tempThumRes == thumnailRes.get(i) ) {
						imageSelect.setVisibility( View.VISIBLE );
					}
				}
			}
  
			final CoverImageView imageView = ( CoverImageView )view.findViewById( R.id.diary_cover_flow_layout_img );
			
			imageView.setCoverTopThumnailPath( DiaryListManager.getInstance().thumnailTopKey.get( thumnailRes.get(i) ) );
			imageView.setCoverTopPath( DiaryListManager.getInstance().diaryCoverTopKey.get( coverRes.get(i) ) );
			// Unlike the cover picker, the cell's background is the thumbnail resource itself.
			imageView.setBackgroundResource( thumnailRes.get(i) );
			
			frameLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick( View v ) {
					
					for( int idx = 0 ; idx < coverSelectList.size() ; idx++ ) {
						if( coverSelectList.get( idx ).equals( ((ViewGroup)v).getChildAt( 2 ) ) ) { 
							coverSelectList.get( idx ).setVisibility( View.VISIBLE );
						}
						else {
							coverSelectList.get( idx ).setVisibility( View.GONE );	
						}
					}					

					if( createDiaryModel != null ) {
						// The preview resource comes from mapping the cell's cover top path back
						// through coverTopImage.
						thumnailView.setBackgroundResource( DiaryListManager.getInstance().coverTopImage.get( imageView.getCoverTopPath() ) );
						createDiaryModel.setCoverTopPath( ( ( CoverImageView )( ( ViewGroup )v ).getChildAt( 0 ) ).getCoverTopThumnailPath() );
						createDiaryModel.setCoverTopPath( ( ( CoverImageView )( ( ViewGroup )v ).getChildAt( 0 ) ).getCoverTopPath() );
					}
				}
			});			
			
			linearLayout.addView( view );			
		}

		container.addView( linearLayout, 0);
		return linearLayout;
	}
	
	// 슬라이드 되는 페이지의 개수를 구한다. 
	@Override
	public int getCount() {	
		int count = thumnailRes.size() / ITEM_COUNT;		
		if( ( thumnailRes.size() % ITEM_COUNT ) != 0 ) {
			count ++;
		}
		return count;
		
	}
	
	// instantiateItem 메서드가 만들어낸 객체가 해당 뷰가 맞는지 확인한다. 
	@Override
	public boolean isViewFromObject( View view, Object object ) {
		return view == object;
	}

	@Override
	public void destroyItem( ViewGroup container, int position, Object object ) {
		ViewGroup page = (ViewGroup) object;
		for( int idx = 0 ; idx < page.getChildCount() ; idx++ ) {
			// Each cell's mark is removed from the shared list, so clicks on other pages stop
			// touching views that are gone.
			coverSelectList.remove( page.getChildAt( idx ).findViewById( R.id.diary_cover_flow_layout_select ) );
		}
		container.removeView( (View) object );
	}
}
