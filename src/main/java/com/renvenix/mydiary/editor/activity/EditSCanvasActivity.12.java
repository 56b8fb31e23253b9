package com.renvenix.mydiary.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.database.model.tag.TagModel;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.thread.BaseThread;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.activity.PaperListActivity;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;
import com.samsung.samm.common.SOptionSCanvas;
import com.samsung.spensdk.SCanvasView;

import java.io.File;
import java.util.ArrayList;

/**
 * EditSCanvasActivity Class
 * @details   에디터 페이지에 대한 설정값 관련 클래스 
 */
public class EditSCanvasActivity extends BaseActivity {
	
	private SCanvasView sCanvasView;
	private LinearLayout tagList;
	
    private boolean editPaperMode;
    private boolean giDiaryMode;
    
    //다이어리 아이디
    private int giDiaryIdx;
    //다이어리 내에서의 페이지 번호
    private int giPagePosition;
    //페이지 아이디
	private int giPaperIdx;
	private String[] tagData;
	private long giRegDate;
	public int giDiaryInsertMode;
	
	private boolean fromDairyComlateActivity;
	private boolean isIntroWrite;
	private Bitmap bgBm;
	
	private boolean isTemlateLoad;
	
	private ArrayList<String> originalSaveFullPathArray;
	// 캔슬 했을 때는 bool에 변경을 해줍니다.
	boolean isCancel;
	boolean isCancelToast;
	
	private int nowIndicatorPosition;
	
	public String saveFullPath;
	
	private String thumbSaveFullpathAll;
	private ArrayList<String> saveFullPathArray;
	 
	private long regDate;
	private long modDate;
	
	//handler 메시지 관련 변수들
	public int HANDLER_MESSAGE_LOAD_BG; // 배경화면 로딩 
	public int HANDLER_MESSAGE_LOAD_SINGLE_PAPER; //하나의 페이지 로딩
	public int HANDLER_MESSAGE_LOAD_MORE_PAPER; //여러개의 페이지 로딩 
	public int HANDLER_MESSAGE_LOAD_TEMPLATE; //템플릿 로딩
	public int HANDLER_MESSAGE_BACK_PRESS; //뒤로 가기 처리
	public int  HANDLER_FLAG;	
	
	Handler handler;
	
	/** 현재 캔버스 뷰에 그려진 노트를 SAMM 파일로 저장한다 **/
	private boolean saveSAMMFile(String strFileName, boolean bShowSuccessLog) {
		boolean bResult = true;
		
		// While cancelled nothing is written, yet the method still returns true.
		if (!isCancel) {
			SOptionSCanvas sOptionSCanvas = new SOptionSCanvas();
			sOptionSCanvas.mSAMMOption.setSaveImageSize(0);
			sCanvasView.setOption(sOptionSCanvas);
			
			if (sCanvasView.saveSAMMFile(strFileName)) {
				if (bShowSuccessLog) {
					Logger.d("Save AMS File("+ strFileName + ") Success!");
				}
			} else {
				Logger.e("Save AMS File("+ strFileName + ") Fail!");
				bResult = false;
			}
		}
		
		return bResult;
	}

	/**
	 * 현재 HANDLER_FLAG에 맞는 메시지를 핸들러로 보낸다
	 */
	class ProgressThread extends BaseThread {
		@Override
		public void run() {
			if (HANDLER_FLAG == HANDLER_MESSAGE_LOAD_BG) {
				// Background loading is posted 250 ms later. Every other flag is posted at once.
				handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_LOAD_BG, 250); // 배경 로딩은 지연 후 처리
			}
			
			if (HANDLER_FLAG == HANDLER_MESSAGE_LOAD_SINGLE_PAPER) {
				handler.sendEmptyMessage(HANDLER_MESSAGE_LOAD_SINGLE_PAPER);
			}
			
			if (HANDLER_FLAG == HANDLER_MESSAGE_LOAD_MORE_PAPER) {
				handler.sendEmptyMessage(HANDLER_MESSAGE_LOAD_MORE_PAPER);
			}
			
			if (HANDLER_FLAG == HANDLER_MESSAGE_LOAD_TEMPLATE) {
				handler.sendEmptyMessage(HANDLER_MESSAGE_LOAD_TEMPLATE);
			}
			
			if (HANDLER_FLAG == HANDLER_MESSAGE_BACK_PRESS) {
				handler.sendEmptyMessage(HANDLER_MESSAGE_BACK_PRESS);
			}
		}
	}

	@Override
	public void finish() {
		// Returns to the paper list when the editor was opened for intro writing without a
		// template. It must run before super.finish().
		if (!isTemlateLoad && isIntroWrite) {
			Intent intent = new Intent(this , PaperListActivity.class);
			startActivity(intent);
		}
		super.finish();
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		//임시 데이터 저장 폴더의 파일을 삭제
		File folder = new File(Constants.SAVE_SAMM_DIR_TEMP); 
		// Only entries directly inside the folder are deleted. File.delete fails on a non-empty
		// subfolder, so such a folder stays.
		if(folder.exists()){
			String[] deleteFolderList = folder.list();
			for(int i = 0 ; i < deleteFolderList.length ; i++){
				File deletefile = new File(Constants.SAVE_SAMM_DIR_TEMP,deleteFolderList[i]);
				deletefile.delete();
			}
		}
		
		//에디터가 열린 횟수를 count 한다.

		int using_count = SharedPreferencesUtil.getInEditorCount(EditSCanvasActivity.this);
		
		// The editor-open count is raised once per onDestroy.
		using_count++;
		
		SharedPreferencesUtil.saveInEditorCount(EditSCanvasActivity.this, using_count);
		
		if(bgBm != null){
			bgBm.recycle();
			// Cleared after recycling so a later null check does not touch a recycled bitmap.
			bgBm = null;
		}
	}
	
	private boolean paperInsertDiary(){
		PaperModel paperModel = setSavePaperModel(new PaperModel());
		DiaryPaperModel diaryPaperModel = new DiaryPaperModel();
		diaryPaperModel.setDiaryIdx(giDiaryIdx);
		diaryPaperModel.setPaperPosition(giPagePosition);
		
		DiaryListManager.getInstance().setInsertPaperAndDiaryPaperRel(paperModel, diaryPaperModel, new OnPaperListDBResultListener() {
			
			@Override
			public void onSuccess(ArrayList<?> arrData) {
				if (arrData != null && arrData.size() > 0) {
					// If arrData is null or empty, idx keeps whatever value the field already
					// held, and the tags below are attached to that idx.
					idx = ((PaperModel)arrData.get(0)).getIdx();
				}
		        
		        ArrayList<TagModel> tag = new ArrayList<TagModel>();
		        // tagData must be non-null. An empty array sends an empty tag list.
		        for (int i = 0; i < tagData.length; i++){
		        	TagModel tagModel = new TagModel();
		        	tagModel.setIdx(idx);
		        	tagModel.setTag(tagData[i]);
		        	tag.add(tagModel);
		        }
		        
		        PaperListManager.getInstance().setInsertTag(tag, new OnPaperListDBResultListener() {
					
					@Override
					public void onSuccess(ArrayList<?> resultData) {
						PaperListManager.getInstance().getPaperListByDiaryIdx(giDiaryIdx, new OnPaperListDBResultListener() {
							
							@Override
							public void onSuccess(ArrayList<?> arrData) {
								ArrayList<PaperModel> paperList = (ArrayList<PaperModel>)arrData;
								
								// Renumbers pages 0..n-1 in the order the list comes back, so the
								// inserted page's neighbours shift to close or open the gap.
								for (int i = 0; i < paperList.size(); i++) {
									paperList.get(i).setPosition(i);
								}
								
								ArrayList<DiaryPaperModel> diaryPaperList = new ArrayList<DiaryPaperModel>();
								for (int i = 0; i < paperList.size(); i++) {
									DiaryPaperModel diaryPaperModel = new DiaryPaperModel();
									diaryPaperModel.setDiaryIdx(giDiaryIdx);
									diaryPaperModel.setPaperIdx(paperList.get(i).getIdx());
									diaryPaperModel.setPaperPosition(paperList.get(i).getPosition());
									
									diaryPaperList.add(diaryPaperModel);
									
								}
								
								DiaryListManager.getInstance().setUpdateDiary(diaryPaperList, new OnPaperListDBResultListener() {
									
									@Override
									public void onSuccess(ArrayList<?> arrData) {
										
										if (!fromDairyComlateActivity) {
											// The lock exception is stored only when not coming
											// from the completion screen. The update path at 305
											// always stores it.
											SharedPreferencesUtil.saveLockExeption(EditSCanvasActivity.this, true);
										}
										// The result must be set before finish() so that the
										// caller receives it.
										setResult(201);
										
										android.widget.Toast.makeText(EditSCanvasActivity.this, R.string.temp_10, Toast.LENGTH_SHORT).show();
										
										finish();								
									}
									
									@Override
									public void onFail(Exception e) {
										Logger.e(e.getMessage());
									}
								});
							}
							
							@Override
							public void onFail(Exception e) {
								Logger.e(e.getMessage());
							}
						});
					}
					
					@Override
					public void onFail(Exception e) {
						
					}
				});
			}
			
			@Override
			public void onFail(Exception e) {
				
			}
		});
					
		// Returns true as soon as the first call is started, whatever the database outcome turns
		// out to be.
		return true;
	}

    
	/**
	 * Written by the insert callbacks and read by the nested tag callbacks. It is shared by
	 * paperInsertDiary and the SAVE_KIND 0 insert path.
	 */
	private int idx;
	private void saveInfoDB(int SAVE_KIND){
		// A zero giRegDate marks a new record, so both dates start at now. Otherwise the original
		// registration date is kept.
		if (giRegDate != 0) {
			regDate = giRegDate;
			modDate = System.currentTimeMillis();
		} else {
			regDate = System.currentTimeMillis();
			modDate = System.currentTimeMillis();
		}
			
		setFinalDiaryDateValue();
		
		// Only one trailing '?' is removed, e.g. "a?b?" becomes "a?b".
		if (thumbSaveFullpathAll.endsWith("?")) {
			thumbSaveFullpathAll = thumbSaveFullpathAll.substring(0,thumbSaveFullpathAll.length()-1);
		}
		
		if (giDiaryMode) {//다이어리 업데이트
			// Any value other than 108 takes the update path.
			if (giDiaryInsertMode != 108) {
				// The old files are deleted before the update is sent, so they are already gone
				// when onFail runs.
				for (int i =0 ; i < originalSaveFullPathArray.size() ; i++) {
					File deleteFile = new File(originalSaveFullPathArray.get(i));
					deleteFile.delete();
				}
				
				ArrayList<TagModel> tag = new ArrayList<TagModel>();
				for (int i = 0; i < tagData.length; i++){
		        	TagModel tagModel = new TagModel();
		        	tagModel.setIdx(giPaperIdx);
		        	tagModel.setTag(tagData[i]);
		        	tag.add(tagModel);
		        }
				
				PaperModel paperModel = setSavePaperModel(new PaperModel());
				paperModel.setIdx(giPaperIdx);
				paperModel.setTagList(tag);
				
				PaperListManager.getInstance().setPaperUpdateByIdx(paperModel, new OnPaperListDBResultListener() {
					
					@Override
					public void onSuccess(ArrayList<?> arrData) {
						// The toast is skipped only when isCancel and isCancelToast are both true.
						if (!isCancel || !isCancelToast) {
						Toast.makeText(EditSCanvasActivity.this, ""+getResources().getString(R.string.editor_10), Toast.LENGTH_SHORT).show();
						}

						SharedPreferencesUtil.saveLockExeption(EditSCanvasActivity.this, true);
						
						Intent resultIntent = new Intent();
						resultIntent.putExtra("PaperPageNum", nowIndicatorPosition);
						
						//위치가 범위를 넘으면 마지막 페이지의 썸네일 패스를 넘김 
						if (nowIndicatorPosition >= saveFullPathArray.size()) {
							nowIndicatorPosition = saveFullPathArray.size() - 1;
						}
						
						resultIntent.putExtra("PaperPath", saveFullPathArray.get(nowIndicatorPosition));
						
						setResult(201, resultIntent);
						finish();
						Logger.d("db update success ");
					}
					
					@Override
					public void onFail(Exception e) {
						Logger.d("db update fail ");
					}
				});
			} else if (giDiaryInsertMode == 108) {//삽입
				paperInsertDiary();
			}
		} else {
			// 0 saves a standalone paper and 1 inserts into a diary. Any other value saves
			// nothing.
			if (SAVE_KIND == 0) {
				if (!editPaperMode) {
					//insert
					PaperModel paperModel = setSavePaperModel(new PaperModel());
					ArrayList<PaperModel> paperArrayList = new ArrayList<>();
					paperArrayList.add(paperModel);
					
					PaperListManager.getInstance().setPaperListInsert(paperArrayList, new OnPaperListDBResultListener() {
						
						@Override
						public void onSuccess(ArrayList<?> arrData) {
							if (arrData != null && arrData.size() > 0) {
								idx = ((PaperModel)arrData.get(0)).getIdx();
							}
					        
					        ArrayList<TagModel> tag = new ArrayList<TagModel>();
					        for (int i = 0; i < tagData.length; i++){
					        	TagModel tagModel = new TagModel();
					        	tagModel.setIdx(idx);
					        	tagModel.setTag(tagData[i]);
					        	tag.add(tagModel);
					        }
					        
							PaperListManager.getInstance().setInsertTag(tag, new OnPaperListDBResultListener() {
								
								@Override
								public void onSuccess(ArrayList<?> arrData) {
									Intent resultIntent = EditSCanvasActivity.this.setSaveIntent(new Intent(), idx);
									setResult(201, resultIntent);

									if (!isCancel || !isCancelToast) {
										Toast.makeText(EditSCanvasActivity.this, ""+getResources().getString(R.string.editor_10), Toast.LENGTH_SHORT).show();
									}
									
									
									finish();
								}
								
								@Override
								public void onFail(Exception e) {
									
								}
							});
						}
						
						@Override
						public void onFail(Exception e) {
							
						}
					});
				} else if (editPaperMode) {//업데이트
					for (int i =0 ; i < originalSaveFullPathArray.size() ; i++) {
						File deleteFile = new File(originalSaveFullPathArray.get(i));
						deleteFile.delete();
					}
					
					ArrayList<TagModel> tag = new ArrayList<TagModel>();
					for (int i = 0; i < tagData.length; i++){
			        	TagModel tagModel = new TagModel();
			        	tagModel.setIdx(giPaperIdx);
			        	tagModel.setTag(tagData[i]);
			        	tag.add(tagModel);
			        }
					
					PaperModel paperModel = setSavePaperModel(new PaperModel());
					paperModel.setIdx(giPaperIdx);
					paperModel.setTagList(tag);
					
					PaperListManager.getInstance().setPaperUpdateByIdx(paperModel, new OnPaperListDBResultListener() {
						
						@Override
						public void onSuccess(ArrayList<?> arrData) {
							if (!isCancel || !isCancelToast) {
							Toast.makeText(EditSCanvasActivity.this, ""+getResources().getString(R.string.editor_10), Toast.LENGTH_SHORT).show();
							}
							finish();
							Logger.d("db update success ");
						}
						
						@Override
						public void onFail(Exception e) {
							Logger.e("db update fail ");
						}
					});
					
				}
			} else if (SAVE_KIND == 1) {
				spliteStrFilter();
				paperInsertDiary();
			}
			
			
		}
	}
	
	/**
	 * 맨 뒤에 문자열 자르기위한 함수
	 */
	private void spliteStrFilter(){
		// Only one trailing '?' is removed. This runs before paperInsertDiary on the SAVE_KIND 1
		// path.
		if (saveFullPath.endsWith("?")) {
			saveFullPath = saveFullPath.substring(0, saveFullPath.length()-1);
		}    
	}
	
}
