/*
 * Sends default-tag insert, delete-by-index and select-all requests to the shared DatabaseManager
 * and reports the results through an OnDefaultTagDBResultListener. Each method wraps its input in
 * a database model that carries a callback. It then puts that model in a Message with an operation
 * code from DatabaseConstants and sends it. The listener is called from the model's callbacks, not
 * from the method that sent the request. The class keeps no state apart from its lazily created
 * singleton.
 */
package com.renvenix.mydiary.editor.control;

import android.os.Message;

import com.renvenix.mydiary.common.database.DatabaseManager;
import com.renvenix.mydiary.common.database.common.CommonCursor;
import com.renvenix.mydiary.common.database.common.DatabaseConstants;
import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DBDeleteDefaultTagModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DBInsertDefaultTagModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DBSelectDefaultTagModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DefaultTagModel;
import com.renvenix.mydiary.editor.interfaces.OnDefaultTagDBResultListener;

import java.util.ArrayList;

public class DefaultTagDBManager {
	private static DefaultTagDBManager instance = null;

	/**
	 * Synchronized so that two threads calling at the same moment cannot both see null and each
	 * create an instance.
	 */
	public static synchronized DefaultTagDBManager getInstance() {

		if (instance == null) {
			instance = new DefaultTagDBManager();
		}

		return instance;
	}

	/**
	 * 기본 태그 입력
	 * 
	 * @param defaultTag
	 * @param listener
	 */
	public void setDefaultTagInsert(ArrayList<DefaultTagModel> defaultTag,
			final OnDefaultTagDBResultListener listener) {

		DBInsertDefaultTagModel DBmodel = new DBInsertDefaultTagModel(
				new ICommonDBModel.OnDBExecutionListener() {

					@Override
					public void onFailure(Exception e) {
						listener.onFail(e);
					}

					@Override
					public void onDBExecution(long id) {
						// Each insert callback carries a single row id, so success yields a
						// one-element list whose model has only idx set; the long id is cast down
						// to int.
						ArrayList<DefaultTagModel> defaultTag = new ArrayList<DefaultTagModel>();
						DefaultTagModel defaultModel = new DefaultTagModel();
						defaultModel.setIdx((int) id);
						defaultTag.add(defaultModel);
						listener.onSuccess(defaultTag);
					}
				});

		DBmodel.setItemModel(defaultTag);

		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DEFAULT_TAG_INSERT;
		msg.obj = DBmodel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	/**
	 * 기본 태그 삭제
	 * 
	 * @param idxs
	 * @param listener
	 */
	public void setDefaultTagDeleteByIDX(ArrayList<String> idxs,
			final OnDefaultTagDBResultListener listener) {

		DBDeleteDefaultTagModel DBmodel = new DBDeleteDefaultTagModel(
				new ICommonDBModel.OnDBExecutionListener() {

					@Override
					public void onFailure(Exception e) {
						listener.onFail(e);
					}

					@Override
					public void onDBExecution(long id) {
						// A delete reports no data: onSuccess receives null, not a list, so
						// listeners must handle null.
						listener.onSuccess(null);
					}
				});

		DBmodel.setItemModel(idxs);

		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DEFAULT_TAG_DELETE_BY_IDX;
		msg.obj = DBmodel;
		DatabaseManager.getSingleton().sendMessage(msg);

	}

	/**
	 * 등록된 기본 태그 가져오기
	 * 
	 * @param listener
	 */
	public void getDefaultTagAll(final OnDefaultTagDBResultListener listener) {

		DBSelectDefaultTagModel DBselectModel = new DBSelectDefaultTagModel(
				new ICommonDBModel.OnDBSelectionListener() {

					@Override
					public void onFailure(Exception e) {
						listener.onFail(e);
					}

					@Override
					public void onDBSelection(CommonCursor c) {

						ArrayList<DefaultTagModel> defaultTag = new ArrayList<DefaultTagModel>();

						// Reads c.getCount() rows, moving forward after each one; no moveToFirst
						// is called here, so reading starts wherever the cursor is positioned when
						// it is handed over. An empty cursor gives an empty list, not null.
						for (int i = 0; i < c.getCount(); i++) {

							DefaultTagModel model = new DefaultTagModel();
							// The holder reads the cursor's current row, so a new one is built for
							// each row before moveToNext.
							CommonCursor.DefaultTagCursor.Holder holder = new CommonCursor.DefaultTagCursor.Holder(
									c);

							model.setIdx(holder.getIdx());
							model.setTag(holder.getTag());

							defaultTag.add(model);

							c.moveToNext();
						}
						listener.onSuccess(defaultTag);
					}
				});

		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_DEFAULT_TAG_SELECT_ALL;
		msg.obj = DBselectModel;
		DatabaseManager.getSingleton().sendMessage(msg);

	}

}
