package com.renvenix.mydiary.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.mydiary.R;

import java.util.ArrayList;

/**
 * <PRE>
 * 에디터 스티커 아이템 전용 ViewPager Adapter
 * 레이아웃 데이터를 전달받아, 두 줄 배열 형태의 LinearLayout이 거리 구분 없이 채워짐
 * PAGE_ITEM_COUNT = 한 페이지에 출력될 아이템 갯수(6 * 2)
 * </PRE>
 */
public class DoubleLinePagerAdpater extends PagerAdapter{

	private Context context = null;
	/**
	 * Six items per row over two rows.
	 */
	final int PAGE_ITEM_COUNT = 12; // 한 페이지에 출력될 아이템 갯수(가로 * 세로)
	private int pageCount = 0, itemCount = 0;
	private boolean[] pageFlag = null;
	private ImageView[] itemLayout = null;
	private ArrayList<Bitmap> stItemsArray= null;
	private OnItemClickListener onItemClickListener = null;
	private OnItemLongClickListener onItemLongClickListener = null;

	/**
	 * DoubleLinePagerAdapter 생성자
	 * @param context 현재 화면의 Context 객체
	 * @param layoutArray 아이템 레이아웃 이미지 배열
	 * @param stItemsArray 아이템 이미지 리스트
	 * @param onItemClickListener 아이템 클릭 리스너
	 * @param onItemLongClickListener 아이템 롱클릭 리스너
	 */
	public DoubleLinePagerAdpater(Context context,
								  ImageView[] layoutArray,
								  ArrayList<Bitmap> stItemsArray,
								  OnItemClickListener onItemClickListener,
								  OnItemLongClickListener onItemLongClickListener) {
		this.context = context;
		this.itemLayout = layoutArray;
		this.itemCount = itemLayout.length;
		// Pages are counted from layoutArray, not stItemsArray. 13 layouts give ceil(13/12) = 2
		// pages, and an empty array gives 0.
		this.pageCount = (int)Math.ceil((itemCount/(float)PAGE_ITEM_COUNT));
		this.pageFlag = new boolean[pageCount];
		for(int i=0; i<pageFlag.length; i++){
			pageFlag[i] = false;
		}
		this.stItemsArray = stItemsArray;
		this.onItemClickListener = onItemClickListener;
		this.onItemLongClickListener = onItemLongClickListener;
	}

	/**
	 * 출력해야할 페이지 수를 리턴
	 * @return pageCount 출력해야할 페이지 수를 정해진 아이템 갯수와 아이템 레이아웃 이미지 배열 길이를 통해서 유추
	 */
	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LinearLayout pagerDoubleLayout = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.double_view_pager_item, null);

		// 두 줄로 구분된 ViewPager 레이아웃 설정
		LinearLayout firstLayout = (LinearLayout)pagerDoubleLayout.findViewById(R.id.view_pager_first_layout);
		LinearLayout secondLayout = (LinearLayout)pagerDoubleLayout.findViewById(R.id.view_pager_second_layout);

		// Page p covers item indices p*12 to p*12+11, e.g. page 1 covers 12 to 23.
		for (int i = position * PAGE_ITEM_COUNT; i < position * PAGE_ITEM_COUNT + PAGE_ITEM_COUNT; i++) {
			ImageView view = new ImageView((Context)context);
			// Weight 1 splits each row evenly among its cells.
			LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			view.setLayoutParams(layoutLp);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// 리스트에 저장된 아이템 갯수를 넘는 경우 공백 이미지로 대체
			if(i >= stItemsArray.size()){
				view.setVisibility(View.INVISIBLE); // 아이템이 출력되지 않은 페이지 영역은 Invisible로 설정
				view.setImageResource(R.drawable.st_item_cook_1);
				// The threshold works out to p*12+6. On page 1, indices 12 to 17 fill the first
				// row and 18 to 23 the second.
				if (i >= (position * PAGE_ITEM_COUNT + (position + 1) * PAGE_ITEM_COUNT) / 2) {
					secondLayout.addView(view);
				} else {
					firstLayout.addView(view);
				}
			}else{
				view.setImageBitmap(stItemsArray.get(i));

				// pos is the absolute index into stItemsArray, not the index within the page.
				final int pos = i;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both listeners are called without a null check, so they must be set for
						// any page that shows items.
						onItemClickListener.onClick(v, pos);
					}
				});

				view.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						return onItemLongClickListener.onLongClick(v, pos);
					}
				});

				if (i >= (position * PAGE_ITEM_COUNT + (position + 1) * PAGE_ITEM_COUNT) / 2) {
					secondLayout.addView(view);
				} else {
					firstLayout.addView(view);
				}
			}
		}

		// The page layout itself is the key object, which is why isViewFromObject compares
		// identity.
		container.addView(pagerDoubleLayout);
		return pagerDoubleLayout;
	}

	@Override
	public boolean isViewFromObject(View pagerDoubleLayout, Object obj) {
		return pagerDoubleLayout == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View)view);
	}

	public interface OnItemClickListener{
		public void onClick(View v, int position);
	}

	public interface OnItemLongClickListener{
		public boolean onLongClick(View v, int position);
	}
}
