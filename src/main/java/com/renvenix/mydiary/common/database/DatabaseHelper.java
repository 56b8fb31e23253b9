/*
 * Static routines read and write one SQLite database, taken from DatabaseManager's singleton, for
 * papers, diaries, the diary-paper link table, tags, diary marks, templates and default tags. Each
 * method reads its inputs from a request model's getters and reports back through that same model.
 * Selects pass a CommonCursor built by CommonCursor.Factory to onSelected, writes pass a row id, 0
 * or -1 to onExecuted, and a caught SQLException goes to onFailure. Every write runs in one
 * transaction that is marked successful only after all its statements, so a caught SQLException
 * leaves nothing committed. REL_DIARY_PAPER joins DAT_DIARY rows to DAT_PAPER rows and is written
 * by the insert, delete and reorder methods of both tables.
 */
package com.renvenix.mydiary.common.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renvenix.mydiary.common.database.common.CommonCursor;
import com.renvenix.mydiary.common.database.mark.DBDeleteDiaryMarkModel;
import com.renvenix.mydiary.common.database.mark.DBInsertDiaryMarkListModel;
import com.renvenix.mydiary.common.database.mark.DBInsertDiaryMarkModel;
import com.renvenix.mydiary.common.database.mark.DBSelectDiaryMarkModel;
import com.renvenix.mydiary.common.database.mark.DiaryMarkModel;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.database.model.diary.DBDeleteDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBDeleteDiaryPaperModel;
import com.renvenix.mydiary.common.database.model.diary.DBInsertDiaryListModel;
import com.renvenix.mydiary.common.database.model.diary.DBInsertDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBInsertDiaryPaperModel;
import com.renvenix.mydiary.common.database.model.diary.DBSearchDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBSelectDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBSelectDiaryPaperModel;
import com.renvenix.mydiary.common.database.model.diary.DBUpdateDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBUpdateDiaryPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBDeletePaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBInsertPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBSearchPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBSelectPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBUpdatePaperListModel;
import com.renvenix.mydiary.common.database.model.paper.DBUpdatePaperModel;
import com.renvenix.mydiary.common.database.model.tag.DBInsertTagModel;
import com.renvenix.mydiary.common.database.model.tag.TagModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DBDeleteDefaultTagModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DBInsertDefaultTagModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DBSelectDefaultTagModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DefaultTagModel;
import com.renvenix.mydiary.common.database.model.template.DBDeleteTemplateModel;
import com.renvenix.mydiary.common.database.model.template.DBSelectTemplateModel;
import com.renvenix.mydiary.common.database.model.template.DBinsertTemplateModel;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.editor.model.TemplateModel;
import com.renvenix.mydiary.paper.model.PaperModel;

public class DatabaseHelper {
	/**
	 * PAPER INSERT
	 */
	public static void insertPaperList(DBInsertPaperModel model) {
		// idx ends up holding only the id of the last row inserted. An empty item list therefore
		// reports the initial 0, and a list of three items reports the third row's id.
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		int idx = 0;
		try {
			// All rows of the batch go in one transaction, so they commit together when
			// endTransaction runs with the transaction marked successful.
			db.beginTransaction();
			
			for (int i = 0; i < model.getItemModel().size(); i++) {
				ContentValues values = new ContentValues();
				values.put("DATE", model.getItemModel().get(i).getDate());
				values.put("DATE_TYPE", model.getItemModel().get(i).getDateType());
				values.put("SUBJECT_KEY", model.getItemModel().get(i).getSubjectKey());
				values.put("FILE_PATH", model.getItemModel().get(i).getFilePath());
				values.put("THUMNAIL_PATH", model.getItemModel().get(i).getThumnailPath());
				values.put("REG_DATE", model.getItemModel().get(i).getRegDate());
				values.put("MOD_DATE", model.getItemModel().get(i).getModDate());
				values.put("PAGE_COUNT", model.getItemModel().get(i).getPageCount());
				values.put("WEATHER", model.getItemModel().get(i).getWeather());
				values.put("TAG", model.getItemModel().get(i).getTag());
				// THUMNAIL_PATHS is written here but not by insertPaperANDDiaryPaper, which builds
				// its own value set.
				values.put("THUMNAIL_PATHS", model.getItemModel().get(i).getThumnailPaths());
				
				// SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
				// so such a row does not reach the catch block, and -1 can end up in idx.
				int p_idx = (int)db.insert("DAT_PAPER", null, values);
				
				idx = p_idx;
				
			}
			db.setTransactionSuccessful();
			// onExecuted runs before endTransaction in the finally block, so the callback runs
			// while the transaction is still open and the commit follows it.
			model.onExecuted(idx);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			// endTransaction in finally closes the transaction on every path, and if
			// setTransactionSuccessful was not reached it rolls back every row written so far.
			db.endTransaction();
		}
	}

	/**
	 * PAPER SELECT All
	 */
	public static void selectPaperListAll(DBSelectPaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			// DAT_PAPER.IDX is exposed as AS_IDX, the same alias the other paper selects use, so
			// one column name reads the id from every paper cursor.
			sb.append("DAT_PAPER.IDX AS AS_IDX, ");
			sb.append("DATE, ");
			sb.append("DATE_TYPE, ");
			sb.append("SUBJECT_KEY, ");
			sb.append("FILE_PATH, ");
			sb.append("THUMNAIL_PATH, ");
			sb.append("REG_DATE, ");
			sb.append("MOD_DATE, ");
			sb.append("PAGE_COUNT, ");
			sb.append("WEATHER, ");
			sb.append("THUMNAIL_PATHS, ");
			sb.append("TAG ");
			sb.append("FROM DAT_PAPER");
			
			CommonCursor c = (CommonCursor)db.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), null, null);
			// moveToFirst puts the cursor on the first row before handoff. On an empty table it
			// returns false and the cursor is passed on anyway. The cursor is not closed here, so
			// it is still open inside onSelected.
			c.moveToFirst();
			model.onSelected(c);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * PAPER SELECT ALL COUNT
	 */
	public static void selectPaperListAllCount(DBSelectPaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			// COUNT always returns exactly one row, so moveToFirst succeeds even on an empty
			// table, and PAPER_COUNT is then 0.
			sb.append("COUNT(IDX) AS PAPER_COUNT ");
			sb.append("FROM DAT_PAPER");
			
			CommonCursor c = (CommonCursor)db.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), null, null);
			c.moveToFirst();
			model.onSelected(c);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * PAPER SELECT By IDX
	 */
	public static void selectPaperByIdx(DBSelectPaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			sb.append("DAT_PAPER.IDX AS AS_IDX, ");
			sb.append("DATE, ");
			sb.append("DATE_TYPE, ");
			sb.append("SUBJECT_KEY, ");
			sb.append("FILE_PATH, ");
			sb.append("THUMNAIL_PATH, ");
			sb.append("REG_DATE, ");
			sb.append("MOD_DATE, ");
			sb.append("PAGE_COUNT, ");
			sb.append("WEATHER, ");
			sb.append("THUMNAIL_PATHS, ");
			sb.append("TAG ");
			sb.append("FROM DAT_PAPER ");
			// SQLite accepts the result alias AS_IDX in WHERE, so this filters on DAT_PAPER.IDX.
			sb.append("WHERE AS_IDX = ?");
			
			// getItem() is turned into text for binding; e.g. 42 binds as "42" and matches the
			// paper row whose IDX is 42.
			String[] args = {String.valueOf(model.getItem())};
			
			CommonCursor c = (CommonCursor)db.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), args, null);
			c.moveToFirst();
			model.onSelected(c);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * PAPER DELETE BY IDX
	 */
	public static void deletePaperByIDX(DBDeletePaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			// Ids arrive as strings and are bound as they are. For each id the paper row is
			// removed, then every REL_DIARY_PAPER row pointing at it, so no diary keeps a link to
			// the deleted paper. DAT_TAG rows for the paper are not touched here.
			for (int i = 0; i < model.getItemModel().size(); i++) {
				String[] binds = { model.getItemModel().get(i) };
				StringBuilder sb = new StringBuilder();
				sb.append("DELETE ");
				sb.append("FROM DAT_PAPER ");
				sb.append("WHERE IDX = ?");
				db.execSQL(sb.toString(), binds);

				StringBuilder sbb = new StringBuilder();
				sbb.append("DELETE ");
				sbb.append("FROM REL_DIARY_PAPER ");
				sbb.append("WHERE PAPER_IDX = ?");
				db.execSQL(sbb.toString(), binds);
			}
			db.setTransactionSuccessful();
			// The callback gets 0, not a count of deleted rows.
			model.onExecuted(0);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * DIARY SELECT ALL
	 */
	public static void selectDiaryListAll(DBSelectDiaryModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			sb.append("IDX, ");
			sb.append("THUMNAIL_PATH, ");
			sb.append("FILE_PATH, ");
			sb.append("TITLE, ");
			sb.append("REG_DATE, ");
			sb.append("POSITION, ");
			sb.append("COVER_COLOR, ");
			sb.append("THUMNAIL_TOP_PATH, ");
			sb.append("MOD_DATE ");
			sb.append("FROM DAT_DIARY ");
			// Ordering by POSITION returns diaries in the order that updateDiaryPosition writes
			// and that insertDiary seeds with each new row id.
			sb.append("ORDER BY POSITION");
			
			CommonCursor c = (CommonCursor)db.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), null, null);
			c.moveToFirst();
			model.onSelected(c);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * DIARY SELECT WITHOUT MARK
	 */
	public static void selectDiaryListNotEqualsMark(DBSelectDiaryModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			// IDX is qualified with DAT_DIARY because both joined tables have an IDX column.
			sb.append("DAT_DIARY.IDX, ");
			sb.append("THUMNAIL_PATH, ");
			sb.append("FILE_PATH, ");
			sb.append("TITLE, ");
			sb.append("REG_DATE, ");
			sb.append("POSITION, ");
			sb.append("MOD_DATE ");
			sb.append("FROM DAT_DIARY ");
			// The left outer join pairs each diary with its mark rows, and keeping only rows whose
			// mark IDX is NULL leaves diaries that have no mark at all. E.g. diaries 1, 2 and 3
			// with a mark on 2 yield 1 and 3. This column list leaves out COVER_COLOR and
			// THUMNAIL_TOP_PATH.
			sb.append("LEFT OUTER JOIN DAT_DIARY_MARK ");
			sb.append("ON DAT_DIARY.IDX = DAT_DIARY_MARK.DIARY_IDX ");
			sb.append("WHERE DAT_DIARY_MARK.IDX IS NULL ");
			sb.append("ORDER BY POSITION");
			
			CommonCursor c = (CommonCursor)db.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), null, null);
			c.moveToFirst();
			model.onSelected(c);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * DIARY SELECT BY IDX
	 */
	public static void selectDiaryByIdx(DBSelectDiaryModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			sb.append("IDX, ");
			sb.append("THUMNAIL_PATH, ");
			sb.append("FILE_PATH, ");
			sb.append("TITLE, ");
			sb.append("REG_DATE, ");
			sb.append("POSITION, ");
			sb.append("COVER_COLOR, ");
			sb.append("THUMNAIL_TOP_PATH, ");
			sb.append("MOD_DATE ");
			sb.append("FROM DAT_DIARY ");
			sb.append("WHERE IDX = ?");
			
			// getDiaryIdx() is bound as text into the IDX placeholder.
			String[] args = {String.valueOf(model.getDiaryIdx())};
			
			CommonCursor c = (CommonCursor)db.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), args, null);
			c.moveToFirst();
			model.onSelected(c);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * DIARY INSERT
	 */
	public static void insertDiary(DBInsertDiaryModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			
			ContentValues values = new ContentValues();
			values.put("THUMNAIL_PATH", model.getItem().getThumnailPath());
			values.put("FILE_PATH", model.getItem().getFilePath());
			values.put("TITLE", model.getItem().getTitle());
			values.put("REG_DATE", model.getItem().getRegDate());
			values.put("MOD_DATE", model.getItem().getModDate());
			values.put("THUMNAIL_TOP_PATH", model.getItem().getCoverTopPath());
			values.put("COVER_COLOR", model.getItem().getCoverColor());
			
			// d_idx is the new diary's row id, and it is reused below both for POSITION and for
			// every link row.
			int d_idx = (int)db.insert("DAT_DIARY", null, values);
			
			// POSITION is set in a second statement because the row id is known only after the
			// insert; e.g. row id 7 gets POSITION 7. Both statements run in the same transaction,
			// so the diary is never committed without its position.
			ContentValues update = new ContentValues();
			update.put("POSITION", d_idx);
			StringBuilder sb = new StringBuilder();
			sb.append("IDX = ?");
			String[] args = { String.valueOf(d_idx) };
			db.update("DAT_DIARY", update, sb.toString(), args);
			
			// One REL_DIARY_PAPER row per item links an existing paper to the new diary at that
			// item's position. An empty item list creates a diary with no papers.
			for (int i = 0; i < model.getItemModel().size(); i++) {
				ContentValues drValues = new ContentValues();
				drValues.put("DIARY_IDX", d_idx);
				drValues.put("PAPER_IDX", model.getItemModel().get(i).getPaperIdx());
				drValues.put("PAPER_POSITION", model.getItemModel().get(i).getPaperPosition());
				
				db.insert("REL_DIARY_PAPER", null, drValues);
			}
			db.setTransactionSuccessful();
			// The new diary's id is passed to the callback.
			model.onExecuted(d_idx);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	
 	/**
	 * DIARY INSERT
	 */
	public static void insertDiary(DBInsertDiaryListModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			// Each diary in the list gets the same treatment as in the single-diary overload
			// (insert, then POSITION set to its row id), and every diary in the batch shares one
			// transaction.
			for (int i = 0; i < model.getItem().size(); i++) {
				ContentValues values = new ContentValues();
				values.put("THUMNAIL_PATH", model.getItem().get(i).getThumnailPath());
				values.put("FILE_PATH", model.getItem().get(i).getFilePath());
				values.put("TITLE", model.getItem().get(i).getTitle());
				values.put("REG_DATE", model.getItem().get(i).getRegDate());
				values.put("MOD_DATE", model.getItem().get(i).getModDate());
				values.put("THUMNAIL_TOP_PATH", model.getItem().get(i).getCoverTopPath());
				values.put("COVER_COLOR", model.getItem().get(i).getCoverColor());
				
				int d_idx = (int)db.insert("DAT_DIARY", null, values);
				
				ContentValues update = new ContentValues();
				update.put("POSITION", d_idx);
				StringBuilder sb = new StringBuilder();
				sb.append("IDX = ?");
				String[] args = { String.valueOf(d_idx) };
				db.update("DAT_DIARY", update, sb.toString(), args);
				
				// A null paper list is skipped, so that diary is created without links.
				if(model.getItem().get(i).getPaperIdxList() != null) {
					for(int j = 0; j < model.getItem().get(i).getPaperIdxList().size(); j++) {
						ContentValues drValues = new ContentValues();
						drValues.put("DIARY_IDX", d_idx);
						drValues.put("PAPER_IDX", model.getItem().get(i).getPaperIdxList().get(j).getPaperIdx());
						drValues.put("PAPER_POSITION", model.getItem().get(i).getPaperIdxList().get(j).getPaperPosition());
						db.insert("REL_DIARY_PAPER", null, drValues);
					}
				}
			}
			db.setTransactionSuccessful();
			// Unlike the single-diary overload, this callback gets 0 and none of the new diary
			// ids.
			model.onExecuted(0);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * DIARY PaperPosition UPDATE
	 */
	public static void updateDiaryPaperPosition(DBUpdateDiaryPaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			// Each item moves one link: only the row matching both PAPER_IDX and DIARY_IDX gets
			// the new PAPER_POSITION, so the same paper keeps its place in any other diary. An
			// item with no matching link changes nothing and raises no error.
			for (int i = 0; i < model.getItemModel().size(); i++) {
				StringBuilder sb = new StringBuilder();
				sb.append("UPDATE REL_DIARY_PAPER ");
				sb.append("SET PAPER_POSITION = ? ");
				sb.append("WHERE PAPER_IDX = ? ");
				sb.append("AND DIARY_IDX = ?");
				
				String[] args = { String.valueOf(model.getItemModel().get(i).getPaperPosition()),
						String.valueOf(model.getItemModel().get(i).getPaperIdx()),
						String.valueOf(model.getItemModel().get(i).getDiaryIdx()) };
				
				db.execSQL(sb.toString(), args);
			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * DIARY PaperIdx UPDATE
	 */
	public static void updateDiaryPaper2(DBUpdateDiaryPaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			
			// An empty list reports -1 and returns before any write. The finally block still ends
			// the transaction, and it rolls back because it was never marked successful.
			if(model.getItemModel().size() == 0) {
				model.onExecuted(-1);
				return;
			}
			// The link set is replaced wholesale: every existing link of the diary named by item 0
			// is deleted, and then each item is inserted. Because only item 0's diary idx drives
			// the delete, the list is expected to belong to one diary. E.g. items for diary 5 with
			// papers 10 and 11 at positions 0 and 1 replace whatever links diary 5 had.
			StringBuilder sb = new StringBuilder();
			sb.append("DELETE FROM REL_DIARY_PAPER ");
			sb.append("WHERE DIARY_IDX = ?");
			String[] args = { String.valueOf(model.getItemModel().get(0).getDiaryIdx()) };
			db.execSQL(sb.toString(), args);
			for (int i = 0; i < model.getItemModel().size(); i++) {
				ContentValues values = new ContentValues();
				values.put("DIARY_IDX", model.getItemModel().get(i).getDiaryIdx());
				values.put("PAPER_IDX", model.getItemModel().get(i).getPaperIdx());
				values.put("PAPER_POSITION", model.getItemModel().get(i).getPaperPosition());
				db.insert("REL_DIARY_PAPER", null, values);
				
			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * DIARY PAPER SELECT By PaperIdx
	 */
	public static void selectDiaryInPaperByPaperIdx(DBSelectDiaryPaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			sb.append("DAT_PAPER.DATE, ");
			sb.append("DAT_PAPER.DATE_TYPE, ");
			sb.append("DAT_DIARY.TITLE ");
			sb.append("FROM DAT_PAPER ");
			sb.append("INNER JOIN DAT_DIARY ");
			sb.append("INNER JOIN REL_DIARY_PAPER ");
			// The joins have no ON clause; these WHERE conditions tie each link row to its paper
			// and its diary. The result has one row per diary link of each listed paper, carrying
			// the paper's date fields and the diary's title.
			sb.append("WHERE PAPER_IDX = DAT_PAPER.IDX ");
			sb.append("AND DIARY_IDX = DAT_DIARY.IDX ");
			sb.append("AND PAPER_IDX IN (");
			// one bound placeholder per paper idx
			String[] args = new String[model.getItemModel().size()];
			for(int i = 0; i < model.getItemModel().size(); i++) {
				args[i] = String.valueOf(model.getItemModel().get(i));
				// The last placeholder closes the list; e.g. three ids build "IN (? ,? ,?)", with
				// args in the same order.
				if(model.getItemModel().size() - 1 == i) {
					sb.append("?)");
				} else {
					sb.append("? ,");
				}
			}
			
			// Unlike the other selects, no moveToFirst is called, so the cursor reaches onSelected
			// positioned before its first row.
			CommonCursor c = (CommonCursor)db.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), args, null);
			model.onSelected(c);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	
	/**
	 * Diary Paper List SELECT By DiaryIdx
	 */
	public static void selectPaperListByDiary(DBSelectPaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			sb.append("DAT_PAPER.IDX AS AS_IDX, ");
			sb.append("DATE, ");
			sb.append("DATE_TYPE, ");
			sb.append("SUBJECT_KEY, ");
			sb.append("FILE_PATH, ");
			sb.append("THUMNAIL_PATH, ");
			sb.append("REG_DATE, ");
			sb.append("MOD_DATE, ");
			sb.append("PAGE_COUNT, ");
			sb.append("WEATHER, ");
			sb.append("TAG, ");
			sb.append("THUMNAIL_PATHS, ");
			sb.append("PAPER_POSITION ");
			sb.append("FROM ");
			// The subquery first narrows REL_DIARY_PAPER to one diary, then each link is joined to
			// its paper. PAPER_POSITION comes from the link row, so the same paper can carry a
			// different position in each diary.
			sb.append("(");
				sb.append("SELECT ");
				sb.append("DIARY_IDX, ");
				sb.append("PAPER_IDX, ");
				sb.append("PAPER_POSITION ");
				sb.append("FROM REL_DIARY_PAPER ");
				sb.append("WHERE DIARY_IDX = ?");
			sb.append(") ");
			sb.append("INNER JOIN DAT_PAPER ");
			sb.append("WHERE PAPER_IDX = DAT_PAPER.IDX ");
			// E.g. links (paper 10, position 2) and (paper 12, position 1) return paper 12 first
			// and then paper 10.
			sb.append("ORDER BY PAPER_POSITION");
			
			// Here getItem() supplies the diary idx bound inside the subquery.
			String[] args = { String.valueOf(model.getItem())};
			CommonCursor c = (CommonCursor) db.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), args, null);
			c.moveToFirst();
			model.onSelected(c);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}

	/**
	 * DIARY UPDATE
	 */
	public static void updateDiaryPosition(DBUpdateDiaryModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			// Each item writes its own POSITION to the diary with that IDX. Diaries not in the
			// list keep their positions, so swapping two diaries takes both of them in the list.
			for (int i = 0; i < model.getItemModel().size(); i++) {
				StringBuilder sb = new StringBuilder();
				sb.append("UPDATE DAT_DIARY ");
				sb.append("SET POSITION = ? ");
				sb.append("WHERE IDX = ?");
				
				String[] args = { String.valueOf(model.getItemModel().get(i).getPosition()),
						String.valueOf(model.getItemModel().get(i).getIdx()) };
				
				db.execSQL(sb.toString(), args);
			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * DIARY AND DIARY PAPER DELETE BY DiaryIdx
	 */
	public static void deleteDiaryByIdx(DBDeleteDiaryModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			// For each string id the diary row and all its REL_DIARY_PAPER links are removed,
			// while the linked DAT_PAPER rows stay. DAT_DIARY_MARK rows for the diary are not
			// touched here, and selectDiaryMark's inner join leaves such marks out of its results.
			for (int i = 0; i < model.getItemModel().size(); i++) {
				String[] binds = { model.getItemModel().get(i) };
				StringBuilder sb = new StringBuilder();
				sb.append("DELETE FROM DAT_DIARY ");
				sb.append("WHERE IDX = ?");
				db.execSQL(sb.toString(), binds);
				
				StringBuilder sbb = new StringBuilder();
				sbb.append("DELETE FROM REL_DIARY_PAPER ");
				sbb.append("WHERE DIARY_IDX = ?");
				db.execSQL(sbb.toString(), binds);
			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * PAPER AND DIARY_PAPER_RELATION INSERT
	 */
	public static void insertPaperANDDiaryPaper(DBInsertDiaryPaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			// Paper fields come from getItemModel() and link fields from getItem(). THUMNAIL_PATHS
			// is not part of this insert.
			ContentValues values = new ContentValues();
			values.put("DATE", model.getItemModel().getDate());
			values.put("DATE_TYPE", model.getItemModel().getDateType());
			values.put("SUBJECT_KEY", model.getItemModel().getSubjectKey());
			values.put("FILE_PATH", model.getItemModel().getFilePath());
			values.put("THUMNAIL_PATH", model.getItemModel().getThumnailPath());
			values.put("REG_DATE", model.getItemModel().getRegDate());
			values.put("MOD_DATE", model.getItemModel().getModDate());
			values.put("PAGE_COUNT", model.getItemModel().getPageCount());
			values.put("WEATHER", model.getItemModel().getWeather());
			values.put("TAG", model.getItemModel().getTag());
			
			// The paper insert has to come first because its row id p_idx is the PAPER_IDX of the
			// link row written next.
			int p_idx = (int)db.insert("DAT_PAPER", null, values);
			
			ContentValues drValues = new ContentValues();
			drValues.put("DIARY_IDX", model.getItem().getDiaryIdx());
			drValues.put("PAPER_IDX", p_idx);
			drValues.put("PAPER_POSITION", model.getItem().getPaperPosition());
			
			db.insert("REL_DIARY_PAPER", null, drValues);
			db.setTransactionSuccessful();
			// The new paper's id is passed to the callback.
			model.onExecuted(p_idx);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * DIARY PAPER DELETE
	 */
	public static void deleteDiaryPaperDelete(DBDeleteDiaryPaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			// Only the link between this diary and this paper is removed. The paper row stays in
			// DAT_PAPER, along with its links to other diaries. The diary's remaining links keep
			// their PAPER_POSITION values, so a gap stays until updateDiaryPaperPosition rewrites
			// them.
			for (int i = 0; i < model.getItemModel().size(); i++) {
				String[] args = { String.valueOf(model.getItemModel().get(i).getDiaryIdx()),
						String.valueOf(model.getItemModel().get(i).getPaperIdx()) };
				StringBuilder sb = new StringBuilder();
				sb.append("DELETE FROM REL_DIARY_PAPER ");
				sb.append("WHERE DIARY_IDX = ?  ");
				sb.append("AND PAPER_IDX = ?");
				
				db.execSQL(sb.toString(), args);
			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Diary UPDATE
	 */
	public static void updateDiaryThumnailAndTitleByIdx(DBUpdateDiaryModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			for (int i = 0; i < model.getItemModel().size(); i++) {
				StringBuilder sb = new StringBuilder();
				sb.append("UPDATE DAT_DIARY ");
				sb.append("SET THUMNAIL_PATH = ? , ");
				sb.append("FILE_PATH = ? , ");
				sb.append("TITLE = ? , ");
				sb.append("THUMNAIL_TOP_PATH= ? , ");
				sb.append("COVER_COLOR= ?  ");
				sb.append("WHERE IDX = ?");
				
				// Arguments follow the order of the placeholders, with the diary IDX last.
				// POSITION, REG_DATE and MOD_DATE are left unchanged by this update.
				String[] args = { model.getItemModel().get(i).getThumnailPath(),
						model.getItemModel().get(i).getFilePath(),
						model.getItemModel().get(i).getTitle(), 
						model.getItemModel().get(i).getCoverTopPath(), 
						model.getItemModel().get(i).getCoverColor(), 
						String.valueOf(model.getItemModel().get(i).getIdx()) };

				db.execSQL(sb.toString(), args);
			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * TAG INSERT
	 */
	public static void insertTag(DBInsertTagModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			// One DAT_TAG row is appended per item, and existing tags of the paper are not
			// removed. updatePaperByIdx is the method that replaces a paper's whole tag set.
			for (int i = 0; i < model.getItemModel().size(); i++) {
				ContentValues values = new ContentValues();
				values.put("PAPER_IDX", model.getItemModel().get(i).getPaperIdx());
				values.put("TAG", model.getItemModel().get(i).getTag());
				db.insert("DAT_TAG", null, values);
			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Diary Select For Paper IN Diary IDX
	 */
	public static void selectDiaryPaperByPaperIdx(DBSelectDiaryModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			sb.append("IDX, ");
			sb.append("TITLE ");
			sb.append("FROM ");
			sb.append("( ");
				sb.append("SELECT DIARY_IDX  ");
				sb.append("FROM REL_DIARY_PAPER ");
				// The PAPER_IDX placeholder is filled below from getDiaryIdx(), so callers put the
				// paper idx in that field. The result gives IDX and TITLE of each diary linked to
				// that paper, one row per link.
				sb.append("WHERE PAPER_IDX = ? ");
			sb.append(") ");
			sb.append("INNER JOIN DAT_DIARY ");
			sb.append("ON IDX = DIARY_IDX");
			
			String idx = String.valueOf(model.getDiaryIdx());
			String[] args = { idx };
			CommonCursor c = (CommonCursor) db
					.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), args, null);
			c.moveToFirst();
			model.onSelected(c);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * Search Paper for Date
	 */
	public static void searchPaperByDate(DBSearchPaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			sb.append("DAT_PAPER.IDX AS AS_IDX, ");
			sb.append("DATE, ");
			sb.append("DATE_TYPE, ");
			sb.append("SUBJECT_KEY, ");
			sb.append("FILE_PATH, ");
			sb.append("THUMNAIL_PATH, ");
			sb.append("REG_DATE, ");
			sb.append("MOD_DATE, ");
			sb.append("PAGE_COUNT, ");
			sb.append("WEATHER, ");
			sb.append("THUMNAIL_PATHS, ");
			sb.append("TAG ");
			sb.append("FROM DAT_PAPER ");
			// Both bounds are exclusive: with bounds 100 and 200, a DATE of exactly 100 or 200 is
			// left out and 150 is kept.
			sb.append("WHERE DATE > ? AND DATE < ?");
			
			// getBeforeDate is the lower bound and getAfterDate the upper one. If they are
			// swapped, no row can satisfy both conditions.
			String[] args = { String.valueOf(model.getBeforeDate()),
					String.valueOf(model.getAfterDate()) };
			CommonCursor c = (CommonCursor) db
					.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), args, null);
			c.moveToFirst();
			model.onSelected(c);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * Search Diary for RegDate
	 */
	public static void searchDiaryByRegDate(DBSearchDiaryModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			sb.append("IDX, ");
			sb.append("THUMNAIL_PATH, ");
			sb.append("FILE_PATH, ");
			sb.append("TITLE, ");
			sb.append("REG_DATE, ");
			sb.append("POSITION, ");
			sb.append("COVER_COLOR, ");
			sb.append("THUMNAIL_TOP_PATH, ");
			sb.append("MOD_DATE ");
			sb.append("FROM DAT_DIARY ");
			// This uses the same exclusive range as the paper search, applied to REG_DATE. There
			// is no ORDER BY, so rows come back in whatever order SQLite produces.
			sb.append("WHERE REG_DATE > ? AND REG_DATE < ?");
			
			String[] args = { String.valueOf(model.getBeforeDate()),
					String.valueOf(model.getAfterDate()) };
			CommonCursor c = (CommonCursor) db
					.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), args, null);
			c.moveToFirst();
			model.onSelected(c);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * Search Paper Count for Date
	 */
	public static void searchPaperCountByDate(DBSearchPaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			
			sb.append("SELECT ");
			// Counts the rows searchPaperByDate would return. The single result row holds
			// PAPER_COUNT, which is 0 when nothing falls in the range.
			sb.append("COUNT(IDX) AS PAPER_COUNT ");
			sb.append("FROM DAT_PAPER ");
			sb.append("WHERE DATE > ? AND DATE < ?");
			
			String[] args = { String.valueOf(model.getBeforeDate()),
					String.valueOf(model.getAfterDate()) };
			CommonCursor c = (CommonCursor) db
					.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), args, null);
			c.moveToFirst();
			model.onSelected(c);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * Search Diary Count for RegDate
	 */
	public static void searchDiaryCountByRegDate(DBSearchDiaryModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			
			sb.append("SELECT ");
			// Counts the rows searchDiaryByRegDate would return, under the column DIARY_COUNT; the
			// result is always one row.
			sb.append("COUNT(IDX) AS DIARY_COUNT ");
			sb.append("FROM DAT_DIARY ");
			sb.append("WHERE REG_DATE > ? AND REG_DATE < ?");
			
			String[] args = { String.valueOf(model.getBeforeDate()),
					String.valueOf(model.getAfterDate()) };
			CommonCursor c = (CommonCursor) db
					.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), args, null);
			c.moveToFirst();
			model.onSelected(c);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * PAPER UPDATE
	 */
	public static void updatePaperByIdx(DBUpdatePaperModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			PaperModel dbPaper = model.getModel();
			// REG_DATE and THUMNAIL_PATHS are not in this value set, so the update keeps their
			// stored values.
			ContentValues values = new ContentValues();
			values.put("DATE", dbPaper.getDate());
			values.put("DATE_TYPE", dbPaper.getDateType());
			values.put("SUBJECT_KEY", dbPaper.getSubjectKey());
			values.put("THUMNAIL_PATH", dbPaper.getThumnailPath());
			values.put("FILE_PATH", dbPaper.getFilePath());
			values.put("MOD_DATE", dbPaper.getModDate());
			values.put("PAGE_COUNT", dbPaper.getPageCount());
			values.put("WEATHER", dbPaper.getWeather());
			values.put("TAG", dbPaper.getTag());
			
			// The row condition is built by appending getIdx() to the text, with no bind
			// arguments.
			db.update("DAT_PAPER", values,  "IDX = " + dbPaper.getIdx(), null);
			
			// Every existing tag of the paper is deleted before the tag list is written, so the
			// list becomes the paper's complete tag set. A null list leaves the paper with no
			// tags.
			String[] bind = { String.valueOf(dbPaper.getIdx())};
			StringBuilder sb = new StringBuilder();
			sb.append("DELETE FROM DAT_TAG ");
			sb.append("WHERE PAPER_IDX = ?");
			db.execSQL(sb.toString(), bind);
			if(dbPaper.getTagList() != null) {
				for(int i = 0; i < dbPaper.getTagList().size(); i++) {
					ContentValues tagValues = new ContentValues();
					// Each tag row takes PAPER_IDX from the tag model itself, not from dbPaper.
					tagValues.put("PAPER_IDX", dbPaper.getTagList().get(i).getPaperIdx());
					tagValues.put("TAG", dbPaper.getTagList().get(i).getTag());
					db.insert("DAT_TAG", null, tagValues);
				}
			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * PAPER UPDATE
	 */
	public static void updatePaperByIdx(DBUpdatePaperListModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			// Each paper in turn gets the same row update and tag replacement as the single-paper
			// overload. Because all of it runs in one transaction, an SQLException from any paper
			// rolls back the whole batch.
			for(int i = 0; i < model.getModelList().size(); i++) {
				PaperModel dbPaper = model.getModelList().get(i);
				ContentValues values = new ContentValues();
				values.put("DATE", dbPaper.getDate());
				values.put("DATE_TYPE", dbPaper.getDateType());
				values.put("SUBJECT_KEY", dbPaper.getSubjectKey());
				values.put("THUMNAIL_PATH", dbPaper.getThumnailPath());
				values.put("FILE_PATH", dbPaper.getFilePath());
				values.put("MOD_DATE", dbPaper.getModDate());
				values.put("PAGE_COUNT", dbPaper.getPageCount());
				values.put("WEATHER", dbPaper.getWeather());
				values.put("TAG", dbPaper.getTag());
				
				db.update("DAT_PAPER", values,  "IDX = " + dbPaper.getIdx(), null);
				
				String[] bind = { String.valueOf(dbPaper.getIdx())};
				StringBuilder sb = new StringBuilder();
				sb.append("DELETE FROM DAT_TAG ");
				sb.append("WHERE PAPER_IDX = ?");
				
				db.execSQL(sb.toString(), bind);
				if(dbPaper.getTagList() != null) {
					for(int j = 0; j < dbPaper.getTagList().size(); j++) {
						ContentValues tagValues = new ContentValues();
						tagValues.put("PAPER_IDX", dbPaper.getTagList().get(j).getPaperIdx());
						tagValues.put("TAG", dbPaper.getTagList().get(j).getTag());
						db.insert("DAT_TAG", null, tagValues);
					}
				}	
			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
			
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	
	// 다이어리 마크 셀렉트
	public static void selectDiaryMark(DBSelectDiaryMarkModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			// The mark's own IDX is exposed as AS_IDX to keep it apart from DAT_DIARY.IDX. The
			// inner join adds the diary's TITLE and THUMNAIL_PATH to each mark and drops any mark
			// whose DIARY_IDX has no diary row.
			sb.append("DAT_DIARY_MARK.IDX AS AS_IDX, ");
			sb.append("DIARY_MARK_POSITION, ");
			sb.append("TITLE, ");
			sb.append("THUMNAIL_PATH, ");
			sb.append("DIARY_IDX");
			sb.append(" FROM DAT_DIARY_MARK ");
			sb.append("INNER JOIN DAT_DIARY ");
			sb.append("ON DIARY_IDX = DAT_DIARY.IDX");

			CommonCursor c = (CommonCursor) db.rawQueryWithFactory(
					new CommonCursor.Factory(), sb.toString(), null, null);
			c.moveToFirst();
			model.onSelected(c);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	// 다이어리 마크 인서트
	public static void insertDiaryMark(DBInsertDiaryMarkModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			
			// Any mark already at this position is removed first, so afterwards the position holds
			// just the new mark. E.g. position 2 held diary 4; inserting diary 9 at position 2
			// leaves one row, for diary 9.
			StringBuilder sb = new StringBuilder();
			sb.append("DELETE FROM DAT_DIARY_MARK WHERE ");
			sb.append("DIARY_MARK_POSITION = ?");
			String[] args = { String.valueOf(model.getItemModel().getDiaryMarkPosition())};
			
			db.execSQL(sb.toString(), args);
			
			ContentValues values = new ContentValues();
			values.put("DIARY_IDX", model.getItemModel().getDiaryIdx());
			values.put("DIARY_MARK_POSITION", model.getItemModel().getDiaryMarkPosition());
			
			db.insert("DAT_DIARY_MARK", null, values);

			db.setTransactionSuccessful();
			model.onExecuted(0);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	
	// 다이어리 마크 인서트
	public static void insertDiaryMarkList(DBInsertDiaryMarkListModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			
			// Each item clears its own position before inserting, so when two items share a
			// position the later one is the one kept.
			for(int i = 0; i < model.getItemModel().size(); i++) {
				StringBuilder sb = new StringBuilder();
				sb.append("DELETE FROM DAT_DIARY_MARK WHERE ");
				sb.append("DIARY_MARK_POSITION = ?");
				String[] args = { String.valueOf(model.getItemModel().get(i).getDiaryMarkPosition())};
				
				db.execSQL(sb.toString(), args);
				
				ContentValues values = new ContentValues();
				values.put("DIARY_IDX", model.getItemModel().get(i).getDiaryIdx());
				values.put("DIARY_MARK_POSITION", model.getItemModel().get(i).getDiaryMarkPosition());
				
				db.insert("DAT_DIARY_MARK", null, values);
			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	
	// 다이어리 마크 삭제
	public static void deleteDiaryMarkByPosition(DBDeleteDiaryMarkModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			
				StringBuilder sb = new StringBuilder();
				sb.append("DELETE FROM DAT_DIARY_MARK WHERE ");
				sb.append("DIARY_MARK_POSITION = ?");
				// Removes every mark at this position. A position with no mark changes nothing,
				// and the callback still gets 0.
				String[] args = { String.valueOf(model.getDiaryMarkPosition())};
				
				db.execSQL(sb.toString(), args);
			db.setTransactionSuccessful();
			model.onExecuted(0);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * TEMPLATE SELECT BY IDX
	 */
	public static void selectTemplateByIdx(DBSelectTemplateModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			// Only IDX is selected, so the cursor has a row when that template exists but carries
			// none of its other columns.
			sb.append("IDX ");
			sb.append("FROM DAT_TEMPLATE ");
			sb.append("WHERE IDX = ?");
			String[] args = { String.valueOf(model.getItem())};
			CommonCursor c = (CommonCursor)db.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), args, null);
			c.moveToFirst();
			model.onSelected(c);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * TEMPLATE SELECT ALL
	 */
	public static void selectTemplateAll(DBSelectTemplateModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			sb.append("IDX, ");
			sb.append("TEMPLATE_COUNT, ");
			sb.append("TEMPLATE_PATH, ");
			sb.append("THUMNAIL_PATH ");
			// Rows come back in no set order, each with its count, template path and thumbnail
			// path.
			sb.append("FROM DAT_TEMPLATE");
			
			CommonCursor c = (CommonCursor)db.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), null, null);
			c.moveToFirst();
			model.onSelected(c);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * TEMPLATES DELETE BY IDX
	 */
	public static void deleteTemplateByIDX(DBDeleteTemplateModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			for (int i = 0; i < model.getItemModel().size(); i++) {
				// Template ids arrive as strings, and each one is deleted within the shared
				// transaction.
				String[] binds = { model.getItemModel().get(i) };
				StringBuilder sb = new StringBuilder();
				sb.append("DELETE FROM DAT_TEMPLATE ");
				sb.append("WHERE IDX = ?");
				db.execSQL(sb.toString(), binds);

			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	// 탬플릿 인서트
	public static void insertTemplate(DBinsertTemplateModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		int idx = 0;
		try {
			db.beginTransaction();
			for(int i =0; i < model.getItemModel().size(); i++) {
				ContentValues values = new ContentValues();
				values.put("TEMPLATE_COUNT", model.getItemModel().get(i).getTemplateCount());
				values.put("TEMPLATE_PATH", model.getItemModel().get(i).getTemplatePath());
				values.put("THUMNAIL_PATH", model.getItemModel().get(i).getThumnailPath());
				// idx keeps only the last inserted row id, so an empty list reports 0.
				idx = (int)db.insert("DAT_TEMPLATE", null, values);

			}
			db.setTransactionSuccessful();
			model.onExecuted(idx);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * DEFAULT TAG SELECT ALL
	 */
	public static void selectDefaultTagAll(DBSelectDefaultTagModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getReadableDatabase();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT ");
			sb.append("IDX, ");
			sb.append("DEFAULT_TAG ");
			sb.append("FROM DAT_DEFAULT_TAG");
			
			// Rows come back in no set order, each with IDX and DEFAULT_TAG.
			CommonCursor c = (CommonCursor)db.rawQueryWithFactory(new CommonCursor.Factory(), sb.toString(), null, null);
			c.moveToFirst();
			model.onSelected(c);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		}
	}
	/**
	 * DEFAULT TAG DELETE BY IDX
	 */
	public static void deleteDefaultTagByIDX(DBDeleteDefaultTagModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		try {
			db.beginTransaction();
			for (int i = 0; i < model.getItemModel().size(); i++) {
				// Default tag ids arrive as strings, and each one is deleted within the shared
				// transaction.
				String[] binds = { model.getItemModel().get(i) };
				StringBuilder sb = new StringBuilder();
				sb.append("DELETE FROM DAT_DEFAULT_TAG ");
				sb.append("WHERE IDX = ?");
				db.execSQL(sb.toString(), binds);
				
			}
			db.setTransactionSuccessful();
			model.onExecuted(0);
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
	// 기본 태그 인서트
	public static void insertDefaultTag(DBInsertDefaultTagModel model) {
		SQLiteDatabase db = DatabaseManager.getSingleton().getWritableDatabase();
		int idx = 0;
		try {
			db.beginTransaction();
			for(int i =0; i < model.getItemModel().size(); i++) {
				ContentValues values = new ContentValues();
				values.put("DEFAULT_TAG", model.getItemModel().get(i).getTag());
				// idx keeps only the last inserted row id, so an empty list reports 0. Existing
				// default tags are left in place.
				idx = (int)db.insert("DAT_DEFAULT_TAG", null, values);
				
			}
			db.setTransactionSuccessful();
			model.onExecuted(idx);
			
		} catch (SQLException sql_e) {
			model.onFailure(sql_e);
		} finally {
			db.endTransaction();
		}
	}
}
