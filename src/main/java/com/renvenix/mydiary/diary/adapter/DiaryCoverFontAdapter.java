/*
 * Shows text color swatches in a ViewPager, 18 per page, arranged as two rows of nine inside a
 * vertical layout. Each swatch keeps its color as a decimal string on its CoverImageView. Clicking
 * a swatch shows only its select mark, colors titleText and stores that same string as the model's
 * cover color.
 */
package com.renvenix.mydiary.diary.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.diary.CoverImageView;
import com.renvenix.mydiary.diary.model.DiaryModel;

import java.util.ArrayList;

public class DiaryCoverFontAdapter extends PagerAdapter {

	/**
	 * Swatches per page, split evenly into two rows of nine.
	 */
	private final int ITEM_COUNT = 18;	  
	
	private Context	context	= null;

	private	ArrayList<Integer>	colorArray	= null;
	private	ArrayList<ImageView>	coverSelectList	= new ArrayList<ImageView>();
	private	DiaryModel	createDiaryModel	= null;
	private	EditText	titleText	= null;
	
	public DiaryCoverFontAdapter( Context context , ArrayList<Integer> colorArray , DiaryModel createDiaryModel , EditText titleText   ) {
		this.context = context;	

		this.colorArray = colorArray;	
		this.createDiaryModel = createDiaryModel;	
		
		this.titleText = titleText;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Its 20-pixel top margin is applied only to the second row, which spaces the two rows
		// apart.
		LinearLayout.LayoutParams layoutParamsRow = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT );	
		layoutParamsRow.setMargins( 0, 20, 0, 0);
		
		LinearLayout mainLayout = new LinearLayout( context );
		mainLayout.setOrientation( LinearLayout.VERTICAL );
		
		LinearLayout linearLayout01 = new LinearLayout( context );
		LinearLayout linearLayout02 = new LinearLayout( context );

		linearLayout02.setLayoutParams( layoutParamsRow );
		
		mainLayout.addView( linearLayout01 );
		mainLayout.addView( linearLayout02 );
		
		for (int i = position * ITEM_COUNT; i < position * ITEM_COUNT + ITEM_COUNT; i++) {

			final View view = ( (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE) ).inflate( R.layout.diary_cover_font_flow_layout , null);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT  , 1.0f );
			view.setLayoutParams( param );
						
			// Cells past the list end stay INVISIBLE so both rows keep nine equal-weight slots;
			// they go to the same row a real swatch at that index would.
			if( i >= colorArray.size() ) {
				view.setVisibility(View.INVISIBLE);
				
				// The midpoint works out to position*18 + 9; for page 1 it is (18 + 36) / 2 = 27,
				// so indices 27 to 35 fill the second row.
				if( i >= ( ( ( position * ITEM_COUNT ) + ( ( position + 1 ) * ITEM_COUNT ) ) / 2 ) ) {
					linearLayout02.addView( view );
				}
				else {
					linearLayout01.addView( view );
				}
				

				continue;
			}
			
			final FrameLayout frameLayout = ( FrameLayout )view.findViewById( R.id.diary_cover_flow_layout_frame_01 );

			final ImageView imageSelect = ( ImageView )view.findViewById( R.id.diary_cover_flow_layout_select_01 );
			imageSelect.setVisibility(View.GONE); 			
			coverSelectList.add( imageSelect );
			
			if( ( colorArray != null ) && ( createDiaryModel != null ) ) {
								
				// The model keeps the color as the decimal string of its int value, so an opaque
				// black 0xFF000000 is stored as "-16777216" and compared after parsing.
				int tempThumRes = Integer.parseInt( createDiaryModel.getCoverColor() );
				
				if( tempThumRes == colorArray.get(i) ) {
					imageSelect.setVisibility( View.VISIBLE );
				}
			}
  
			final CoverImageView imageView = ( CoverImageView )view.findViewById( R.id.diary_cover_flow_layout_img_01 );
			imageView.setBackgroundColor( colorArray.get(i) );
			// Stored as text so that the click handler can read it back and pass it straight to
			// the model.
			imageView.setCoverColor( String.valueOf( colorArray.get(i) ) );
			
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

					// The string is parsed back to an int color; the title changes color at once,
					// before the model is updated.
					titleText.setTextColor( Integer.valueOf( ( ( CoverImageView ) ( ( ViewGroup )v ).getChildAt( 0 ) ).getCoverColor() ).intValue() );
					createDiaryModel.setCoverColor( ( ( CoverImageView ) ( ( ViewGroup )v ).getChildAt( 0 ) ).getCoverColor() );
				}
			});			
			
			if( i >= ( ( ( position * ITEM_COUNT ) + ( ( position + 1 ) * ITEM_COUNT ) ) / 2 ) ) {
				linearLayout02.addView( view );
			}
			else {
				linearLayout01.addView( view );
			}
		}

		container.addView( mainLayout, 0);
		return mainLayout;
	}
	
	// 슬라이드 되는 페이지의 개수를 구한다. 
	@Override
	public int getCount() {	
		int count = ( colorArray.size() + ITEM_COUNT - 1 ) / ITEM_COUNT;
		// Any partial page is rounded up: 18 colors give 1 page, 30 give 2,
		// and 1 to 17 give 1.
		
		return count;
		
	}
	
	// instantiateItem 메서드가 만들어낸 객체가 해당 뷰가 맞는지 확인한다. 
	@Override
	public boolean isViewFromObject( View view, Object object ) {
		return view == object;
	}

	@Override
	public void destroyItem( ViewGroup container, int position, Object object ) {
		// Only the page is detached here; the select marks of its swatches stay in
		// coverSelectList.
		container.removeView( (View) object );
	}
}
