/*
 * Lists, in a DropGridView, the papers from the host activity's shared list that are checked, plus
 * the paper named by the PaperIdx intent extra, ordered by their stored position. When the view is
 * destroyed, it writes each listed paper's index in paperEditList back into that paper's position
 * in the shared list. The edit list and adapter are built only on the first onCreateView. Later
 * view recreations reuse them and only reattach them to the new views.
 */
package com.renvenix.mydiary.paper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.fragment.BaseFragment;
import com.renvenix.mydiary.diary.activity.DiaryCreateActivity;
import com.renvenix.mydiary.drop.DropGridView;
import com.renvenix.mydiary.drop.DropModel;
import com.renvenix.mydiary.paper.adapter.PaperListAdapter;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PaperListEditFragment extends BaseFragment{
	private DropGridView gridView = null;
	private LinearLayout emptyLayout = null;
	private PaperListAdapter adapter = null;
	private ArrayList<PaperModel> paperList = null;
	private ArrayList<DropModel> paperEditList = new ArrayList<DropModel>();
	private PaperPositionSort sort = new PaperPositionSort();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.paper_list_edit_fragment, null);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(params);
		
		emptyLayout = (LinearLayout)rootView.findViewById(R.id.paper_list_activity_empty_layout);
		paperList = ((DiaryCreateActivity)getActivity()).getPaperList();
		int paperIdx = getActivity().getIntent().getIntExtra("PaperIdx", -1);
		if(adapter == null){
			// The first sort runs on whatever paperEditList holds at this point. setAdapterData
			// clears and re-sorts the list anyway.
			Collections.sort(paperEditList, sort);
			adapter = new PaperListAdapter(getActivity(), paperEditList, null);
			adapter.setMoveEdit(true);
			// gridView must be assigned before setAdapterData, because that method may clear the
			// grid's long-click listener.
			gridView = (DropGridView)rootView.findViewById(R.id.paper_list_edit_fragment_grid);
			setAdapterData(paperIdx);
		}else{
			gridView = (DropGridView)rootView.findViewById(R.id.paper_list_edit_fragment_grid);
			// This repeats setAdapterData's single-item rule, because the recreated grid starts
			// with its own listeners.
			if(paperEditList.size() == 1) {
				gridView.setOnItemLongClickListener(null);
			}
			if(paperEditList.size() == 0){
				emptyLayout.setVisibility(View.VISIBLE);
			}else{
				emptyLayout.setVisibility(View.GONE);
			}			
		}
		gridView.setAdapter(adapter);
		return rootView;
	}
	
	/**
	 * Matches each edit-list entry to the shared list by idx and stores the entry's index as that
	 * paper's position. For example, an edit list [idx 7, idx 3] sets paper 7 to position 0 and
	 * paper 3 to position 1. Papers missing from the edit list keep their old position.
	 */
	public void onSavePaperPosition(){
		for(int i = 0; i < paperEditList.size(); i++){
			for(int j = 0; j < paperList.size(); j++){
				if(((PaperModel)paperEditList.get(i)).getIdx() == paperList.get(j).getIdx()){
					paperList.get(j).setPosition(i);
					break;
				}
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Saves on every view teardown, so the shared list carries the current order whenever the
		// fragment's view goes away.
		onSavePaperPosition();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Lists checked papers plus the one named by the PaperIdx extra, appended last unless it is
	 * already checked.
	 */
	private void setAdapterData(int paperIdx){
		paperEditList.clear();
		PaperModel paperModel = null;
		for(int i=0; i< paperList.size(); i++){
			// -1 means no extra was passed, so no paper is matched. If several papers share the
			// idx, the last one wins.
			if(paperIdx != -1){
				if(paperList.get(i).getIdx() == paperIdx) {
					paperModel = paperList.get(i);
				}
			}
			
			if(paperList.get(i).isCheck()){
				paperEditList.add(paperList.get(i));
			}
		}
		// A checked paper is already in the list, so this keeps it from being added twice.
		if(paperModel != null && !paperModel.isCheck()) {
			paperEditList.add(paperModel);
		}
		
		if(paperEditList.size() == 1) {
			gridView.setOnItemLongClickListener(null);
		}
		
		if(paperEditList.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.GONE);
		}
		Collections.sort(paperEditList, sort);
		// When called from onCreateView the adapter already exists, so the grid is refreshed with
		// the new contents.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Orders papers by ascending position, with -1 sorted after every other value. For example,
	 * positions [2, -1, 0] sort to [0, 2, -1]. Equal positions return 0, so Collections.sort keeps
	 * their insertion order.
	 */
	class PaperPositionSort implements Comparator<DropModel>{
		@Override
		public int compare(DropModel lhs, DropModel rhs) {
			int ret = 0;
			if(((PaperModel)lhs).getPosition() == ((PaperModel)rhs).getPosition()){
				ret = 0;
			}else if(((PaperModel)lhs).getPosition() == -1){
				ret = 1;
			}else if(((PaperModel)rhs).getPosition() == -1){
				ret = -1;
			}else if(((PaperModel)lhs).getPosition() < ((PaperModel)rhs).getPosition()){
				ret = -1;
			}else{
				ret = 1;
			}
			return ret;
		}
	}
}
