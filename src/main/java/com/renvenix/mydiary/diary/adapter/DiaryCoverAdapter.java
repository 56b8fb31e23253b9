/*
 * Shows cover choices in a ViewPager, five cells per page, where each page is a horizontal
 * LinearLayout of inflated cells whose indices run from position*5 up to position*5+4 into three
 * parallel resource lists. When a plus listener is given, index 0 becomes an add button instead of
 * a cover. The selection marks of every built cell sit in coverSelectList, which click handlers
 * walk so that only one mark shows and which destroyItem prunes. A click writes the chosen cover's
 * thumbnail and file paths into the DiaryModel and updates the preview thumnailView.
 */
package com.renvenix.mydiary.diary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class DiaryCoverAdapter extends PagerAdapter {

	/**
	 * Cells per page; for example, page 2 holds indices 10 to 14.
	 */
	private final int ITEM_COUNT = 5;	  
	
	private Context	context	= null;

	private	ArrayList<Integer>	thumnailRes	= null;
	private	ArrayList<Integer>	coverSelectRes	= null;
	private	ArrayList<Integer>	coverRes	= null;
	/**
	 * Holds the select marks of every cell on pages currently built, across all pages, so that one
	 * click can hide the marks on the other pages too; destroyItem removes a page's marks when
	 * that page is torn down.
	 */
	public	ArrayList<ImageView>	coverSelectList	= new ArrayList<ImageView>();
	private DiaryModel createDiaryModel = null;	
	
	/**
	 * Set from outside; the first cover click after it is set recycles it and clears the field, so
	 * a later click does not recycle it twice.
	 */
	private Bitmap backgroundBitmap = null;

	private ImageView thumnailView = null;
	
	private View.OnClickListener plusOnClickListener = null;
	
	public DiaryCoverAdapter( Context context , ArrayList<Integer> thumnailRes ,
			ArrayList<Integer> coverRes , ArrayList<Integer> coverSelectRes , DiaryModel createDiaryModel , ImageView thumnailView ,
			View.OnClickListener plusOnClickListener ) {
		
		this.context = context;	
		this.thumnailRes = thumnailRes;
		this.coverRes = coverRes;
		this.createDiaryModel = createDiaryModel;
		this.thumnailView = thumnailView ;
		this.plusOnClickListener = plusOnClickListener;	
		
		this.coverSelectRes = coverSelectRes ;
		
	}
	
	@Override
	public Object instantiateItem( ViewGroup container, int position ) {

		LinearLayout linearLayout = new LinearLayout( context );

		// Example: position 1 builds indices 5 to 9, and each index reads the same slot in
		// thumnailRes, coverRes and coverSelectRes.
		for (int i = position * ITEM_COUNT; i < position * ITEM_COUNT + ITEM_COUNT; i++) {

			final View view = ( (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE) ).inflate( R.layout.diary_cover_flow_layout, null);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT , 1.0f );
			view.setLayoutParams( param );

			if (thumnailRes != null ) {
				// Past the end of either list the cell is kept but made INVISIBLE, not GONE, so it
				// still takes its equal-weight share of the row and the last page's real cells
				// keep the same width as on full pages.
				if( ( i >= thumnailRes.size() ) || ( i >= coverSelectRes.size() ) ) {					
					view.setVisibility(View.INVISIBLE);
					linearLayout.addView( view );
					continue;
				}
			}
			
			// Index 0 only occurs on page 0; there the inflated cell is dropped and the list
			// entries at index 0 are never shown.
			if( ( i == 0 ) && ( plusOnClickListener != null ) ) {
				
				final ImageView plusButton = new ImageView( context );
				plusButton.setImageResource( R.drawable.cover_plus_selector );
				plusButton.setLayoutParams( param );
				plusButton.setOnClickListener( plusOnClickListener );
				
				linearLayout.addView( plusButton );
				continue;
			}
			
			final FrameLayout frameLayout = ( FrameLayout )view.findViewById( R.id.diary_cover_flow_layout_frame );

			final ImageView imageSelect = ( ImageView )view.findViewById( R.id.diary_cover_flow_layout_select );
			imageSelect.setVisibility( View.GONE ); 			
			coverSelectList.add( imageSelect );
			
			if( ( thumnailRes != null ) && ( createDiaryModel != null ) ) {
								
				// The map gives an Integer, so the null check comes before unboxing; the mark
				// starts visible when the model's saved thumbnail resource equals this cell's, so
				// an existing choice shows as selected.
				if( DiaryListManager.getInstance().thumnailImage.get( createDiaryModel.getThumnailPath() ) != null ) {
				
					int tempThumRes = DiaryListManager.getInstance().thumnailImage.get( createDiaryModel.getThumnailPath() );
				
					if( tempThumRes == thumnailRes.get(i) ) {
						imageSelect.setVisibility( View.VISIBLE );
					}
				}
			}
  
			final CoverImageView imageView = ( CoverImageView )view.findViewById( R.id.diary_cover_flow_layout_img );
			
			// The resource ids are mapped back to path keys and stored on the view, because the
			// click handler reads the paths from the view rather than from the lists.
			imageView.setThumnailPath( DiaryListManager.getInstance().thumnailKey.get( thumnailRes.get(i) ) );			
			imageView.setCoverPath( DiaryListManager.getInstance().diaryCoverKey.get( coverRes.get(i) ) );
			imageView.setBackgroundResource( coverSelectRes.get(i) );			

			
			frameLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick( View v ) {
					
					for( int idx = 0 ; idx < coverSelectList.size() ; idx++ ) {
						// Relies on the frame's child order: child 2 is the select mark and child
						// 0 is the CoverImageView; exactly one mark, the clicked one, is left
						// visible.
						if( coverSelectList.get( idx ).equals( ((ViewGroup)v).getChildAt( 2 ) ) ) { 
							coverSelectList.get( idx ).setVisibility( View.VISIBLE );
						}
						else {
							coverSelectList.get( idx ).setVisibility( View.GONE );	
						}
					}					

					if (backgroundBitmap != null) {
						backgroundBitmap.recycle();
						backgroundBitmap = null;
					}
					
					if( createDiaryModel != null ) {						
						// diaryCoverImage turns the cover path back into a drawable resource for
						// the preview.
						thumnailView.setBackgroundResource( DiaryListManager.getInstance().diaryCoverImage.get(	imageView.getCoverPath() ) );
						createDiaryModel.setThumnailPath( ( ( CoverImageView )( ( ViewGroup )v ).getChildAt( 0 ) ).getThumnailPath() );
						createDiaryModel.setFilePath( ( ( CoverImageView )( ( ViewGroup )v ).getChildAt( 0 ) ).getCoverPath() );
					}
				}
			});			
			
			linearLayout.addView( view );			
		}

		// Index 0 inserts the page ahead of any pages already in the container.
		container.addView( linearLayout, 0);
		return linearLayout;
	}
	
	// 슬라이드 되는 페이지의 개수를 구한다. 
	@Override
	public int getCount() {	
		// Example: 12 thumbnails give 12/5 = 2 pages, and the remainder 2 adds a third. Only
		// thumnailRes is counted, while instantiateItem also hides cells past the end of
		// coverSelectRes.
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
		// Each cell's mark is removed from the shared list; the plus button has no such id, so its
		// lookup finds nothing to remove.
		ViewGroup page = (ViewGroup) object;
		for( int idx = 0 ; idx < page.getChildCount() ; idx++ ) {
			coverSelectList.remove( page.getChildAt( idx ).findViewById( R.id.diary_cover_flow_layout_select ) );
		}
		container.removeView( (View) object );
	}

	public Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	public void setBackgroundBitmap( Bitmap backgroundBitmap ) {
		this.backgroundBitmap = backgroundBitmap;
	}
}
