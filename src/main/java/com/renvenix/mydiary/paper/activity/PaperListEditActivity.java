/*
 * Lets the user reorder or unlink the papers of one diary, given by the "IDX" intent extra, using
 * the grid, adapter and paperBaseList inherited from PaperListBaseActivity. onCreate hides the
 * all-check row, sets up the action bar and loads the diary's papers into paperBaseList with the
 * adapter in move-edit mode. The done menu item renumbers positions from the current list order
 * and saves them through PaperListManager, while cancel returns RESULT_CANCELED. onDeleteDialog
 * collects the checked papers as diary-paper links, and onDeleteDone removes those links through
 * DiaryListManager.
 */
package com.renvenix.mydiary.paper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.util.ArrayList;

/**
 * 페이퍼 리스트 편집
 *
 */
public class PaperListEditActivity extends PaperListBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The all-check row from the base layout is not shown on this screen.
        allCheckLayout.setVisibility(View.GONE);
        
        setActionBar();
        setAdapterData();
        
        // An empty listener, so tapping a grid item does nothing here.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	onBackPressed();
	            break;
                
            //편집 취소
            case R.id.paper_list_menu_cancel:
                // The cancel result is set before going back so the caller receives it.
                setResult(Activity.RESULT_CANCELED);
            	onBackPressed();
                break;
                
            //편집 완료
            case R.id.paper_list_menu_done:
            	// Positions are renumbered first, so each DiaryPaperModel carries the paper's
            	// current index, e.g. a paper moved to the front is saved with position 0.
            	int diaryIdx = getIntent().getIntExtra("IDX", -1);
            	onSavePaperPosition();
            	final ArrayList<DiaryPaperModel> modelList = new ArrayList<DiaryPaperModel>();
            	
            	for (int i = 0; i < paperBaseList.size(); i++) {
        			DiaryPaperModel model = new DiaryPaperModel();
        			model.setDiaryIdx(diaryIdx);
        			model.setPaperIdx(((PaperModel) paperBaseList.get(i)).getIdx());
        			model.setPaperPosition(((PaperModel) paperBaseList.get(i)).getPosition());
        			
        			modelList.add(model);
        		}
            	
            	PaperListManager.getInstance().setUpdateDiaryPaperPosition(modelList, new OnPaperListDBResultListener() {
        			
        			@Override
        			public void onSuccess(ArrayList<?> dataList) {
        				
        				// The screen closes only when the save succeeds; on failure it stays open
        				// after logging.
        				Toast.makeText(PaperListEditActivity.this, R.string.diary_04 ,Toast.LENGTH_SHORT).show();
        				finish();
        			}
        			
        			@Override
        			public void onFail(Exception e) {
        				Logger.e(e.getMessage());
        			}
        		});
                // RESULT_OK is set whether the save callback reports success or failure.
                setResult(Activity.RESULT_OK);
                break;
                
	    }
	    
	    // Returns true for every item, including ones no case handles.
	    return true;
	}

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

    @Override
    public void setActionBar() {
        super.setActionBar();
        
        String title = getIntent().getStringExtra("TITLE");
        if (title != null) {
            setActionBarTitle(title);
        }
        setActionBarBack(true);
    }
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = super.onCreateOptionsMenu(menu);
		
		// All inflated items are hidden first so that only done and cancel end up visible.
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				menu.getItem(i).setVisible(false);
			}
		}
		
		menu.findItem(R.id.paper_list_menu_done).setVisible(true);
		menu.findItem(R.id.paper_list_menu_done).setEnabled(true);
		menu.findItem(R.id.paper_list_menu_cancel).setVisible(true);
		
		return ret;
    }
	
	public void onSavePaperPosition() {
    	// Position equals the paper's index in paperBaseList, giving 0 to n-1 with no gaps.
    	for (int i = 0; i < paperBaseList.size(); i++) {
    		((PaperModel) paperBaseList.get(i)).setPosition(i);
		}
    }
	
    private void setAdapterData() {
    	// Cleared before loading so that a repeated load does not add papers twice.
    	paperBaseList.clear();
    	
    	int diaryIdx = getIntent().getIntExtra("IDX", -1);
    	
    	//페이퍼 리스트 설정
    	PaperListManager.getInstance().getPaperListByDiaryIdx(diaryIdx, new OnPaperListDBResultListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				
				ArrayList<PaperModel> list = (ArrayList<PaperModel>)dataList;
				
				for (int i = 0; i < list.size(); i++) {
					paperBaseList.add(list.get(i));
				}
				
				//어댑터의 데이터가 바뀌는거 리스너로 알려줌
                if (adapter != null) {
                    // When only one paper is loaded, its grid gets no long-click listener.
                    adapter.setMoveEdit(true);
                    if (paperBaseList.size() == 1) {
                        getGridView().setOnItemLongClickListener(null);
                    }
                    adapter.notifyDataSetChanged();
                }
                
                //페이퍼 리스트가 아예 없는경우에는 따로 표시해줌
    	        if (paperBaseList.size() == 0) {
    	            // The empty layout appears only when the diary has no papers at all.
    	            emptyLayout.setVisibility(View.VISIBLE);
    	        } else {
    	            emptyLayout.setVisibility(View.GONE);
    	        }
			}
			
			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			}
		});
    }
    
    // 선택된 아이템 삭제 확인 다이얼로그 보여줌
    public void onDeleteDialog() {

        // The negative button does nothing; only the neutral button goes on to delete.
        new AlertDialog.Builder(PaperListEditActivity.this)
        .setTitle(R.string.paper_03)
        .setMessage(R.string.paper_29)
        .setNegativeButton(R.string.common_02, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        })
        .setNeutralButton(R.string.common_01, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
            	// Only checked papers become links, each keyed by this diary's IDX and the paper's
            	// idx; if none are checked, an empty list is passed on.
            	int diaryIdx = getIntent().getIntExtra("IDX", -1);
            	
    			ArrayList<DiaryPaperModel> diaryPaperList = new ArrayList<DiaryPaperModel>();
    			
    			//다이어리와 페이퍼의 연결을 끊기 위해서 연결된 다이어리 페이퍼 릴레이션을 지워주기위한
    			for (int i = 0; i < paperBaseList.size(); i++) {
    				if (((PaperModel) paperBaseList.get(i)).isCheck()) {
    					DiaryPaperModel diaryPaperModel = new DiaryPaperModel();
    					diaryPaperModel.setDiaryIdx(diaryIdx);
						diaryPaperModel.setPaperIdx(((PaperModel) paperBaseList.get(i)).getIdx());
						diaryPaperList.add(diaryPaperModel);
					}
				}
            	onDeleteDone(diaryPaperList);
            }
        })
        .show();
    }
   
    //페이퍼 삭제후 후처리
    private void onDeleteDone(ArrayList<DiaryPaperModel> diaryPaperList) {
  		DiaryListManager.getInstance().setDeleteDiaryPaperByDiaryIdxPaperIdx(diaryPaperList, new OnPaperListDBResultListener() {
  			
  			@Override
  			public void onSuccess(ArrayList<?> diaryList) {
  				// The base class's post-delete handling runs before the toast; on failure the
  				// error is only logged.
  				onDeleteResume(true);
  				Toast.makeText(PaperListEditActivity.this, R.string.common_14 ,Toast.LENGTH_SHORT).show();
  			}
  			
  			@Override
  			public void onFail(Exception e) {
  				Logger.e(e.getMessage());
  			}
  		});
    }
}
