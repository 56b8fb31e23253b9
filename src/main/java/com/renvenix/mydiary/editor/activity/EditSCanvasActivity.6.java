package com.renvenix.mydiary.editor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.database.model.tag.TagModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DefaultTagModel;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.StringUtil;
import com.renvenix.mydiary.editor.control.DefaultTagDBManager;
import com.renvenix.mydiary.editor.interfaces.OnDefaultTagDBResultListener;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;
import com.samsung.spensdk.SCanvasView;
import java.util.ArrayList;

public class EditSCanvasActivity extends BaseActivity {

	private SCanvasView sCanvasView;

	private ProgressDialog pd;
	private Menu menu;

	private String[] tagData;
	private String tagDataStr;
	// select tag
	private EditText tagTitleEt;
	private LinearLayout tagList;
	private ArrayList<String> checkTagListArray;
	private String[] tagArray;
	// default tag
	private ArrayList<DefaultTagModel> dtmList;
	private ArrayList<String> tagTitle;
	// selected tag check box
	private CheckBox tagCheckCb[];
	private TextView[] tagTitleTv;
	private ImageButton[] tagDeleteBtn;
	// default tag check box
	private CheckBox defaultTagCheckCb[];
	private TextView[] defaultTagTitleTv;

	private int[] indicatorSelectRecource;
	private int[] indicatorNonSelectRecource;
	private ImageView[] indicatorImageView;

	private ImageButton editDeletePaperBtn;

	/**
	 * 테그를 입력받았을 때의 이벤트를 처리하는 메소드
	 */
	private void insertTagProcess() {
		String tagText = tagTitleEt.getText().toString();
		boolean searchFlag = false;
		for (int x = 0; x < tagTitle.size(); x++) {
			if (tagText.equals(tagTitle.get(x))) {
				searchFlag = true;
			}
		}

		// 사전 정의 테그와 겹치는게 있는지 비교한다.
		tagArray = getResources().getStringArray(R.array.paper_subject_data);
		for (int i = 0; i < tagArray.length; i++) {
			if (tagText.equals(tagArray[i])) {
				searchFlag = true;
			}
		}

		if (!searchFlag) {
			if (!StringUtil.isNullSpace(tagText)) {
				defaultTagInsertDB(tagText);
				setTagLayout();
				Toast.makeText(this,
						getResources().getString(R.string.editor_75), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(this, getResources().getString(R.string.common_23),
						Toast.LENGTH_SHORT).show();
			}
			// The input box is cleared only when the text was not a duplicate, so a rejected
			// duplicate stays in the box.
			tagTitleEt.setText("");
		} else {
			Toast.makeText(this, getResources().getString(R.string.editor_05),
					Toast.LENGTH_SHORT).show();
		}

		// Menu item 1 is enabled whenever the joined selection string is not empty and the menu
		// has already been created.
		if (!"".equals(tagDataStr) && menu != null)
			menu.getItem(1).setEnabled(true);
	}

	/**
	 * 선택되지 않은 테그를 보여줄 수 있도록 테그의 리스트를 서브젝트 테그와 합쳐 보여준다.
	 */
	private void setTagLayout() {
		// Every row is rebuilt here, so check states are lost and must be restored by
		// setLoadTagData at the end.
		tagList.removeAllViews();
		// These arrays are indexed the same way as tagTitle, and through it dtmList, so a row's
		// index is also its position in dtmList.
		tagDeleteBtn = new ImageButton[tagTitle.size()];
		tagCheckCb = new CheckBox[tagTitle.size()];
		tagTitleTv = new TextView[tagTitle.size()];

		// User tags are added in reverse order, so the last entry in tagTitle appears at the top
		// of the list.
		for (int x = tagTitle.size() - 1; x >= 0; x--) {
			LinearLayout tagItem = (LinearLayout) ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.edit_tag_list_item, null);

			tagTitleTv[x] = (TextView) tagItem.findViewById(R.id.edit_tag_title);
			tagTitleTv[x].setText(tagTitle.get(x));

			tagCheckCb[x] = (CheckBox) tagItem
					.findViewById(R.id.edit_tag_item_check_box);
			tagCheckCb[x].setOnClickListener(OnTagCheckListener);

			tagDeleteBtn[x] = (ImageButton) tagItem.findViewById(R.id.edit_tag_delete);
			tagDeleteBtn[x].setOnClickListener(onTagDeleteClickLitener);

			tagList.addView(tagItem);
		}

		// Predefined subject tags come after the user tags and have no delete button.
		tagArray = getResources().getStringArray(R.array.paper_subject_data);
		defaultTagCheckCb = new CheckBox[tagArray.length];
		defaultTagTitleTv = new TextView[tagArray.length];

		for (int x = 0; x < tagArray.length; x++) {
			LinearLayout tagItem = (LinearLayout) ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.edit_default_tag_list_item, null);
			defaultTagTitleTv[x] = (TextView) tagItem
					.findViewById(R.id.edit_default_tag_title);
			defaultTagCheckCb[x] = (CheckBox) tagItem
					.findViewById(R.id.edit_default_tag_item_check_box);
			defaultTagCheckCb[x].setOnClickListener(OnDefaultTagCheckListener);

			defaultTagTitleTv[x].setText(tagArray[x]);

			tagList.addView(tagItem);
		}

		setLoadTagData();
	}

	/**
	 * 테그를 선택했을 때 데이터베이스로 저장하기 위해 데이터를 묶어서 저장해 놓는다.
	 *
	 * @param tagName
	 *            선택된 테그
	 */
	private void selectTagData(String tagName) {
		checkTagListArray.add(tagName);
		setTagData();
	}


	/**
	 * 테그를 선택 해제했을 때
	 *
	 * @param tagName
	 *            선택 해제된 테그
	 */
	private void unselectTagData(String tagName) {
		// Removes every entry that matches tagName and then rebuilds the stored tag data.
		for (int i = 0; i < checkTagListArray.size(); i++) {
			if (tagName.equals(checkTagListArray.get(i))) {
				checkTagListArray.remove(i);
			}
		}
		setTagData();
	}

	/**
	 * 테그의 데이터를 저장한다.
	 */
	private void setTagData() {
		// Joins the selected tags with ";&_;_&" as the separator. For example, ["a","b"] becomes
		// "a;&_;_&b" and an empty selection becomes "".
		tagData = new String[checkTagListArray.size()];
		tagDataStr = "";
		for (int x = 0; x < checkTagListArray.size(); x++) {
			tagData[x] = checkTagListArray.get(x);
			if (x == 0)
				tagDataStr += checkTagListArray.get(x);
			else
				tagDataStr += ";&_;_&" + checkTagListArray.get(x);
		}

	}

	/**
	 * 테그를 불러왔을 때 선택된 테그를 선택상태로 바꾸기 위한 메소드
	 */
	private void setLoadTagData() {
		// This depends on setTagLayout having filled the title and check box arrays for the
		// current tagArray and tagTitle.
		for (int x = 0; x < tagArray.length; x++) {
			for (int z = 0; z < checkTagListArray.size(); z++) {
				if (checkTagListArray.size() != 0
						&& checkTagListArray.get(z).equals(
						defaultTagTitleTv[x].getText())) {
					defaultTagCheckCb[x].setChecked(true);
				}
			}
		}

		for (int x = 0; x < tagTitle.size(); x++) {
			for (int z = 0; z < checkTagListArray.size(); z++) {
				if (checkTagListArray.size() != 0
						&& checkTagListArray.get(z).equals(tagTitleTv[x].getText())) {
					tagCheckCb[x].setChecked(true);
				}
			}
		}
	}

	/**
	 * 디폴트 테그 리스트를 읽어온다.
	 */
	private void setDefaultTagList() {
		DefaultTagDBManager.getInstance().getDefaultTagAll(
				new OnDefaultTagDBResultListener() {

					@Override
					public void onSuccess(ArrayList<?> dataList) {
						// Both lists are replaced, not appended to, and stay in the same order.
						// tagTitle.get(i) is the tag of dtmList.get(i).
						dtmList = new ArrayList<DefaultTagModel>();
						tagTitle = new ArrayList<String>();
						for (int i = 0; i < dataList.size(); i++) {
							dtmList.add((DefaultTagModel) dataList.get(i));
						}

						for (int j = 0; j < dtmList.size(); j++) {
							tagTitle.add(dtmList.get(j).getTag());
						}
						setTagLayout();
					}

					@Override
					public void onFail(Exception e) {

					}

				});
	}

	/**
	 * 새로운 테그를 디폴트 테그 데이터베이스에 저장한다.
	 *
	 * @param tagName
	 *            테그명
	 * @return 항상 true
	 */
	private boolean defaultTagInsertDB(String tagName) {
		ArrayList<DefaultTagModel> dtList = new ArrayList<DefaultTagModel>();
		DefaultTagModel dtm = new DefaultTagModel();
		dtm.setTag(tagName);
		dtList.add(dtm);

		// The insert runs through a callback. The list refreshes in onSuccess, and the caller's
		// immediate setTagLayout still shows the old tagTitle.
		DefaultTagDBManager.getInstance().setDefaultTagInsert(dtList,
				new OnDefaultTagDBResultListener() {

					@Override
					public void onSuccess(ArrayList<?> dataList) {
						setDefaultTagList();
					}

					@Override
					public void onFail(Exception e) {
						Logger.e("save tag fail!!" + e.getMessage());

					}

				});
		// Returns true before the insert has finished, whatever its result.
		return true;
	}

	/**
	 * 디폴트 테그 데이터베이스에 저장되어 있는 데이터를 삭제함
	 *
	 * @param position	테그의 위치값
	 * @return	항상 true
	 */
	private boolean deleteDefaultTagList(int position) {
		ArrayList<String> deleteIdx = new ArrayList<String>();
		String idx = dtmList.get(position).getIdx() + "";
		deleteIdx.add(idx);
		// The tag is unselected and removed from papers before the database delete is requested,
		// so this happens even if the delete fails.
		unselectTagData(dtmList.get(position).getTag());

		paperTagReset(dtmList.get(position).getTag());

		DefaultTagDBManager.getInstance().setDefaultTagDeleteByIDX(deleteIdx,
				new OnDefaultTagDBResultListener() {

					@Override
					public void onSuccess(ArrayList<?> dataList) {
						setDefaultTagList();
					}

					@Override
					public void onFail(Exception e) {

					}

				});
		return true;
	}

	/**
	 * 삭제되는 테그리스트를 찾아 삭제함.
	 * @param deleteTagWord 삭제되는 테그 단어.
	 */
	private void paperTagReset(final String deleteTagWord) {
		final ArrayList<PaperModel> updatePaperList = new ArrayList<PaperModel>();
		PaperListManager.getInstance().getPaperListAll(new OnPaperListDBResultListener() {

			@Override
			public void onSuccess(ArrayList<?> dataList) {
				for (int i = 0; i < dataList.size(); i++) {
					PaperModel paperModel = (PaperModel) dataList.get(i);
					// Holds the tags that remain, each followed by the separator. For example,
					// keeping "a" and "b" gives "a;&_;_&b;&_;_&".
					StringBuffer tag = new StringBuffer();
					boolean isRemove = false;
					if (paperModel.getTagList() != null) {
						for (int j = 0; j < paperModel.getTagList().size(); j++) {
							TagModel tagModel = (TagModel) paperModel.getTagList().get(j);
							if (tagModel != null && tagModel.getTag() != null) {
								if (tagModel.getTag().equals(deleteTagWord)) {
									paperModel.getTagList().remove(j);
									// 삭제 후 다음 항목이 같은 위치로 당겨지므로 다시 검사한다.
									j--;
									isRemove = true;
								} else {
									tag.append(tagModel.getTag() + ";&_;_&");
								}
							}
						}

						// Only papers that actually lost the tag are written back.
						if (isRemove) {
							paperModel.setTag(tag.toString());
							updatePaperList.add(paperModel);
						}
					}
				}

				PaperListManager.getInstance().setPaperUpdateByIdx(updatePaperList, new OnPaperListDBResultListener() {

					@Override
					public void onSuccess(ArrayList<?> dataList) {
						Toast.makeText(EditSCanvasActivity.this, getResources().getString(R.string.common_14), Toast.LENGTH_SHORT).show();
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

	// 테그 선택 체크 박스 클릭 리스너
	View.OnClickListener OnTagCheckListener;

	// 디폴트 테그 체크 박스 클릭 리스너
	View.OnClickListener OnDefaultTagCheckListener;

	View.OnClickListener onTagDeleteClickLitener;

	private void setSCanvasBG() {

		// The progress dialog is closed only when the background bitmap was set.
		boolean isSet = sCanvasView.setBGImage(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.bg_res_item_general_1));

		if (isSet) {
			pd.dismiss();
		}
	}

	View.OnClickListener onBtnClickListener;

	public void initSetPage(int pageCount, int nowPagePosition) {

		editDeletePaperBtn = (ImageButton) this
				.findViewById(R.id.edit_page_delete_btn);

		// Deleting a page is possible only when more than one page exists. With a single page the
		// button is dimmed and has no listener.
		if (pageCount > 1) {
			editDeletePaperBtn.setSelected(false);
			editDeletePaperBtn.setOnClickListener(onBtnClickListener);
		} else {
			editDeletePaperBtn.setSelected(false);
			editDeletePaperBtn.setBackgroundResource(R.drawable.tool_09_delete_dim);
			editDeletePaperBtn.setOnClickListener(null);
		}

		setIndicator(pageCount);

		// After setIndicator, indicatorImageView and both resource arrays must hold at least
		// pageCount entries, and nowPagePosition must be below pageCount.
		for (int q = 0; q < pageCount; q++) {
			indicatorImageView[q].setImageResource(indicatorNonSelectRecource[q]);
		}
		indicatorImageView[nowPagePosition]
				.setImageResource(indicatorSelectRecource[nowPagePosition]);
	}
}
