/*
 * Shows the host activity's shared paper list as an expandable checklist, grouped through
 * PaperListManager, with per-paper boxes, per-group check state and a select-all box. Throughout,
 * a disabled paper counts as checked. When the intent carries IDX, the papers already linked to
 * that diary are looked up through a result listener and become checked, disabled and positioned.
 * Every check change recomputes the select-all box, the group flags, the done menu item and the
 * activity's next button. Outside check mode, an item click opens PaperViewerActivity. The adapter
 * and group list survive view recreation.
 */
package com.renvenix.mydiary.paper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.fragment.BaseFragment;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.activity.DiaryCreateActivity;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.activity.PaperViewerActivity;
import com.renvenix.mydiary.paper.adapter.PaperListExpandAdapter;
import com.renvenix.mydiary.paper.interfaces.OnCheckBoxClickListener;
import com.renvenix.mydiary.paper.interfaces.OnItemClickListener;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperGroupModel;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * 페이퍼 관련 정리할 화면
 */
public class PaperListFragment extends BaseFragment implements OnCheckBoxClickListener, OnItemClickListener{
	private ExpandableListView listView = null;
	private PaperListExpandAdapter adapter = null;
	private LinearLayout emptyLayout = null;
	private LinearLayout allCheckLayout = null;
	private CheckBox allCheck = null;
	/**
	 * The same instance is handed to the adapter and to PaperListManager.getGroupList, so the
	 * adapter shows whatever groups that call leaves in it.
	 */
	private ArrayList<PaperGroupModel> paperGroupList = new ArrayList<PaperGroupModel>();
	private ArrayList<PaperModel> paperList = null;
	private PaperListManager.SortComparator sort = new PaperListManager.SortComparator();
	private boolean isDimEffect = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.paper_list_fragment, null);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(params);
		
		emptyLayout = (LinearLayout)rootView.findViewById(R.id.paper_list_activity_empty_layout);
		allCheckLayout = (LinearLayout)rootView.findViewById(R.id.select_all_check_layout_top);
		allCheckLayout.setVisibility(View.VISIBLE);
		allCheck = (CheckBox)rootView.findViewById(R.id.select_all_check_layout_all_check);
		paperList =((DiaryCreateActivity)getActivity()).getPaperList();
		
		boolean isSearch = getActivity().getIntent().getBooleanExtra("isSearch",false);
		boolean isAdd = false;
		// The next button is hidden only when isSearch is true and DIARY_PROCESS is 105.
		switch(getActivity().getIntent().getIntExtra("DIARY_PROCESS", -1)){
		case 105 : 
			isAdd = true;
			break;
		default: break;
		}
		if(isSearch && isAdd){
			((DiaryCreateActivity)getActivity()).setNextBtnVisible(View.INVISIBLE);
		}
		
		// listView gets its adapter before setAdapterData, because onGrouping expands groups on
		// listView.
		if(adapter == null){
			adapter = new PaperListExpandAdapter(getActivity(), paperGroupList, this, null, this);
			adapter.setCheckMode(true);
			listView = (ExpandableListView) rootView.findViewById(R.id.paper_list_fragment_listview);
			listView.setAdapter(adapter);
		
			setAdapterData();
			setGroupCheckBox();
		}else{
			listView = (ExpandableListView) rootView.findViewById(R.id.paper_list_fragment_listview);
			listView.setAdapter(adapter);
			if(paperGroupList.size() == 0){
				emptyLayout.setVisibility(View.VISIBLE);
			}else{
				emptyLayout.setVisibility(View.GONE);
			}	
		}
		// Runs on every view creation, so the select-all listener is attached to the newly
		// inflated CheckBox.
		setAllCheckListener();
		return rootView;
	}
	
	/**
	 * Runs after a single paper toggles. The done item is enabled if any enabled paper is checked.
	 * Select-all is checked when every paper is checked or disabled. For example, with 5 papers of
	 * which 2 are disabled and 3 are checked, the count is 5, so select-all turns on.
	 */
	@Override
	public void onClick(int groupPosition, int childPosition) {
		((DiaryCreateActivity)getActivity()).actionMenu.findItem(R.id.diary_create_menu_done).setEnabled(isAddPaperCheck());
		int count = getCheckCount();
		if(count != paperList.size()){
			allCheck.setChecked(false);
		}else if(count == paperList.size()){
			allCheck.setChecked(true);
		}
		for(int i = 0; i < paperGroupList.size(); i++){
			int childCheckCount = getGroupChildCheckCount(i);
			if(childCheckCount != paperGroupList.get(i).getPaperModel().size()){
				paperGroupList.get(i).setCheck(false);
			}else if(childCheckCount == paperGroupList.get(i).getPaperModel().size()){
				paperGroupList.get(i).setCheck(true);				
			}
		}
		setParentNextBtnEnabled();
		
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	/**
	 * Disabled papers are skipped, so papers that are already linked cannot enable the done item
	 * on their own.
	 */
	private boolean isAddPaperCheck(){
		boolean isCheck = false;;
		for(int i = 0; i < paperList.size(); i++){			
			if(paperList.get(i).isEnabled() && paperList.get(i).isCheck()){
				isCheck = true;
				break;
			}
		}
		return isCheck;
	}
	
	/** 리스트 데이터 세팅하기 */
	private void setAdapterData(){
		// Defaults to group type 1. For DIARY_PROCESS 105 or 106 without isSearch, the stored sort
		// type is used instead. Case 106 falls through to default with no further effect.
		int groupType = 1;
		switch(getActivity().getIntent().getIntExtra("DIARY_PROCESS", -1)){
		case 105 : 
		case 106 :
			if(!getActivity().getIntent().getBooleanExtra("isSearch",false))
				groupType = SharedPreferencesUtil.getSortType(getActivity());
		default: break;
		}
		onGrouping(paperGroupList, paperList, groupType);
		
		// With IDX, the counts are computed inside onDiaryInPaper's callback after the linked
		// papers are marked. Otherwise they are computed here at once.
		if(getActivity().getIntent().getIntExtra("IDX", -1) != -1){
			int idx = getActivity().getIntent().getIntExtra("IDX", -1);
			onDiaryInPaper(idx);
		}else{
			// With zero papers, count and size are both 0, so select-all is checked. The enable
			// check below then disables it.
			int count = getCheckCount();
			if(count != paperList.size()){
				allCheck.setChecked(false);
			}else if(count == paperList.size()){
				allCheck.setChecked(true);
			}
			
			int enableCount = getEnableCount();
			if(enableCount != paperList.size()){
				allCheck.setEnabled(true);
			}else if(enableCount == paperList.size()){
				allCheck.setEnabled(false);
			}
			setParentNextBtnEnabled();
		}
	}
	
	/**
	 * Starts disabled, then enables if any paper counts as checked, unless select-all is both
	 * checked and disabled. As set up here, that happens when every paper is disabled, meaning all
	 * are already linked.
	 */
	private void setParentNextBtnEnabled(){
		((DiaryCreateActivity)getActivity()).setNextBtnEnabled(false);
		if(getCheckCount() > 0){
			if(!allCheck.isChecked() || allCheck.isEnabled()){
				((DiaryCreateActivity)getActivity()).setNextBtnEnabled(true);
			}
		}
	}
	
	/**
	 * 그룹 타입에 따라 그룹화 하기
	 * @param groupList 그룹화 할 그룹 리스트
	 * @param list 그룹화 할 리스트
	 * @param groupType  그룹 타입
	 */
	private void onGrouping(ArrayList<PaperGroupModel> groupList, ArrayList<PaperModel> list, int groupType){
		// paperList is sorted with PaperListManager's comparator before the manager builds the
		// groups. Every group is then expanded so each child row is visible.
		Collections.sort(paperList, sort);
		PaperListManager.getInstance().getGroupList(getActivity(), groupList, list, groupType);
		adapter.notifyDataSetChanged();
		
		for(int i = 0; i < paperGroupList.size(); i++){
			listView.expandGroup(i);
		}
		
		if(paperGroupList.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Counts children that are checked or disabled, using the same rule as getCheckCount.
	 */
	private int getGroupChildCheckCount(int index){
		int count = 0;
		for(int j = 0; j < paperGroupList.get(index).getPaperModel().size(); j++){
			if(((PaperModel)paperGroupList.get(index).getPaperModel().get(j)).isCheck() || 
					!((PaperModel)paperGroupList.get(index).getPaperModel().get(j)).isEnabled()){
				count ++;
			}	
		}
		return count;
	}
	
	/**
	 * Counts disabled children. A group is disabled only when this equals its size.
	 */
	private int getGroupChildEnableCount(int index){
		int count = 0;
		for(int j = 0; j < paperGroupList.get(index).getPaperModel().size(); j++){
			if(!((PaperModel)paperGroupList.get(index).getPaperModel().get(j)).isEnabled()){
				count ++;
			}	
		}
		return count;
	}
	
	/**
	 * 그룹 전체 체크박스 체크하기
	 */
	private void setGroupCheckBox(){
		// A group is checked when every child counts as checked, and enabled unless every child is
		// disabled. An empty group compares 0 with 0, so it ends up checked and disabled.
		for(int i = 0; i < paperGroupList.size(); i++){
			int childCheckCount = getGroupChildCheckCount(i);
			if(childCheckCount != paperGroupList.get(i).getPaperModel().size()){
				paperGroupList.get(i).setCheck(false);
			}else if(childCheckCount == paperGroupList.get(i).getPaperModel().size()){
				paperGroupList.get(i).setCheck(true);				
			}
			
			int childEnableCount = getGroupChildEnableCount(i);
			if(childEnableCount != paperGroupList.get(i).getPaperModel().size()){
				paperGroupList.get(i).setEnable(true);
			}else if(childEnableCount == paperGroupList.get(i).getPaperModel().size()){
				paperGroupList.get(i).setEnable(false);				
			}
		}
		
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Each returned paper's match by idx in the shared list becomes checked, disabled and takes
	 * the returned position. Because it is disabled, select-all and item clicks can no longer
	 * uncheck it. On failure, the message is only logged and no counts are computed.
	 */
	private void onDiaryInPaper(int idx){
		PaperListManager.getInstance().getPaperListByDiaryIdx(idx, new OnPaperListDBResultListener(){
			@Override
			public void onSuccess(ArrayList<?> data) {
				ArrayList<PaperModel> paperList = (ArrayList<PaperModel>)data;
				for(int i = 0; i < paperList.size(); i++){
					for(int j = 0; j < PaperListFragment.this.paperList.size(); j++){
						if(paperList.get(i).getIdx() == PaperListFragment.this.paperList.get(j).getIdx()){
							PaperListFragment.this.paperList.get(j).setCheck(true);
							PaperListFragment.this.paperList.get(j).setEnabled(false);
							PaperListFragment.this.paperList.get(j).setPosition(paperList.get(i).getPosition());
							break;
						}
					}
				}
				
				int count = getCheckCount();
				if(count != PaperListFragment.this.paperList.size()){
					allCheck.setChecked(false);
				}else if(count == PaperListFragment.this.paperList.size()){
					allCheck.setChecked(true);
				}
				
				int enableCount = getEnableCount();
				if(enableCount != PaperListFragment.this.paperList.size()){
					allCheck.setEnabled(true);
				}else if(enableCount == PaperListFragment.this.paperList.size()){
					allCheck.setEnabled(false);
				}
				
				// The group flags are recomputed here because this callback changes check and
				// enabled flags after grouping.
				setGroupCheckBox();
				setParentNextBtnEnabled();
			}
			
			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			}
		});
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Disabled papers ignore clicks. In check mode a click toggles the paper and then runs the
	 * same refresh as a checkbox click. Otherwise the viewer opens with the paper's idx and a
	 * title.
	 */
	@Override
	public void onItemClick(int groupPostion, int childPosition) {
		PaperModel model = (PaperModel)paperGroupList.get(groupPostion).getPaperModel().get(childPosition);
		if(model.isEnabled()){
			if(adapter.isCheckMode()){
				model.setCheck(!model.isCheck());
				onClick(groupPostion, childPosition);
			}else{
				Intent i = new Intent(getActivity(), PaperViewerActivity.class);
				i.putExtra("PaperIdx", model.getIdx());
				
				String title = "";
				// For "D" and "M", the temp_20 or temp_21 resource is used as a DateFormat pattern
				// on the date. For "W", the week-of-month number plus temp_23 is combined with the
				// temp_21-formatted date through temp_22. Any other type leaves the title empty.
				if(model.getDateType().equals("D")){
					title = getString(R.string.temp_20);
					title = (String) DateFormat.format(title, model.getDate());
				}else if(model.getDateType().equals("M")){
					title = getString(R.string.temp_21);
					title = (String) DateFormat.format(title, model.getDate());
				}else if(model.getDateType().equals("W")){
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(model.getDate());
					// For example, a date in the third week of its month gives "3" followed by the
					// temp_23 text.
					String week = cal.get(Calendar.WEEK_OF_MONTH) + getString(R.string.temp_23);
					title = getString(R.string.temp_22, week
							, DateFormat.format(getString(R.string.temp_21), model.getDate()));
				}
				i.putExtra("PaperTitle", title);
				startActivity(i);
			}		
		}
	}

	public boolean isDimEffect() {
		return isDimEffect;
	}

	public void setDimEffect(boolean isDimEffect) {
		this.isDimEffect = isDimEffect;
	}
	
	/**
	 * A disabled paper counts as checked, so papers that are already linked count toward
	 * select-all.
	 */
	private int getCheckCount(){
		int count = 0;
		for(int i = 0; i < paperList.size(); i++){
			if(paperList.get(i).isCheck() || !paperList.get(i).isEnabled())
				count ++;
		}
		return count;
	}
	
	/**
	 * Counts disabled papers. Select-all is disabled when this equals the list size.
	 */
	private int getEnableCount(){
		int count = 0;
		for(int i = 0; i < paperList.size(); i++){
			if(!paperList.get(i).isEnabled())
				count ++;
		}
		return count;
	}
	
	/**
	 * Select-all is enabled unless every paper is disabled. On click, every group and every
	 * enabled paper take the box's state, while disabled papers stay checked. The done item and
	 * the next button then follow the box, but only when actionMenu is non-null.
	 */
	private void setAllCheckListener(){
		int enableCount = getEnableCount();
		if(enableCount != paperList.size()){
			allCheck.setEnabled(true);
		}else if(enableCount == paperList.size()){
			allCheck.setEnabled(false);
		}
		allCheck.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				for(int i = 0; i < paperGroupList.size(); i++){
					paperGroupList.get(i).setCheck(allCheck.isChecked());
				}
				for(int i = 0; i < paperList.size(); i++){
					if(paperList.get(i).isEnabled()){
						paperList.get(i).setCheck(allCheck.isChecked());
					}
				}
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				if(((DiaryCreateActivity)getActivity()).actionMenu != null){
					((DiaryCreateActivity)getActivity()).actionMenu.findItem(R.id.diary_create_menu_done).setEnabled(allCheck.isChecked());
					((DiaryCreateActivity)getActivity()).setNextBtnEnabled(allCheck.isChecked());
				}
			}
		});
	}
}
