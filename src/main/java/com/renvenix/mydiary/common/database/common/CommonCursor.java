/*
 * Wraps Android's SQLiteCursor so a row can be read by column name with fallback values, and
 * gathers the table names, column names and SQL strings of the diary database in nested classes.
 * Passing Factory as the cursor factory of a query makes the result a CommonCursor. A nested
 * Holder is then built from that cursor to copy the current row into a plain object that keeps no
 * link to the cursor. The Holder constructors read through the by-name getters, so one Holder type
 * can be filled from several queries that select different columns, and any column a query leaves
 * out gets the getter's fallback. The SQL strings use ? placeholders, and callers must bind
 * arguments in the order those placeholders appear in each string.
 */
package com.renvenix.mydiary.common.database.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Each by-name getter resolves the column index on every call instead of caching it, so a Holder
 * constructor costs one name lookup per field it fills.
 */
public class CommonCursor extends SQLiteCursor {
	public CommonCursor(SQLiteDatabase db,	SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	/**
	 * Only delegates to SQLiteCursor.close. The cursor can be closed as soon as the Holders are
	 * built, because each Holder holds copied values and not the cursor.
	 */
	public void close() {
		super.close();
	}

	// Column getters return a default value when the column is not in the result.
	public long getLongCol(String columnName) {
		// Reads from the row the cursor currently points at, so the caller must first move it onto
		// a row, for example with moveToFirst or moveToNext. A missing column leaves this 0 in
		// place, so a result of 0 can mean either a stored 0 or an absent column.
		long lTemp = 0;
		try {
			// getColumnIndexOrThrow throws IllegalArgumentException for a name that is not in the
			// result. The catch below turns that into the fallback value, and any other exception
			// still propagates.
			lTemp = getLong(getColumnIndexOrThrow(columnName));
		} catch (IllegalArgumentException ignore) {
		}
		return lTemp;
	}

	public int getIntCol(String columnName) {
		// Like getLongCol, an absent column gives 0. That is why Holder int fields that start at
		// -1 end up as 0 when the query does not select them.
		int iTemp = 0;
		try {
			iTemp = getInt(getColumnIndexOrThrow(columnName));
		} catch (IllegalArgumentException ignore) {
		}
		return iTemp;
	}

	// Same as getIntCol, but a missing column yields -1 instead of 0.
	public int getPositionIntCol(String columnName) {
		// PaperCursor.Holder uses this for PAPER_POSITION. A paper read through
		// QUERY_SELECT_PAPER_LIST_BY_DIARY gets its stored position, for example 0 for the first
		// entry. A paper read through QUERY_SELECT_PAPER_LIST_ALL has no such column and gets -1,
		// so the caller can tell it apart from a real position 0.
		int iTemp = -1;
		try {
			iTemp = getInt(getColumnIndexOrThrow(columnName));
		} catch (IllegalArgumentException ignore) {
		}
		return iTemp;
	}

	public String getStringCol(String columnName) {
		// Here null is the fallback. A Holder String field that starts at "" therefore still ends
		// up null when its column is not selected.
		String strTemp = null;
		try {
			strTemp = getString(getColumnIndexOrThrow(columnName));
		} catch (IllegalArgumentException ignore) {
		}
		return strTemp;
	}

	public float getFloatCol(String columnName) {
		// A missing column yields 0.0f. None of the Holders in this class call this getter.
		float fTemp = 0;
		try {
			fTemp = getFloat(getColumnIndexOrThrow(columnName));
		} catch (IllegalArgumentException ignore) {
		}
		return fTemp;
	}

	/**
	 * Hand this factory to the SQLiteDatabase query methods that accept a CursorFactory. The
	 * Holder constructors take a CommonCursor, so a cursor from a query run without this factory
	 * cannot be passed to them.
	 */
	public static class Factory implements SQLiteDatabase.CursorFactory {
		public Cursor newCursor(SQLiteDatabase db, 
				SQLiteCursorDriver masterQuery, String editTable,
				SQLiteQuery query) {
			return new CommonCursor(db, masterQuery, editTable, query);
		}
	}

	/**
	 * Names and SQL for the template table. QUERY_TEMPLATE_SELECT_BY_IDX returns only IDX, which
	 * makes it a presence check. A Holder built from that query gets templateCount 0 and null
	 * paths.
	 */
	public static class TemplateCursor {
		public final static String TABLE_NAME = "DAT_TEMPLATE";

		public final static String IDX = "IDX";
		public final static String TEMPLATE_PATH = "TEMPLATE_PATH";
		public final static String THUMNAIL_PATH = "THUMNAIL_PATH";
		public final static String TEMPLATE_COUNT = "TEMPLATE_COUNT";

		public final static String QUERY_TEMPLATE_SELECT_BY_IDX = "SELECT "
				+ IDX + " FROM " + TABLE_NAME + " WHERE " + IDX + " = ?";

		/**
		 * Bind order is template path, thumbnail path, template count, then the IDX of the row to
		 * change.
		 */
		public final static String QUERY_TEMPLATE_UPDATE_BY_IDX = "UPDATE "
				+ TABLE_NAME + " SET " + TEMPLATE_PATH + " = ?, "
				+ THUMNAIL_PATH + " = ?, " + TEMPLATE_COUNT + " = ?"
				+ " WHERE " + IDX + " = ?";

		/**
		 * Selects every column the Holder reads, with no ORDER BY, so rows come back in whatever
		 * order SQLite returns them.
		 */
		public final static String QUERY_SELECT_TEMPLATE_ALL = "SELECT " + IDX
				 + ", " + TEMPLATE_COUNT + ", " + TEMPLATE_PATH + ", "
				+ THUMNAIL_PATH + " FROM " + TABLE_NAME;

		public final static String QUERY_TEMPLATE_DELETE_BY_IDX = "DELETE FROM "
				+ TABLE_NAME + " WHERE " + IDX + " = ?";

		public static class Holder {

			private int Idx = -1;
			private int templateCount = -1;
			private String templatePath = "";
			private String thumbPath = "";

			/**
			 * Every field is overwritten here, so the initial -1 and "" values never survive. A
			 * column absent from the query becomes 0 or null instead.
			 */
			public Holder(CommonCursor cursor) {
				this.Idx = cursor.getIntCol(IDX);
				this.templateCount = cursor.getIntCol(TEMPLATE_COUNT);
				this.templatePath = cursor.getStringCol(TEMPLATE_PATH);
				this.thumbPath = cursor.getStringCol(THUMNAIL_PATH);
			}

			public int getIdx() {
				return Idx;
			}

			public void setIdx(int idx) {
				Idx = idx;
			}

			public int getTemplateCount() {
				return templateCount;
			}

			public void setTemplateCount(int templateCount) {
				this.templateCount = templateCount;
			}

			public String getTemplatePath() {
				return templatePath;
			}

			public void setTemplatePath(String templatePath) {
				this.templatePath = templatePath;
			}

			public String getThumbPath() {
				return thumbPath;
			}

			public void setThumbPath(String thumbPath) {
				this.thumbPath = thumbPath;
			}

		}

	}

	/**
	 * Names and SQL for the diary table. The Holder below is filled from the full selects and also
	 * from the count query, whose only column is DIARY_COUNT.
	 */
	public static class DiaryCursor {

		public final static String TABLE_NAME = "DAT_DIARY";

		public final static String IDX = "IDX";
		public final static String THUMNAIL_PATH = "THUMNAIL_PATH";
		public final static String FILE_PATH = "FILE_PATH";
		public final static String TITLE = "TITLE";
		public final static String REG_DATE = "REG_DATE";
		public final static String POSITION = "POSITION";
		public final static String DIARY_COUNT = "DIARY_COUNT";
		public final static String COVER_COLOR = "COVER_COLOR";
		public final static String THUMNAIL_TOP_PATH = "THUMNAIL_TOP_PATH";
		public final static String MOD_DATE = "MOD_DATE";
		
		/**
		 * Selects every column the Holder reads except DIARY_COUNT, which only the count query
		 * produces, so diaryCount is 0 for rows from here.
		 */
		public final static String QUERY_DIARY_SELECT_BY_IDX = "SELECT " + IDX
				+ ", " + THUMNAIL_PATH + ", " + FILE_PATH + ", " + TITLE + ", "
				+ REG_DATE + ", " + POSITION + ", " + COVER_COLOR + ", " + THUMNAIL_TOP_PATH + ", " + MOD_DATE
				+ " FROM " + TABLE_NAME + " WHERE " + IDX + " = ?";

		/**
		 * Rows come back in ascending POSITION, the value that QUERY_DIARY_UPDATE_POSITION
		 * rewrites one diary at a time.
		 */
		public final static String QUERY_DIARY_SELECT_ALL = "SELECT " + IDX
				+ ", " + THUMNAIL_PATH + ", " + FILE_PATH + ", " + TITLE + ", "
				+ REG_DATE + ", " + POSITION + ", " + COVER_COLOR + ", " + THUMNAIL_TOP_PATH + ", " + MOD_DATE
				+ " FROM " + TABLE_NAME + " ORDER BY " + POSITION;

		/**
		 * Both bounds are exclusive. With arguments 100 and 200, a REG_DATE of 150 is returned,
		 * but rows with exactly 100 or 200 are not. The first ? is the lower bound and the second
		 * is the upper bound.
		 */
		public final static String QUERY_DIARY_SEARCH_BY_DATE = "SELECT " + IDX
				+ ", " + THUMNAIL_PATH + ", " + FILE_PATH + ", " + TITLE + ", "
				+ REG_DATE + ", " + POSITION + ", " + COVER_COLOR + ", " + THUMNAIL_TOP_PATH + ", " + MOD_DATE
				+ " FROM " + TABLE_NAME + " WHERE " + REG_DATE + " > ?" + " AND "
				+ REG_DATE + " < ?";

		/**
		 * Uses the same exclusive bounds as the search above. The alias DIARY_COUNT lets
		 * DiaryCursor.Holder pick the count up by name. For example, three matching rows give
		 * diaryCount 3, while idx and position fall to 0 and every String field becomes null.
		 */
		public final static String QUERY_DIARY_SEARCH_COUNT_BY_DATE = "SELECT "
				+ "COUNT(" + IDX + ")" + " AS " + DIARY_COUNT + " FROM "
				+ TABLE_NAME + " WHERE " + REG_DATE + " > ?" + " AND "
				+ REG_DATE + " < ?";
		
		/**
		 * Bind the new POSITION first, then the IDX of the diary.
		 */
		public final static String QUERY_DIARY_UPDATE_POSITION = "UPDATE "
				+ TABLE_NAME + " SET " + POSITION
				+ " = ? WHERE " + IDX + " = ?";
		
		public final static String QUERY_DIARY_DELETE_BY_IDX = "DELETE FROM "
				+ TABLE_NAME + " WHERE " + IDX + " = ?";
		
		/**
		 * The subquery collects the DIARY_IDX of every link row for one paper, and the join
		 * returns IDX and TITLE for each of those diaries. If the paper is linked to no diary, the
		 * result is empty. The one ? is the paper index.
		 */
		public final static String QUERY_DIARY_SELECT_TITLE_BY_PAPER_IDX = "SELECT " + IDX + ", "
				+ TITLE + " FROM " 
				+ "( "
				+ "SELECT "	+ DiaryPaperCursor.DIARY_IDX + " "  
				+ " FROM " + DiaryPaperCursor.TABLE_NAME
				+ " WHERE " + DiaryPaperCursor.PAPER_IDX + " = ?"
				+ " )"
				+ " INNER JOIN " + TABLE_NAME + " ON " + IDX + " = " + DiaryPaperCursor.DIARY_IDX;
		
		    /**
		     * Bind order is thumbnail path, file path, title, top thumbnail path, cover color,
		     * then IDX. REG_DATE, MOD_DATE and POSITION are left unchanged.
		     */
		    public final static String QUERY_DIARY_UPDATE_THUMNAIL_AND_TITLE_BY_IDX = "UPDATE "
				+ TABLE_NAME + " SET " + THUMNAIL_PATH
				+ " = ? , " + FILE_PATH + " = ? , " + TITLE + " = ? , "
				+ THUMNAIL_TOP_PATH + "= ? , " + COVER_COLOR + "= ?  WHERE " + IDX + " = ?";
				
		    public static class Holder {

			private int idx = -1;
			private String thumnailPath = null;
			private String filePath = null;
			private String title = null;
			private long regDate = -1;
			private long modDate = -1;
			private int position = 0;
			private int diaryCount = 0;
			private String thumnailTopPath = null;
			private String coverColor = null;

			/**
			 * Serves both the full selects and the count query. For a count row, only diaryCount
			 * carries data; idx, regDate, modDate and position become 0, and the paths, title and
			 * coverColor become null.
			 */
			public Holder(CommonCursor cursor) {
				this.idx = cursor.getIntCol(IDX);
				this.thumnailPath = cursor.getStringCol(THUMNAIL_PATH);
				this.title = cursor.getStringCol(TITLE);
				this.regDate = cursor.getLongCol(REG_DATE);
				this.modDate = cursor.getLongCol(MOD_DATE);
				this.position = cursor.getIntCol(POSITION);
				this.diaryCount = cursor.getIntCol(DIARY_COUNT);
				this.filePath = cursor.getStringCol(FILE_PATH);
				this.thumnailTopPath = cursor.getStringCol(THUMNAIL_TOP_PATH);
				this.coverColor = cursor.getStringCol(COVER_COLOR);
			}

			public int getIdx() {
				return idx;
			}

			public void setIdx(int idx) {
				this.idx = idx;
			}

			public String getThumnailPath() {
				return thumnailPath;
			}

			public void setThumnailPath(String thumnailPath) {
				this.thumnailPath = thumnailPath;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public long getRegDate() {
				return regDate;
			}

			public void setRegDate(long regDate) {
				this.regDate = regDate;
			}

			public long getModDate() {
				return modDate;
			}

			public void setModDate(long modDate) {
				this.modDate = modDate;
			}
			
			public int getPosition() {
				return position;
			}
			
			public void setPosition(int position) {
				this.position = position;
			}

			public int getDiaryCount() {
				return diaryCount;
			}

			public void setDiaryCount(int diaryCount) {
				this.diaryCount = diaryCount;
			}

			public String getFilePath() {
				return filePath;
			}

			public void setFilePath(String filePath) {
				this.filePath = filePath;
			}

			public String getThumnailTopPath() {
				return thumnailTopPath;
			}

			public void setThumnailTopPath(String thumnailTopPath) {
				this.thumnailTopPath = thumnailTopPath;
			}

			public String getCoverColor() {
				return coverColor;
			}

			public void setCoverColor(String coverColor) {
				this.coverColor = coverColor;
			}

		}

	}

	/**
	 * Names and SQL for the link table that ties papers to diaries. PAPER_POSITION orders the
	 * papers within one diary.
	 */
	public static class DiaryPaperCursor {

		public final static String TABLE_NAME = "REL_DIARY_PAPER";

		public final static String PAPER_IDX = "PAPER_IDX";
		public final static String DIARY_IDX = "DIARY_IDX";
		public final static String PAPER_POSITION = "PAPER_POSITION";

		/**
		 * Joins paper, diary and link rows through the WHERE conditions and takes no bind
		 * arguments. It returns the date, date type and diary title for every link row whose paper
		 * and diary both exist.
		 */
		public final static String QUERY_DIARY_PAPER_SELECT = "SELECT "
				+ PaperCursor.TABLE_NAME + "." + PaperCursor.DATE + ", "
				+ PaperCursor.TABLE_NAME + "." + PaperCursor.DATE_TYPE + ", "
				+ DiaryCursor.TABLE_NAME + "." + DiaryCursor.TITLE + " FROM " + PaperCursor.TABLE_NAME
				+ " INNER JOIN " + DiaryCursor.TABLE_NAME + " INNER JOIN "
				+ TABLE_NAME + " WHERE " + PAPER_IDX + " = " + PaperCursor.TABLE_NAME + "." + PaperCursor.IDX
				+ " AND " + DIARY_IDX + " = " + DiaryCursor.TABLE_NAME + "." + DiaryCursor.IDX;

		public final static String QUERY_DIARY_PAPER_DELETE_BY_DIARY_IDX = "DELETE FROM "
				+ TABLE_NAME + " WHERE " + DIARY_IDX + " = ?";

		public final static String QUERY_DIARY_PAPER_DELETE_BY_PAPER_IDX = "DELETE FROM "
				+ TABLE_NAME + " WHERE " + PAPER_IDX + " = ?";
		
		 /**
		  * The first ? is the diary index and the second is the paper index, which is the reverse
		  * of the order in QUERY_DIARY_PAPER_UPDATE_BY_POSITION.
		  */
		 public final static String QUERY_DIARY_PAPER_DELETE_BY_PAPER_IDX_AND_DIARY_IDX = "DELETE FROM "
					+ TABLE_NAME + " WHERE " + DIARY_IDX + " = ?"
							+ "  AND " + PAPER_IDX + " = ?";
		
		/**
		 * Bind order is the new PAPER_POSITION, then PAPER_IDX, then DIARY_IDX.
		 */
		public final static String QUERY_DIARY_PAPER_UPDATE_BY_POSITION = "UPDATE "
				+ TABLE_NAME + " SET " + PAPER_POSITION
				+ " = ? WHERE " + PAPER_IDX + " = ? AND " + DIARY_IDX 
				+ " = ?";

		/**
		 * Because this Holder is not static, creating one needs an enclosing DiaryPaperCursor
		 * instance, as in outer.new Holder(cursor).
		 */
		public class Holder {

			private int paperIdx = -1;
			private int diaryIdx = -1;
			private int paperPosition = -1;
			private long paperDate = -1;
			private String paperDateType = null;
			private String diaryTitle = null;

			/**
			 * QUERY_DIARY_PAPER_SELECT does not select PAPER_IDX, DIARY_IDX or PAPER_POSITION, so
			 * a Holder built from its rows has those three fields set to 0. Only the date, date
			 * type and title are filled.
			 */
			public Holder(CommonCursor cursor) {
				this.paperIdx = cursor.getIntCol(PAPER_IDX);
				this.diaryIdx = cursor.getIntCol(DIARY_IDX);
				this.paperPosition = cursor.getIntCol(PAPER_POSITION);
				// These three lookups use table-qualified names built the same way as the column
				// list of QUERY_DIARY_PAPER_SELECT, so the two must be changed together.
				this.paperDate = cursor.getLongCol(PaperCursor.TABLE_NAME + "." + PaperCursor.DATE);
				this.paperDateType = cursor.getStringCol(PaperCursor.TABLE_NAME + "." + PaperCursor.DATE_TYPE);
				this.diaryTitle = cursor.getStringCol(DiaryCursor.TABLE_NAME + "." + DiaryCursor.TITLE);
			}

			public int getPaperIdx() {
				return paperIdx;
			}

			public void setPaperIdx(int paperIdx) {
				this.paperIdx = paperIdx;
			}

			public int getDiaryIdx() {
				return diaryIdx;
			}

			public void setDiaryIdx(int diaryIdx) {
				this.diaryIdx = diaryIdx;
			}

			public int getPaperPosition() {
				return paperPosition;
			}

			public void setPaperPosition(int paperPosition) {
				this.paperPosition = paperPosition;
			}

			public long getPaperDate() {
				return paperDate;
			}

			public void setPaperDate(long paperDate) {
				this.paperDate = paperDate;
			}

			public String getPaperDateType() {
				return paperDateType;
			}

			public void setPaperDateType(String paperDateType) {
				this.paperDateType = paperDateType;
			}

			public String getDiaryTitle() {
				return diaryTitle;
			}

			public void setDiaryTitle(String diaryTitle) {
				this.diaryTitle = diaryTitle;
			}

		}

	}

	/**
	 * Names and SQL for the diary mark table, where each mark row points at one diary through
	 * DIARY_IDX and holds a DIARY_MARK_POSITION.
	 */
	public static class DiaryMarkCursor {

		public final static String TABLE_NAME = "DAT_DIARY_MARK";

		public final static String IDX = "IDX";
		public final static String DIARY_MARK_POSITION = "DIARY_MARK_POSITION";
		public final static String DIARY_IDX = "DIARY_IDX";

		/**
		 * Both the mark table and the diary table have an IDX column. The alias gives the mark's
		 * own index a name the Holder can read without ambiguity.
		 */
		public final static String AS_IDX = "AS_IDX";

		/**
		 * Inner join, so a mark whose diary no longer exists is left out of the result. The title
		 * and thumbnail come from the diary row.
		 */
		public final static String QUERY_MARK_SELECT = "SELECT " + TABLE_NAME
				+ "." + IDX + " AS " + AS_IDX + ", " + DIARY_MARK_POSITION
				+ ", " + DiaryCursor.TITLE + ", " + DiaryCursor.THUMNAIL_PATH
				+ ", " + DIARY_IDX + " FROM " + TABLE_NAME + " INNER JOIN "
				+ DiaryCursor.TABLE_NAME + " ON " + DIARY_IDX + " = "
				+ DiaryCursor.TABLE_NAME + "." + DiaryCursor.IDX;

		/**
		 * The left outer join keeps every diary. The IS NULL test then keeps only diaries with no
		 * mark row, returned in ascending POSITION order.
		 */
		public final static String QUERY_DIARY_SELECT_IS_NOT_EQUALS = "SELECT "
				+ DiaryCursor.TABLE_NAME
				+ "."
				+ DiaryCursor.IDX
				+ ", "
				+ DiaryCursor.THUMNAIL_PATH
				+ ", "
				+ DiaryCursor.FILE_PATH
				+ ", "
				+ DiaryCursor.TITLE
				+ ", "
				+ DiaryCursor.REG_DATE
				+ ", "
				+ DiaryCursor.POSITION
				+ ", "
				+ DiaryCursor.MOD_DATE
				+ " FROM " + DiaryCursor.TABLE_NAME + " LEFT OUTER JOIN "
				+ TABLE_NAME + " ON " + DiaryCursor.TABLE_NAME + "."
				+ DiaryCursor.IDX + " = " + TABLE_NAME + "." + DIARY_IDX
				+ " WHERE " + TABLE_NAME + "." + IDX + " IS NULL" + " ORDER BY "
				+ DiaryCursor.POSITION;

		/**
		 * Removes every mark row at the given position. If several rows share that position, all
		 * of them are removed.
		 */
		public final static String QUERY_MARK_DELETE_BY_DIARY_MARK_POSITION = "DELETE FROM "
				+ TABLE_NAME + " WHERE " + DIARY_MARK_POSITION + " = ?";

		public static class Holder {

			private int idx = -1;
			private int diaryIdx = -1;;
			private String title = null;
			private int diaryMarkPosition = -1;;
			private String thumnailPath = null;

			/**
			 * idx is read from AS_IDX, which only QUERY_MARK_SELECT produces. Rows from
			 * QUERY_DIARY_SELECT_IS_NOT_EQUALS give idx 0, diaryIdx 0 and diaryMarkPosition 0;
			 * only the title and thumbnail are filled.
			 */
			public Holder(CommonCursor cursor) {
				this.idx = cursor.getIntCol(AS_IDX);
				this.diaryIdx = cursor.getIntCol(DIARY_IDX);
				this.diaryMarkPosition = cursor
						.getIntCol(DIARY_MARK_POSITION);
				this.title = cursor.getStringCol(DiaryCursor.TITLE);
				this.thumnailPath = cursor
						.getStringCol(DiaryCursor.THUMNAIL_PATH);
			}

			public int getIdx() {
				return idx;
			}

			public void setIdx(int idx) {
				this.idx = idx;
			}

			public int getDiaryIdx() {
				return diaryIdx;
			}

			public void setDiaryIdx(int diaryIdx) {
				this.diaryIdx = diaryIdx;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public int getDiaryMarkPosition() {
				return diaryMarkPosition;
			}

			public void setDiaryMarkPosition(int diaryMarkPosition) {
				this.diaryMarkPosition = diaryMarkPosition;
			}

			public String getThumnailPath() {
				return thumnailPath;
			}

			public void setThumnailPath(String thumnailPath) {
				this.thumnailPath = thumnailPath;
			}

		}

	}

	/**
	 * Names and SQL for the paper table. One Holder type is filled from the list, search,
	 * by-diary, by-index and count queries, and each query fills only the fields its columns
	 * cover.
	 */
	public static class PaperCursor {

		public final static String TABLE_NAME = "DAT_PAPER";

		/**
		 * The paper's IDX is aliased to AS_IDX in every paper select, and PaperCursor.Holder reads
		 * idx only under that alias.
		 */
		public final static String AS_IDX = "AS_IDX";
		public final static String DATE_TYPE = "DATE_TYPE";
		public final static String DATE = "DATE";
		public final static String SUBJECT_KEY = "SUBJECT_KEY";
		public final static String FILE_PATH = "FILE_PATH";
		public final static String THUMNAIL_PATH = "THUMNAIL_PATH";
		public final static String REG_DATE = "REG_DATE";
		public final static String MOD_DATE = "MOD_DATE";
		public final static String PAGE_COUNT = "PAGE_COUNT";
		public final static String PAPER_COUNT = "PAPER_COUNT";
		public final static String WEATHER = "WEATHER";
		public final static String TAG = "TAG";
		public final static String IDX = "IDX";
		public final static String THUMNAIL_PATHS = "THUMNAIL_PATHS";

		public final static String QUERY_SELECT_PAPER_LIST_ALL = "SELECT "
				+ TABLE_NAME + "." + IDX + " AS " + AS_IDX + ", " + DATE + ", "
				+ DATE_TYPE + ", " + SUBJECT_KEY + ", " + FILE_PATH + ", "
				+ THUMNAIL_PATH + ", " + REG_DATE + ", " + MOD_DATE + ", "
				+ PAGE_COUNT + ", " + WEATHER + ", " + THUMNAIL_PATHS + ", "
				+ TAG + " FROM " + TABLE_NAME;

		/**
		 * Exclusive bounds on DATE, not REG_DATE. With arguments 100 and 200, only papers dated
		 * strictly between them are counted, and the result arrives in the PAPER_COUNT column.
		 */
		public final static String QUERY_PAPER_SEARCH_COUNT_BY_DATE = "SELECT "
				+ "COUNT(" + IDX + ")" + " AS " + PAPER_COUNT + " FROM "
				+ TABLE_NAME + " WHERE " + DATE + " > ?" + " AND " + DATE
				+ " < ?";
		
		/**
		 * Uses the same exclusive DATE bounds as the count query, so the number of rows returned
		 * here matches that count for the same two arguments.
		 */
		public final static String QUERY_SELECT_PAPER_LIST_SEARCH_BY_DATE = "SELECT " + TABLE_NAME + "." + IDX + " AS " + AS_IDX + ", "
				+ DATE + ", " + DATE_TYPE + ", " + SUBJECT_KEY + ", "
				+ FILE_PATH + ", " + THUMNAIL_PATH + ", " + REG_DATE + ", "
				+ MOD_DATE + ", " + PAGE_COUNT + ", " + WEATHER + ", "
				+ THUMNAIL_PATHS + ", " + TAG 
				+ " FROM "
				+ TABLE_NAME 
				+ " WHERE " + DATE + " > ?" + " AND " + DATE
						+ " < ?";
		
		/**
		 * The subquery keeps the link rows of one diary (the single ?), and the join attaches each
		 * linked paper. It is the only paper query that selects PAPER_POSITION, so the results
		 * follow that position and Holder.position holds real values.
		 */
		public final static String QUERY_SELECT_PAPER_LIST_BY_DIARY = "SELECT "
				+ "DAT_PAPER" + "." + IDX + " AS " + AS_IDX + ", " + DATE
				+ ", " + DATE_TYPE + ", " + SUBJECT_KEY + ", " + FILE_PATH
				+ ", " + THUMNAIL_PATH + ", " + REG_DATE + ", " + MOD_DATE
				+ ", " + PAGE_COUNT + ", " + WEATHER + ", " + TAG + ", "
				+ THUMNAIL_PATHS + ", " + DiaryPaperCursor.PAPER_POSITION
				+ " FROM " + "(" + "SELECT " + "DIARY_IDX, " + "PAPER_IDX, "
				+ DiaryPaperCursor.PAPER_POSITION + " FROM "
				+ DiaryPaperCursor.TABLE_NAME + " WHERE DIARY_IDX" + " = ?"
				+ ")" + " INNER JOIN " + TABLE_NAME + " WHERE "
				+ DiaryPaperCursor.PAPER_IDX + " = " + TABLE_NAME + "." + IDX + " ORDER BY "
				+ DiaryPaperCursor.PAPER_POSITION;

		/**
		 * The WHERE clause compares the alias AS_IDX, which SQLite resolves to DAT_PAPER.IDX. The
		 * one ? is the paper index.
		 */
		public final static String QUERY_SELECT_PAPER_BY_IDX = "SELECT "
				+ TABLE_NAME + "." + IDX + " AS " + AS_IDX + ", " + DATE + ", "
				+ DATE_TYPE + ", " + SUBJECT_KEY + ", " + FILE_PATH + ", "
				+ THUMNAIL_PATH + ", " + REG_DATE + ", " + MOD_DATE + ", "
				+ PAGE_COUNT + ", " + WEATHER + ", " + THUMNAIL_PATHS + ", "
				+ TAG + " FROM " + TABLE_NAME + " WHERE " + AS_IDX + " = ?";

		/**
		 * Bind nine values: DATE, DATE_TYPE, SUBJECT_KEY, FILE_PATH, MOD_DATE, PAGE_COUNT,
		 * WEATHER, TAG, then IDX. THUMNAIL_PATH, THUMNAIL_PATHS and REG_DATE are left unchanged.
		 */
		public final static String QUERY_PAPER_UPDATE_BY_IDX = "UPDATE "
				+ TABLE_NAME + " SET " + DATE + " = ?" + ", " + DATE_TYPE
				+ " = ?" + ", " + SUBJECT_KEY + " = ?" + ", " + FILE_PATH
				+ " = ?" + ", " + MOD_DATE + " = ?" + ", " + PAGE_COUNT
				+ " = ?" + ", " + WEATHER + " = ?" + ", " + TAG + " = ?"
				+ " WHERE " + IDX + " = ?";

		public final static String QUERY_DELETE_PAPER_LIST_BY_IDX = "DELETE FROM "
				+ TABLE_NAME + " WHERE " + IDX + " = ?";

		/**
		 * Counts all papers into PAPER_COUNT. A Holder built from this row has paperCount set and
		 * position set to -1.
		 */
		public final static String QUERY_SELECT_PAPER_LIST_ALL_COUNT = "SELECT "
				+ "COUNT(" + IDX + ")" + " AS " + PAPER_COUNT + " FROM "
				+ TABLE_NAME;

		public static class Holder {

			private int idx = -1;
			private long date = -1;
			private String dateType = null;
			private int subjectKey = -1;
			private String filePath = null;
			private String thumnailPath = null;
			private long regDate = -1;
			private long modDate = -1;
			private int pageCount = 0;
			private String weather = null;
			private String tag = null;
			private int position = -1; 
			private int paperCount = 0;
			private String thumnailPaths = null;

			/**
			 * position uses getPositionIntCol, so it becomes -1 rather than 0 when the query has
			 * no PAPER_POSITION. All other int and long fields fall to 0 when their column is
			 * missing.
			 */
			public Holder(CommonCursor cursor) {
				this.idx = cursor.getIntCol(AS_IDX);
				this.date = cursor.getLongCol(DATE);
				this.dateType = cursor.getStringCol(DATE_TYPE);
				this.subjectKey = cursor.getIntCol(SUBJECT_KEY);
				this.filePath = cursor.getStringCol(FILE_PATH);
				this.thumnailPath = cursor.getStringCol(THUMNAIL_PATH);
				this.regDate = cursor.getLongCol(REG_DATE);
				this.modDate = cursor.getLongCol(MOD_DATE);
				this.pageCount = cursor.getIntCol(PAGE_COUNT);
				this.weather = cursor.getStringCol(WEATHER);
				this.tag = cursor.getStringCol(TAG);
				this.position = cursor
						.getPositionIntCol(DiaryPaperCursor.PAPER_POSITION);
				this.paperCount = cursor.getIntCol(PAPER_COUNT);
				this.thumnailPaths = cursor.getStringCol(THUMNAIL_PATHS);
			}

			public int getIdx() {
				return idx;
			}

			public void setIdx(int idx) {
				this.idx = idx;
			}

			public long getDate() {
				return date;
			}

			public void setDate(long date) {
				this.date = date;
			}

			public String getDateType() {
				return dateType;
			}

			public void setDateType(String dateType) {
				this.dateType = dateType;
			}

			public int getSubjectKey() {
				return subjectKey;
			}

			public void setSubjectKey(int subjectKey) {
				this.subjectKey = subjectKey;
			}

			public String getFilePath() {
				return filePath;
			}

			public void setFilePath(String filePath) {
				this.filePath = filePath;
			}

			public String getThumnailPath() {
				return thumnailPath;
			}

			public void setThumnailPath(String thumnailPath) {
				this.thumnailPath = thumnailPath;
			}

			public long getRegDate() {
				return regDate;
			}

			public void setRegDate(long regDate) {
				this.regDate = regDate;
			}

			public long getModDate() {
				return modDate;
			}

			public void setModDate(long modDate) {
				this.modDate = modDate;
			}

			public int getPageCount() {
				return pageCount;
			}

			public void setPageCount(int pageCount) {
				this.pageCount = pageCount;
			}
			
			
			public String getWeather() {
				return weather;
			}

			public void setWeather(String weather) {
				this.weather = weather;
			}

			public String getTag() {
				return tag;
			}

			public void setTag(String tag) {
				this.tag = tag;
			}

			public int getPosition() {
				return position;
			}

			public void setPosition(int position) {
				this.position = position;
			}

			public int getPaperCount() {
				return paperCount;
			}

			public void setPaperCount(int paperCount) {
				this.paperCount = paperCount;
			}

			public String getThumnailPaths() {
				return thumnailPaths;
			}

			public void setThumnailPaths(String thumnailPaths) {
				this.thumnailPaths = thumnailPaths;
			}

		}

	}
	
	/**
	 * Names and SQL for the tag table, which holds one row per tag on a paper. This class defines
	 * no Holder.
	 */
	public static class TagCursor {
		
		public final static String TABLE_NAME = "DAT_TAG";
	
		public final static String IDX = "IDX";
		public final static String PAPER_IDX = "PAPER_IDX";
		public final static String TAG = "TAG";
		public final static String TAG_COUNT = "TAG_COUNT";
		
		/**
		 * Groups rows by tag text, and TAG_COUNT gives how many rows share each tag. IDX and
		 * PAPER_IDX are not aggregated, so SQLite takes them from one row of each group.
		 */
		public final static String QUERY_TAG_SELECT_GROUP = "SELECT " 
				+ IDX + ", "
				+ PAPER_IDX + ", "
				+ TAG + ", " + "COUNT(" + TAG + ")" + " AS " + TAG_COUNT
				+ " FROM " + TABLE_NAME
				+ " GROUP BY " + TAG;
		
		/**
		 * The ? is matched against PAPER_IDX, so this removes every tag row of one paper rather
		 * than a single tag row.
		 */
		public final static String QUERY_TAG_DELETE_BY_IDX = "DELETE FROM " + TABLE_NAME + " WHERE " + PAPER_IDX + " = ?";
		
		/**
		 * Returns each tag row of one paper, with the paper index as the only argument.
		 */
		public final static String QUERY_TAG_SELECT_BY_PAPER_IDX = "SELECT "
				+ IDX + ", "
				+ PAPER_IDX + ", "
				+ TAG
				+ " FROM " 
				+ TABLE_NAME 
				+ " WHERE "
				+ PAPER_IDX + " = ?";
	}

	/**
	 * Names and SQL for the table of default tags, one text value per IDX.
	 */
	public static class DefaultTagCursor {
		
		public final static String TABLE_NAME = "DAT_DEFAULT_TAG";
		public final static String IDX = "IDX";
		public final static String DEFAULT_TAG = "DEFAULT_TAG";
		
		public final static String QUERY_SELECT_DEFAULT_TAG_ALL = "SELECT "
				+ IDX + ", " + DEFAULT_TAG + " FROM " + TABLE_NAME;

		public final static String QUERY_DEFAULT_TAG_DELETE_BY_IDX = "DELETE FROM "
				+ TABLE_NAME + " WHERE " + IDX + " = ?";

		/**
		 * Bind the new tag text first, then the IDX.
		 */
		public final static String QUERY_DEFAULT_TAG_UPDATE_BY_IDX = "UPDATE "
				+ TABLE_NAME + " SET " + DEFAULT_TAG + " = ?"
				+ " WHERE " + IDX + " = ?";
		
		public static class Holder {

			private int Idx = -1;
			private String tag = "";

			/**
			 * Both fields are overwritten here. A query without DEFAULT_TAG therefore leaves tag
			 * as null, not the initial "".
			 */
			public Holder(CommonCursor cursor) {
				this.Idx = cursor.getIntCol(IDX);
				this.tag = cursor.getStringCol(DEFAULT_TAG);
			}

			public String getTag() {
				return tag;
			}

			public void setTag(String tag) {
				this.tag = tag;
			}

			public int getIdx() {
				return Idx;
			}

			public void setIdx(int idx) {
				Idx = idx;
			}

		}
		
	}
	
}
