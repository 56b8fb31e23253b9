/*
 * Sends template insert, delete-by-index and select-all requests to the shared DatabaseManager and
 * reports the results to an OnTemplateDBResultListener. Each method builds a database model around
 * a callback, attaches it to a Message tagged with a DatabaseConstants operation code, and sends
 * it. The results reach the listener only through those callbacks. Apart from its lazy singleton,
 * the class holds no state.
 */
package com.renvenix.mydiary.editor.control;

import android.os.Message;

import com.renvenix.mydiary.common.database.DatabaseManager;
import com.renvenix.mydiary.common.database.common.CommonCursor;
import com.renvenix.mydiary.common.database.common.DatabaseConstants;
import com.renvenix.mydiary.common.database.interfaces.ICommonDBModel;
import com.renvenix.mydiary.common.database.model.template.DBDeleteTemplateModel;
import com.renvenix.mydiary.common.database.model.template.DBSelectTemplateModel;
import com.renvenix.mydiary.common.database.model.template.DBinsertTemplateModel;
import com.renvenix.mydiary.editor.interfaces.OnTemplateDBResultListener;
import com.renvenix.mydiary.editor.model.TemplateModel;

import java.util.ArrayList;

public class TemplateDBManager {
	private static TemplateDBManager instance = null;

	/**
	 * The synchronized lock keeps concurrent first calls from creating two instances.
	 */
	public static synchronized TemplateDBManager getInstance() {

		if (instance == null) {
			instance = new TemplateDBManager();
		}

		return instance;
	}

	/**
	 * The whole template list goes to the insert model, but success reports row ids, not the
	 * inserted models.
	 */
	public void setTemplateInsert(ArrayList<TemplateModel> template,
			final OnTemplateDBResultListener listener) {

		DBinsertTemplateModel DBmodel = new DBinsertTemplateModel(
				new ICommonDBModel.OnDBExecutionListener() {

					@Override
					public void onFailure(Exception e) {
						listener.onFail(e);
					}

					@Override
					public void onDBExecution(long id) {
						// One callback call yields a list with a single TemplateModel that holds
						// only the new id, narrowed from long to int.
						ArrayList<TemplateModel> template = new ArrayList<TemplateModel>();
						TemplateModel templateModel = new TemplateModel();
						templateModel.setIdx((int) id);
						template.add(templateModel);
						listener.onSuccess(template);
					}
				});

		DBmodel.setItemModel(template);

		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_TEMPLATE_INSERT;
		msg.obj = DBmodel;
		DatabaseManager.getSingleton().sendMessage(msg);
	}

	/**
	 * 템플릿 삭제
	 * 
	 * @param idxs
	 * @param listener
	 */
	public void setTemplateDeleteByIDX(ArrayList<String> idxs,
			final OnTemplateDBResultListener listener) {

		DBDeleteTemplateModel DBmodel = new DBDeleteTemplateModel(
				new ICommonDBModel.OnDBExecutionListener() {

					@Override
					public void onFailure(Exception e) {
						listener.onFail(e);
					}

					@Override
					public void onDBExecution(long id) {
						// Deletion success passes null as the result list.
						listener.onSuccess(null);
					}
				});

		DBmodel.setItemModel(idxs);

		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_TEMPLATE_DELETE_BY_IDX;
		msg.obj = DBmodel;
		DatabaseManager.getSingleton().sendMessage(msg);

	}

	/**
	 * 등록된 템플릿 가져오기
	 * 
	 * @param listener
	 */
	public void getTemplateAll(final OnTemplateDBResultListener listener) {

		DBSelectTemplateModel DBselectModel = new DBSelectTemplateModel(
				new ICommonDBModel.OnDBSelectionListener() {

					@Override
					public void onFailure(Exception e) {
						listener.onFail(e);
					}

					@Override
					public void onDBSelection(CommonCursor c) {

						ArrayList<TemplateModel> template = new ArrayList<TemplateModel>();

						// Walks c.getCount() rows from the cursor's current position, calling
						// moveToNext after each row; an empty result gives an empty list.
						for (int i = 0; i < c.getCount(); i++) {

							TemplateModel model = new TemplateModel();
							CommonCursor.TemplateCursor.Holder holder = new CommonCursor.TemplateCursor.Holder(
									c);

							model.setIdx(holder.getIdx());
							model.setTemplateCount(holder.getTemplateCount());
							model.setTemplatePath(holder.getTemplatePath());
							// The cursor's thumb path column is stored as the model's thumnail
							// path.
							model.setThumnailPath(holder.getThumbPath());
							
							template.add(model);

							c.moveToNext();
						}
						listener.onSuccess(template);
					}
				});

		Message msg = DatabaseManager.getSingleton().obtainMessage();
		msg.what = DatabaseConstants.DATABASE_TEMPLATE_SELECT_ALL;
		msg.obj = DBselectModel;
		DatabaseManager.getSingleton().sendMessage(msg);

	}

}
