/*
 * Feeds an expandable list of paper groups, where each group header shows a title with its paper
 * count and each child row lays out up to three papers side by side. getChildrenCount turns a
 * group's paper count into rows of CHILD_COUNT, and getChildView maps row r and slot i to paper
 * index r*3+i. Check mode is set through setCheckMode and read on every bind. Group and item
 * checkboxes write check state into the models and then report a group position and item index to
 * OnCheckBoxClickListener. Item clicks, long clicks and checkbox clicks all pass through one
 * shared isCheck gate, which reopens 100 ms after it closes.
 */
package com.renvenix.mydiary.paper.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnCheckBoxClickListener;
import com.renvenix.mydiary.paper.interfaces.OnItemClickListener;
import com.renvenix.mydiary.paper.interfaces.OnItemLongClickListener;
import com.renvenix.mydiary.paper.model.PaperGroupModel;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 다이어리 > 종이 목록 화면 Expand List Adapter
 * 
 *
 */
public class PaperListExpandAdapter extends BaseExpandableListAdapter {
	
	// Group Class
	class GroupHolder {
		
		public TextView title = null;							// 그룹 제목
		public CheckBox check = null;							// 체크박스
		public ImageView indicator = null;						// 하단 이미지
		public ImageView topLine = null;						// 그룹 위쪽 회색 선
	}
	
	// Child Class
	class ChildHolder {
		
		/**
		 * Slots 01 to 03 are also kept in these lists in index order, so the bind loop can reach
		 * slot i directly. The title, thumbnail and checkbox lists follow the same order.
		 */
		public ArrayList<LinearLayout> layoutList = null;
		public LinearLayout layout_01 = null;					// 아이템 레이아웃 01 
		public LinearLayout layout_02 = null;					// 아이템 레이아웃 02
		public LinearLayout layout_03 = null;					// 아이템 레이아웃 03
		
		public ArrayList<TextView> titleList = null;
		public TextView title_01 = null;						// 썸네일 01 타이틀
		public TextView title_02 = null;						// 썸네일 02 타이틀 
		public TextView title_03 = null;						// 썸네일 03 타이틀
		
		public ArrayList<ImageView> thumnailList = null;
		public ImageView thumnail_01 = null;					// 썸네일 01
		public ImageView thumnail_02 = null;					// 썸네일 02
		public ImageView thumnail_03 = null;					// 썸네일 03
		
		public ArrayList<CheckBox> checkList = null;
		public CheckBox check_01 = null;						// 체크박스 01
		public CheckBox check_02 = null;						// 체크박스 02
		public CheckBox check_03 = null;						// 체크박스 03
		
		public ImageView shadowImage = null;					// 그러데이션 이미지
	}
	
	/**
	 * Papers per child row. It drives the row count in getChildrenCount and the paper index
	 * r*CHILD_COUNT+i in getChildView and getChildId.
	 */
	private final int CHILD_COUNT = 3;						// 아이템 최대 개수
	private Context context = null;							// Context
	private ArrayList<PaperGroupModel> paperGroupList = null;	// 그룹 모델 객체
	private boolean isCheckMode = false;					// 체크모드 여부
	private OnCheckBoxClickListener onCheckBoxClickListener = null;
															// 아이템 체크 리스너
	private OnItemLongClickListener onItemLongClickListener = null;
															// 아이템 롱 클릭 리스너
	private OnItemClickListener onItemClickListener = null;						
															// 아이템 클릭 리스너
	public HashMap<String, SoftReference<Drawable>> thumnailMap = null;
	
	/**
	 * Shared gate for every slot's click, long-click and checkbox listener in every row. The first
	 * event clears it and a Handler sets it back after 100 ms, so any second event within that
	 * window is dropped.
	 */
	private boolean isCheck = true;
	
	/**
	 * Constructor
	 * @param context
	 * @param paperGroupList
	 * @param onCheckBoxClickListener
	 * @param onItemLongClickListener
	 * @param onItemClickListener
	 */
	
	public PaperListExpandAdapter(Context context, 
								  ArrayList<PaperGroupModel> paperGroupList,
								  OnCheckBoxClickListener onCheckBoxClickListener, 
								  OnItemLongClickListener onItemLongClickListener,
								  OnItemClickListener onItemClickListener) {
		
		super();
		
		this.context = context;
		this.paperGroupList = paperGroupList;
		this.onCheckBoxClickListener = onCheckBoxClickListener;
		this.onItemLongClickListener = onItemLongClickListener;
		this.onItemClickListener = onItemClickListener;
		// Holds the same map object that PaperListManager keeps, not a copy.
		this.thumnailMap = PaperListManager.getInstance().thumnailMap;
	}
	
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		final PaperGroupModel groupModel = paperGroupList.get(groupPosition);
		GroupHolder holder = null;

		if (convertView == null) {
			
			holder = new GroupHolder();
			
			LayoutInflater inflator = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.paper_list_adapter_group_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.paper_list_adapter_group_title);
			holder.check = (CheckBox) convertView.findViewById(R.id.paper_list_adapter_group_check);
			holder.indicator = (ImageView) convertView.findViewById(R.id.paper_list_adapter_group_item_indicator);
			holder.topLine = (ImageView) convertView.findViewById(R.id.paper_list_adapter_group_item_top_line);
			convertView.setTag(holder);
		} else {
			
			holder = (GroupHolder) convertView.getTag();
		}

		// Only the first group hides its top divider. It is set on each bind because header views
		// are recycled.
		if(groupPosition == 0) {
			
			holder.topLine.setVisibility(View.GONE);
		}
		else {
			holder.topLine.setVisibility(View.VISIBLE);
		}
		
		// Type 1 parses the title as epoch milliseconds and formats it with temp_21. Type 2 shows
		// the title as it is. Type 3 maps the title D, W or M to a string resource. Each case
		// appends the paper count, e.g. " (4)" for four papers. Any other type, or any other
		// type-3 title, leaves the previous text in place.
		switch (groupModel.getGroupType()) {
			
		case 1:
			
			String format = context.getString(R.string.temp_21);
			holder.title.setText(DateFormat.format(format, Long
					.valueOf(groupModel.getTitle()).longValue())
					+ " ("
					+ groupModel.getPaperModel().size()
					+ ")");
			break;
	
		case 2:
	
			holder.title.setText(groupModel.getTitle() + " ("
					+ groupModel.getPaperModel().size() + ")");
			break;
	
		case 3:
	
			if (groupModel.getTitle().equals("D")) {
	
				holder.title.setText(context.getString(R.string.paper_08) 
						+ " (" + groupModel.getPaperModel().size() + ")");
	
			} else if (groupModel.getTitle().equals("W")) {
	
				holder.title.setText(context.getString(R.string.paper_07) 
						+ " (" + groupModel.getPaperModel().size() + ")");
	
			} else if (groupModel.getTitle().equals("M")) {
	
				holder.title.setText(context.getString(R.string.paper_06) 
						+ " (" + groupModel.getPaperModel().size() + ")");
			}
	
			break;
		}
		
		// 증감 여부 처리
		if(isExpanded) {
			holder.indicator.setBackgroundResource(R.drawable.subtitle_arrow_background_selector_1);		// 증가
		}
		else {
			holder.indicator.setBackgroundResource(R.drawable.subtitle_arrow_background_selector_2);		// 감소
		}
		
		// 체크 모드 처리
		if (isCheckMode) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.GONE);
		}

		// 그룹 체크 처리
		holder.check.setChecked(groupModel.isCheck());
		
		// 그룹 체크 활성/비활성화
		holder.check.setEnabled(groupModel.isEnable());
		
		// Flips the group's check and copies the new state to each enabled paper in the group,
		// leaving disabled papers as they were. It then reports the group with -1 as the child
		// index.
		holder.check.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
	
				// 체크 상태 변경
				groupModel.setCheck(!groupModel.isCheck());
	
				// 그룹에 속한 아이템도 체크 상태를 그룹과 같이 함
				for (int i = 0; i < groupModel.getPaperModel().size(); i++) {
	
					// 아이템이 enabled 상태일때만 체크
					if (((PaperModel) groupModel.getPaperModel().get(i)).isEnabled()) {
						((PaperModel) groupModel.getPaperModel().get(i)).setCheck(groupModel.isCheck());
					}
				}
	
				onCheckBoxClickListener.onClick(groupPosition, -1);
			}
		});
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		ChildHolder holder = null;
		
		if(convertView == null) {
			
			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.paper_list_adapter_child_item, null);   
			holder = new ChildHolder();
			
	     	// These lists are built once per inflated view and kept in the tag, so later binds
	     	// reuse them.
	     	holder.layoutList = new ArrayList<LinearLayout>();
			holder.layout_01 = (LinearLayout)convertView.findViewById(R.id.paper_list_adapter_child_item_layout_01);
			holder.layout_02 = (LinearLayout)convertView.findViewById(R.id.paper_list_adapter_child_item_layout_02);
			holder.layout_03 = (LinearLayout)convertView.findViewById(R.id.paper_list_adapter_child_item_layout_03);
			holder.layoutList.add(holder.layout_01);
			holder.layoutList.add(holder.layout_02);
			holder.layoutList.add(holder.layout_03);
			
			holder.titleList = new ArrayList<TextView>();
			holder.title_01 =(TextView)convertView.findViewById(R.id.paper_list_adapter_child_item_title_01);
			holder.title_02 =(TextView)convertView.findViewById(R.id.paper_list_adapter_child_item_title_02);
			holder.title_03 =(TextView)convertView.findViewById(R.id.paper_list_adapter_child_item_title_03);
			holder.titleList.add(holder.title_01);
			holder.titleList.add(holder.title_02);
			holder.titleList.add(holder.title_03);
			
			holder.thumnailList = new ArrayList<ImageView>();
			holder.thumnail_01 = (ImageView)convertView.findViewById(R.id.paper_list_adapter_child_item_thumnail_01);
			holder.thumnail_02 = (ImageView)convertView.findViewById(R.id.paper_list_adapter_child_item_thumnail_02);
			holder.thumnail_03 = (ImageView)convertView.findViewById(R.id.paper_list_adapter_child_item_thumnail_03);
			holder.thumnailList.add(holder.thumnail_01);
			holder.thumnailList.add(holder.thumnail_02);
			holder.thumnailList.add(holder.thumnail_03);
			
			holder.checkList = new ArrayList<CheckBox>();
			holder.check_01 = (CheckBox)convertView.findViewById(R.id.paper_list_adapter_child_item_check_01);
			holder.check_02 = (CheckBox)convertView.findViewById(R.id.paper_list_adapter_child_item_check_02);
			holder.check_03 = (CheckBox)convertView.findViewById(R.id.paper_list_adapter_child_item_check_03);
			holder.checkList.add(holder.check_01);
			holder.checkList.add(holder.check_02);
			holder.checkList.add(holder.check_03);
			
			holder.shadowImage = (ImageView)convertView.findViewById(R.id.paper_list_adapter_child_item_shadow);
						
			convertView.setTag(holder);
		}
		else {
			
			holder = (ChildHolder)convertView.getTag();
		}
		
		// 쉐도우 이미지 처리
		if(childPosition == 0) {
			
			// Only the first row of a group shows the shadow image.
			holder.shadowImage.setVisibility(View.VISIBLE);
		}
		else {
			
			holder.shadowImage.setVisibility(View.GONE);
		}
		
		// Row childPosition covers papers childPosition*3 through childPosition*3+2. With seven
		// papers, row 2 holds only paper 6, so slots 1 and 2 are hidden and skipped.
		for(int i = 0; i < CHILD_COUNT; i++) {
			
			// 아이템이 없는 경우 레이아웃 처리
			if(childPosition * CHILD_COUNT + i < paperGroupList.get(groupPosition).getPaperModel().size()) {
				
				holder.layoutList.get(i).setVisibility(View.VISIBLE);										// 레이아웃
				holder.titleList.get(i).setVisibility(View.VISIBLE);										// 타이틀 처리
			}
			else {
				
				holder.layoutList.get(i).setVisibility(View.GONE);											// 레이아웃
				holder.checkList.get(i).setVisibility(View.GONE);											// 체크박스				
				holder.titleList.get(i).setVisibility(View.GONE);											// 타이틀 처리
				
				continue;
			}
			
			// Fetched only after the bounds check above, so the index lies inside the group's
			// list.
			final PaperModel childModel = (PaperModel) paperGroupList.get(groupPosition).getPaperModel().get(childPosition * CHILD_COUNT + i);
			
			// Titles follow the same D, M and W rules as the flat paper list, and other types keep
			// the slot's old text.
			if (childModel.getDateType().equals("D")) {
				
				String format = context.getString(R.string.temp_20);
				holder.titleList.get(i).setText(DateFormat.format(format,
						childModel.getDate()));
			} else if (childModel.getDateType().equals("M")) {
	
				String format = context.getString(R.string.temp_21);
				holder.titleList.get(i).setText(DateFormat.format(format,
						childModel.getDate()));
			} else if (childModel.getDateType().equals("W")) {
	
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(childModel.getDate());
				String weekOfMonth = new StringBuilder(String.valueOf(cal
						.get(Calendar.WEEK_OF_MONTH)))
						.append(context.getString(R.string.temp_23))
						.toString();
				String title = context.getString(R.string.temp_22,
						weekOfMonth,
						DateFormat.format(
								context.getString(R.string.temp_21),
								childModel.getDate()));
				holder.titleList.get(i).setText(title);
			}

			// 썸네일 처리
			if (childModel.getThumnailPath() != null) {
				
				// The lookup path is the part before the first '?'. A null drawable or a null path
				// shows the no-image placeholder.
				String path[] = childModel.getThumnailPath().split("\\?");
				Drawable drawable = PaperListManager.getInstance().getThumnailImage(path[0], context);
				
				if (drawable == null) {
					
					holder.thumnailList.get(i).setImageResource(R.drawable.paperlist_noimg);
				} else {
					
					holder.thumnailList.get(i).setImageDrawable(drawable);
				}
			} else {
				
				holder.thumnailList.get(i).setImageResource(R.drawable.paperlist_noimg);
			}

			// 체크박스 처리
			if (isCheckMode) {
				
				holder.checkList.get(i).setVisibility(View.VISIBLE);
			} else {
				
				holder.checkList.get(i).setVisibility(View.GONE);
			}

			// Enabled and checked state are reapplied from the model on each bind, since the
			// checkbox may be recycled from another paper.
			holder.checkList.get(i).setEnabled(childModel.isEnabled());
			holder.checkList.get(i).setChecked(childModel.isCheck());
			
			// A final copy of i, because the anonymous listeners need the slot number and the loop
			// variable changes.
			final int index = i;
			holder.checkList.get(i).setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					
					// With the gate open, the model's check is flipped and the flat paper index is
					// reported, e.g. 4 for row 1, slot 1. The gate then stays shut for 100 ms.
					if(isCheck) {
						
						isCheck = false;
						
						childModel.setCheck(!childModel.isCheck() ? true : false);
						onCheckBoxClickListener.onClick(groupPosition, childPosition * CHILD_COUNT + index);
						
						// new Handler() binds to the looper of the calling thread, here the thread
						// delivering the click, so the gate reopens on that thread.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								
								isCheck = true;
					        }
					    }, 100L);
					}
				}
			});
			
			if(onItemLongClickListener != null) {
				
				holder.layoutList.get(i).setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						
						// A long click is taken only outside check mode with the gate open.
						// Otherwise it returns false and leaves the event unconsumed.
						if(!isCheckMode && isCheck) {
							
							isCheck = false;
							
							onItemLongClickListener.onLongClick(groupPosition, childPosition * CHILD_COUNT + index);
							
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									
									isCheck = true;
						        }
						    }, 100L);
							
							return true;
						}
						
						return false;
					}
				});
			}
			
			if(onItemClickListener != null) {
				
				// Plain clicks report the same flat index and use the same gate as the checkbox,
				// so taps within 100 ms of each other fire once.
				holder.layoutList.get(i).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(isCheck) {
							
							isCheck = false;
							
							onItemClickListener.onItemClick(groupPosition, childPosition * CHILD_COUNT + index);
							
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									
									isCheck = true;
						        }
						    }, 100L);
						}
					}
				});
			}
		}
		
		return convertView;
	}

	@Override
	public int getGroupCount() {
		return paperGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		int childCount = 0;
	
		// Rounds the paper count up to whole rows of three: 0 papers give 0 rows, 2 give 1, 6 give
		// 2, and 7 give 7/3+1 = 3.
		if(paperGroupList.get(groupPosition).getPaperModel().size() == 0) {
			
			childCount = 0;
		}
		else if(paperGroupList.get(groupPosition).getPaperModel().size() < CHILD_COUNT){
			
			childCount = 1;
		}
		else if(paperGroupList.get(groupPosition).getPaperModel().size() % CHILD_COUNT == 0) {
			
			childCount = paperGroupList.get(groupPosition).getPaperModel().size() / CHILD_COUNT;
		}
		else {
			
			childCount = paperGroupList.get(groupPosition).getPaperModel().size() / CHILD_COUNT + 1;
		}
		
		return childCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return paperGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		// Returns the paper at index childPosition in the group's list.
		return paperGroupList.get(groupPosition).getPaperModel().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return paperGroupList.get(groupPosition).getId();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		// A row's id is the idx of its first paper, at index childPosition*3. For row 2 that is
		// paper 6.
		return ((PaperModel) paperGroupList.get(groupPosition).getPaperModel().get(childPosition * CHILD_COUNT)).getIdx();
	}

	@Override
	public boolean hasStableIds() {
		
		// Reports ids as stable; they come from group ids and paper idx values.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Rows are not selectable. Slot clicks are handled by the listeners set in getChildView.
		return false;
	}
	
	public boolean isCheckMode() {
		return isCheckMode;
	}

	public void setCheckMode(boolean isCheckMode) {
		// Only stores the flag. Group and child views pick it up when they are next bound.
		this.isCheckMode = isCheckMode;
	}
}
