/*
 * Shows the diaries in a DropGridView, hides the screen's bottom bar and shadow, and lets the user
 * pick one diary. The adapter and diaryList live as long as the fragment, so only the first
 * onCreateView builds the adapter and loads data through setAdapterData; later calls just reattach
 * it to the new grid. Loading fills diaryList in place, marks the first diary as selected and
 * reports its idx through the BaseFragment item listener. A tap clears every selection flag, marks
 * the tapped entry, reports its idx and, when the hosting activity's intent carries neither a
 * PaperIdx nor the CREATE_PAPER_ADD flag, disables the done menu item of DiaryCreateActivity.
 */
package com.renvenix.mydiary.diary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.fragment.BaseFragment;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.activity.DiaryCreateActivity;
import com.renvenix.mydiary.diary.adapter.DiaryListAdapter;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.drop.DropGridView;
import com.renvenix.mydiary.drop.DropModel;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;

import java.util.ArrayList;

public class DiaryListFragment extends BaseFragment
{
    
    private DropGridView                gridView        = null;
    
    /**
     * The same list object is handed to the adapter, so filling it in place and calling
     * notifyDataSetChanged updates the grid.
     */
    private ArrayList<DropModel>        diaryList       = new ArrayList<DropModel>();
    
    private DiaryListAdapter            adapter         = null;
    
    private LinearLayout                emptyLayout     = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.diary_list_activity, null);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        
        LinearLayout bottomLayout = (LinearLayout)rootView.findViewById(R.id.diary_list_activity_bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        
        ImageView shadow = (ImageView)rootView.findViewById(R.id.diary_list_activity_shadow_img);
        shadow.setVisibility(View.GONE);
        
        // emptyLayout must be found before setAdapterData runs, because its result callback
        // changes this view's visibility.
        emptyLayout = (LinearLayout)rootView.findViewById(R.id.diary_list_activity_empty_layout);
        
        // The adapter is null only on the first onCreateView for this fragment instance.
        if (this.adapter == null)
        {
            this.adapter = new DiaryListAdapter(this.getActivity(), diaryList, false, null);
            
            gridView = (DropGridView)rootView.findViewById(R.id.diary_list_activity_grid);
            
            setAdapterData();
        }
        else
        {
            gridView = (DropGridView)rootView.findViewById(R.id.diary_list_activity_grid);
        }
        
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                initItemClick();
                // After initItemClick at most one entry carries the selected flag.
                diaryList.get(position).setItemClick(true);
                
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
                
                // The listener receives the diary's idx, not its grid position.
                getOnItemClickListener().onItemClick(0, ((DiaryModel)diaryList.get(position)).getIdx());
                // -1 is the value returned when the intent has no PaperIdx extra.
                int idx = getActivity().getIntent().getIntExtra("PaperIdx", -1);
                boolean isPaperCreate = getActivity().getIntent().getBooleanExtra("CREATE_PAPER_ADD", false);
                
                // With no PaperIdx and no create flag the done item is disabled; the cast requires
                // the host to be a DiaryCreateActivity.
                if (idx == -1 && !isPaperCreate)
                {
                    if (((DiaryCreateActivity)getActivity()).actionMenu != null)
                    {
                        ((DiaryCreateActivity)getActivity()).actionMenu.findItem(R.id.diary_create_menu_done).setEnabled(false);
                    }
                }
            }
        });
        
        gridView.setLongClickable(false);
        // Reflects the list at this moment; setAdapterData's callback sets the empty view again
        // once data arrives.
        if (this.diaryList.size() == 0)
        {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyLayout.setVisibility(View.GONE);
        }
        
        return rootView;
    }
    
    /**
     * 어댑터 데이터 처리
     */
    private void setAdapterData()
    {
        // Clearing first keeps a reload from appending duplicates.
        diaryList.clear();
        
        DiaryListManager.getInstance().getDiaryList(new OnPaperListDBResultListener()
        {
            
            @Override
            public void onSuccess(ArrayList<?> dataList)
            {
                for (int i = 0; i < dataList.size(); i++)
                {
                    // Each result is cast to DiaryModel, so any other element type throws
                    // ClassCastException.
                    diaryList.add((DiaryModel)dataList.get(i));
                }
                
                // 데이터가 0일때 빈뷰 처리
                if (diaryList.size() == 0)
                {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    ((DropModel)diaryList.get(0)).setItemClick(true);
                    // The first diary is selected and reported automatically, matching the first
                    // item the user sees.
                    getOnItemClickListener().onItemClick(0, ((DiaryModel)diaryList.get(0)).getIdx());
                    emptyLayout.setVisibility(View.GONE);
                }
                
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
                
            }
            
            @Override
            public void onFail(Exception ex)
            {
                Logger.e(ex.getMessage());
            }
        });
    }
    
    /**
     * Resets the selection flag on every entry before a new one is set.
     */
    private void initItemClick()
    {
        for (int i = 0; i < diaryList.size(); i++)
        {
            if (((DropModel)diaryList.get(i)).isItemClick())
            {
                ((DropModel)diaryList.get(i)).setItemClick(false);
            }
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
