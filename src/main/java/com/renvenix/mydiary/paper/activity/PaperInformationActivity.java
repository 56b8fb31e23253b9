/*
 * Shows the details of one paper, chosen by the "PaperIdx" intent extra, on a screen that closes
 * from its close image. onCreate binds the text views, blanks them in init, then calls
 * setAdapterData to ask PaperListManager for the paper. That callback fills the date, modification
 * date, page count and tags, and only then asks DiaryListManager for the diaries holding the
 * paper, so the diary line is filled by a second, nested callback. A failure in either lookup is
 * only logged, and the views keep whatever was set before it.
 */
package com.renvenix.mydiary.paper.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.database.model.tag.TagModel;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 정보를 보여주는 액티비티
 *
 */
public class PaperInformationActivity extends BaseActivity {
      
	/**
	 * Taken from the first element of the paper lookup result and read by the rest of that
	 * callback.
	 */
	PaperModel paperModel = null;
	
	private TextView date = null;
	private TextView modDate = null;
	private TextView pageCount = null;
	private TextView tag = null;
	private TextView diary = null;
	private ImageView closeBtn = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_information_activity);
        
        date = (TextView)findViewById(R.id.paper_information_activity_date);
        modDate = (TextView)findViewById(R.id.paper_information_activity_mod_date);
        pageCount = (TextView)findViewById(R.id.paper_information_activity_paper_count);
        tag = (TextView)findViewById(R.id.paper_information_activity_tag);
        diary = (TextView)findViewById(R.id.paper_information_activity_diary);
        
        closeBtn = (ImageView)findViewById(R.id.popup_title_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // init runs first so the fields show blank text until the lookup callbacks replace it.
        init();
        setAdapterData();
    }
    
    private void init() {
    	date.setText("");
    	pageCount.setText("");
    	tag.setText("");
    	diary.setText("");
    }
    
    
    private void setAdapterData() {
		
		// Is -1 when the extra is absent; the same value is passed to both the paper and diary
		// lookups.
		final int paperIdx = getIntent().getIntExtra("PaperIdx", -1);

		//페이퍼의 이름 등을 가져옴
		PaperListManager.getInstance().getPaperListByIdx(paperIdx, new OnPaperListDBResultListener() {
			
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				
				if (dataList.get(0) != null) {
					paperModel = (PaperModel)dataList.get(0);
				}				
				
				// Stays empty when the date type is none of D, M or W, so the date view is then
				// blank.
				String paperTitle = "";
				
				//페이퍼 날자 등 필요한문구 가져옴 날자등을
				if (paperModel.getDateType().equals("D")) {
					String dateFormat = getString(R.string.temp_20);
					paperTitle = (String)DateFormat.format(dateFormat, paperModel.getDate());
					
				}else if(paperModel.getDateType().equals("M")) {
					String dateFormat = getString(R.string.temp_21);
					paperTitle = (String)DateFormat.format(dateFormat, paperModel.getDate());
					
				}else if (paperModel.getDateType().equals("W")) {
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(paperModel.getDate());
					
					// For type W the week number comes from Calendar.WEEK_OF_MONTH with the
					// temp_23 text appended, e.g. a date in the second week gives "2" plus that
					// text, which is then combined with the temp_21-formatted date through
					// temp_22.
					String dateString = c.get(Calendar.WEEK_OF_MONTH)+getString(R.string.temp_23);
					paperTitle = getString(R.string.temp_22,dateString, DateFormat.format(getString(R.string.temp_21),paperModel.getDate()));
				}
				
				date.setText(paperTitle);
				
				//수정된 날자가 있으면 수정 날자로, 아니면 등록 날자로 표시
				if(paperModel.getModDate()<=0){
					// A modification date of zero or less counts as unset, so the registration
					// date is shown in the same pattern.
					modDate.setText(DateFormat.format(getString(R.string.temp_20),paperModel.getRegDate()));
				}else{
					modDate.setText(DateFormat.format(getString(R.string.temp_20),paperModel.getModDate()));
				}
				
				
				pageCount.setText(String.valueOf(paperModel.getPageCount()));
				
				//태그를 쉼표로 이어 붙여서 setText
				if(paperModel.getTagList() != null){
				String tagStr = "";
				for(int i = 0; i < paperModel.getTagList().size();i++){
					
					// A comma follows every tag but the last, so tags a, b, c give "a,b,c"; the
					// size==1 case is already covered by the last-index test.
					if(paperModel.getTagList().size()==1||paperModel.getTagList().size()-1==i){
					tagStr += ((TagModel)paperModel.getTagList().get(i)).getTag();
					}else{
					tagStr += ((TagModel)paperModel.getTagList().get(i)).getTag()+",";
					}
					
				}
				tag.setText(tagStr);
				}
				
				//위에서 페이퍼를 가져왔으니 이제 페이퍼가 속해있는 다이어리를 가져온다
				DiaryListManager.getInstance().getSelectDiaryPaperByPaperIdx(paperIdx, new OnPaperListDBResultListener() {
					
					@Override
					public void onSuccess(ArrayList<?> dataList) {

						// Each diary title gets a bullet, and all but the last end with a newline,
						// so two diaries give two bullet lines with no trailing break.
						String diaryTitleStr = "";
						
						for(int i = 0 ;i < dataList.size();i++){
							
							//개행해서 붙이는 작업
							if(dataList.size()==1||dataList.size()-1==i){
							diaryTitleStr +="•"+((DiaryModel)dataList.get(i)).getTitle();
							}else{
							diaryTitleStr +="•"+((DiaryModel)dataList.get(i)).getTitle()+"\n";	
							}
						}
						
						if(diaryTitleStr!=null){
						diary.setText(diaryTitleStr);
						}
					}
					
					@Override
					public void onFail(Exception e) {
						Logger.e(e.getMessage());
					}
				});
				
			}
			
			@Override
			public void onFail(Exception e) {
				// The views keep the blank text set by init.
				Logger.e(e.getMessage());
			}
		});
		
	}

}
