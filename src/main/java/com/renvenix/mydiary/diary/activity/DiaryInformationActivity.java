/*
 * A popup that shows a diary's title, paper count, total page count and creation and modification
 * dates. onCreate binds the views, blanks them in init, then calls setData. setData looks up the
 * diary by the "IDX" extra and, inside that callback, fetches the diary's papers. All fields are
 * filled together only after both queries succeed. A failure at either step is only logged, and
 * the fields stay blank.
 */
package com.renvenix.mydiary.diary.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.util.ArrayList;

public class DiaryInformationActivity extends BaseActivity {
	
	private TextView actionTitle = null;
	private TextView title = null;
	private TextView paperCount = null;
	private TextView pageCount = null;
	private TextView regDate = null;
	private TextView modDate = null;
	
	private ImageView closeBtn = null;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_information_activity);
		
		actionTitle = (TextView) findViewById(R.id.poptitle_tv);
		title = (TextView) findViewById(R.id.diary_information_activity_title);
		paperCount = (TextView) findViewById(R.id.diary_information_activity_paper_count);
		pageCount = (TextView) findViewById(R.id.diary_information_activity_page_count);
		regDate = (TextView) findViewById(R.id.diary_information_activity_reg_date);
		modDate = (TextView) findViewById(R.id.diary_information_activity_mod_date);
		
		closeBtn = (ImageView) findViewById(R.id.popup_title_close_btn);
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		init();
		setData();
	}
	
	public void init() {
		
		// Blanked first so layout text does not show while the two queries run.
		actionTitle.setText("");
		title.setText("");
		paperCount.setText("");
		pageCount.setText("");
		regDate.setText("");
		modDate.setText("");
	}
	
	public void setData() {
		final int diaryIdx = getIntent().getIntExtra("IDX", -1);
		DiaryListManager.getInstance().getDiaryByIdx(diaryIdx, new OnPaperListDBResultListener() {
			
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				// Only the first row is used, since the lookup is by a single diary index.
				final DiaryModel diaryModel = (DiaryModel) dataList.get(0);
				
				// Nested so the paper query starts only after the diary has loaded, and both
				// results are in scope when the views are set.
				PaperListManager.getInstance().getPaperListByDiaryIdx(diaryIdx, new OnPaperListDBResultListener() {
					
					@Override
					public void onSuccess(ArrayList<?> dataList) {
						ArrayList<PaperModel> paperList = (ArrayList<PaperModel>) dataList;
						
						int pageTotalCount = 0;
						
						for(int i = 0; i < paperList.size(); i++) {
							// Sums per-paper page counts. For example, papers with 3, 0 and 5
							// pages show 3 papers and 8 pages.
							pageTotalCount += paperList.get(i).getPageCount();
						}
						
						actionTitle.setText(R.string.paper_19);
						title.setText(diaryModel.getTitle());
						paperCount.setText("" + paperList.size());
						pageCount.setText("" + pageTotalCount);
						
						// The date pattern comes from a string resource and is used for both
						// dates.
						String dateFormat = getString(R.string.temp_20);
						regDate.setText(DateFormat.format(dateFormat, diaryModel.getRegDate()));
						
						// A modification date of zero or less is treated as never edited, so the
						// creation date is shown in its place.
						if (diaryModel.getModDate() <= 0)
							modDate.setText(DateFormat.format(dateFormat, diaryModel.getRegDate()));
						else
							modDate.setText(DateFormat.format(dateFormat, diaryModel.getModDate()));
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
}
