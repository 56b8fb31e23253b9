/*
 * Integer codes that name database operations, kept as public static final ints with no behavior.
 * The first three are message kinds: CommonDBModelBase's Handler switches on them to decide which
 * listener callback runs. The rest name individual diary, paper, tag, mark and template
 * operations, and a negative pair is set aside for tests. Every value declared here is distinct,
 * so no two codes can be mistaken for each other when compared.
 */
package com.renvenix.mydiary.common.database.common;

public class DatabaseConstants {

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // dmlType
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int DATABASE_SELECTION										= 0;		// Common Selection Query
    /**
     * CommonDBModelBase sets these three codes as Message.what and matches them in handleMessage.
     * They must stay distinct from one another, and they sit below every operation code, all of
     * which are 100 or more.
     */
    public static final int DATABASE_EXECUTION										= 1;		// Common Execute Query
    public static final int DATABASE_FAILURE										= 2;		// Common Failure Message.

    /**
     * Operation codes are grouped by subject but numbered loosely. Diary-tag insert is 1000 and
     * tag insert 3001, while the diary-paper codes run 2003, 2005, 2006 and 2007.
     */
    public static final int DATABASE_DIARY_TAG_INSERT								= 1000;
    public static final int DATABASE_TAG_INSERT										= 3001;
    public static final int DATABASE_DIARY_PAPER_DELETE_BY_DIARY_IDX_PAPER_IDX		= 2005;
    public static final int DATABASE_DIARY_PAPER_UPDATE								= 2003;
    public static final int DATABASE_DIARY_PAPER_SELECT_BY_PAPER_IDX				= 2006;
    public static final int DATABASE_DIARY_PAPER_POSITION_UPDATE                    = 2007;

    /**
     * Paper codes fall between 100 and 306; the select-all count uses 304, next to the lookups.
     */
    public static final int DATABASE_PAPER_INSERT									= 100;
    public static final int DATABASE_PAPER_SELECT_ALL								= 200;
    public static final int DATABASE_PAPER_SELECT_BY_DIARY							= 202;
    public static final int DATABASE_PAPER_DELETE_BY_IDX							= 300;
    public static final int DATABASE_PAPER_SELECT_BY_IDX							= 301;
    public static final int DATABASE_PAPER_SEARCH_BY_DATE							= 302;
    public static final int DATABASE_PAPER_SEARCH_COUNT_BY_DATE						= 303;
    public static final int DATABASE_PAPER_SELECT_ALL_COUNT							= 304; // count
    public static final int DATABASE_PAPER_UPDATE_BY_IDX							= 305;
    public static final int DATABASE_PAPER_LIST_UPDATE_BY_IDX                       = 306;
    /**
     * This combined paper and diary-paper insert takes 2004, which fills the gap between 2003 and
     * 2005 in the diary-paper series rather than sitting in the paper range.
     */
    public static final int DATABASE_PAPER_INSERT_AND_DIARY_PAPER_INSERT			= 2004;

    public static final int DATABASE_DEFAULT_TAG_SELECT_ALL							= 6001;
    public static final int DATABASE_DEFAULT_TAG_INSERT								= 6002;
    public static final int DATABASE_DEFAULT_TAG_DELETE_BY_IDX						= 6003;

    public static final int DATABASE_DIARY_MARK_SELECT								= 5001;
    public static final int DATABASE_DIARY_MARK_INSERT								= 5002;
    public static final int DATABASE_DIARY_MARK_DELETE_BY_POSITION					= 5003;
    public static final int DATABASE_DIARY_MARK_LIST_INSERT							= 5004;

    /**
     * Diary codes are consecutive from 1100 to 1109, so a new diary code would naturally take
     * 1110.
     */
    public static final int DATABASE_DIARY_SELECT_ALL								= 1100;
    public static final int DATABASE_DIARY_INSERT									= 1101;
    public static final int DATABASE_DIARY_DELETE_BY_IDX							= 1102;
    public static final int DATABASE_DIARY_UPDATE_THUMNAIL_AND_TITLE_BY_IDX			= 1103;
    public static final int DATABASE_DIARY_UPDATE_POSITION                          = 1104;
    public static final int DATABASE_DIARY_SELECT_BY_IDX                            = 1105;
    public static final int DATABASE_DIARY_SEARCH_BY_REG_DATE						= 1106;
    public static final int DATABASE_DIARY_SEARCH_COUNT_BY_REG_DATE					= 1107;
    public static final int DATABASE_DIARY_SELECT_NOT_EQUALS_MARK                   = 1108;
    public static final int DATABASE_DIARY_LIST_INSERT                              = 1109;

    /**
     * Template codes are declared out of numeric order: select by idx 4000, insert 4100, delete
     * 4200, select all 4300.
     */
    public static final int DATABASE_TEMPLATE_SELECT_ALL							= 4300;
    public static final int DATABASE_TEMPLATE_INSERT								= 4100;
    public static final int DATABASE_TEMPLATE_SELECT_BY_IDX							= 4000;
    public static final int DATABASE_TEMPLATE_DELETE_BY_IDX							= 4200;

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // TEST
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int DATABASE_SELECT_TEST									= -268435455;
    /**
     * Both test codes are negative and differ by one, so they cannot clash with any positive
     * operation code above.
     */
    public static final int DATABASE_EXECUTE_TEST									= -268435454;
}
