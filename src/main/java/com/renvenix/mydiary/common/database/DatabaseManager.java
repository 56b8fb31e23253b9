/*
 * Runs the app's database requests on one background thread. A caller first calls startManager
 * with a Context, which opens the Database wrapper and starts a HandlerThread. Then, for each
 * request, the caller takes a Message from obtainMessage, sets its what code and puts a request
 * model in obj, and passes it to sendMessage. ServiceHandler runs on that thread, casts obj to the
 * model type that matches the code, and calls the matching static DatabaseHelper method. The
 * singleton, thread, handler and Database are shared state; stopManager tears them down and clears
 * the singleton.
 */
package com.renvenix.mydiary.common.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.renvenix.mydiary.common.database.common.DatabaseConstants;
import com.renvenix.mydiary.common.database.mark.DBDeleteDiaryMarkModel;
import com.renvenix.mydiary.common.database.mark.DBInsertDiaryMarkListModel;
import com.renvenix.mydiary.common.database.mark.DBInsertDiaryMarkModel;
import com.renvenix.mydiary.common.database.mark.DBSelectDiaryMarkModel;
import com.renvenix.mydiary.common.database.model.diary.DBDeleteDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBDeleteDiaryPaperModel;
import com.renvenix.mydiary.common.database.model.diary.DBInsertDiaryListModel;
import com.renvenix.mydiary.common.database.model.diary.DBInsertDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBInsertDiaryPaperModel;
import com.renvenix.mydiary.common.database.model.diary.DBSearchDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBSelectDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBUpdateDiaryModel;
import com.renvenix.mydiary.common.database.model.diary.DBUpdateDiaryPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBDeletePaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBInsertPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBSearchPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBSelectPaperModel;
import com.renvenix.mydiary.common.database.model.paper.DBUpdatePaperListModel;
import com.renvenix.mydiary.common.database.model.paper.DBUpdatePaperModel;
import com.renvenix.mydiary.common.database.model.tag.DBInsertTagModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DBDeleteDefaultTagModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DBInsertDefaultTagModel;
import com.renvenix.mydiary.common.database.model.tag.defaultTag.DBSelectDefaultTagModel;
import com.renvenix.mydiary.common.database.model.template.DBDeleteTemplateModel;
import com.renvenix.mydiary.common.database.model.template.DBSelectTemplateModel;
import com.renvenix.mydiary.common.database.model.template.DBinsertTemplateModel;

/**
 * The lint warning is raised because ServiceHandler below is a non-static inner Handler subclass,
 * which holds a reference to this manager.
 */
@SuppressLint("HandlerLeak")
public class DatabaseManager {

    /**
     * Used only as the HandlerThread's name, so the worker thread can be identified in thread
     * dumps and debuggers.
     */
    private final String name = "DatabaseThread";
    /**
     * The four fields below stay null until startManager runs, so any method that uses them before
     * then throws a NullPointerException.
     */
    private HandlerThread mDbMgrThread = null;
    private Looper mServiceLooper = null;
    private ServiceHandler mServiceHandler = null;
    private Database mDatabase = null;

    private static DatabaseManager instance = null;
    /**
     * Builds the instance lazily on the first call. After stopManager sets instance back to null,
     * the next call returns a fresh manager whose fields are all null, so startManager must be
     * called again before it can be used.
     */
    public static DatabaseManager getSingleton() {
        if (instance==null) {
            instance = new DatabaseManager();
        }
        return instance;
    }


    /**
     * Hands the database straight to the caller, so this runs on the caller's thread, not on the
     * queued background thread. Anything done with the returned database is not ordered with the
     * queued requests.
     */
    public SQLiteDatabase getReadableDatabase(){
        return mDatabase.getReadableDatabase();
    }
    public SQLiteDatabase getWritableDatabase(){
        return mDatabase.getWritableDatabase();
    }


    /**
     * Takes a Message from the global pool with its target already set to the current
     * ServiceHandler. The caller can therefore fill in what and obj and send it here or through
     * Message.sendToTarget.
     */
    public Message obtainMessage(){
        return mServiceHandler.obtainMessage();
    }


    /**
     * Only enqueues the message and returns at once. The DatabaseHelper work happens later on the
     * worker thread, and messages sent this way are handled one at a time in the order they are
     * queued.
     */
    public void sendMessage(Message msg){
        mServiceHandler.sendMessage(msg);
    }


    /**
     * Each resource is created only when its field is still null, so calling this again reuses the
     * Database and the thread. The handler, however, is rebuilt on every call.
     */
    public void startManager(Context context){
        if(mDatabase == null){
            mDatabase = new Database(context);
        }

        if(mDbMgrThread==null){
            // The thread must be started before getLooper is called below, because the looper only
            // exists once run() has prepared it.
            mDbMgrThread = new HandlerThread(name,1);
            mDbMgrThread.start();
        }

        // This is always true by this point, so every call makes a new ServiceHandler on the same
        // looper. Messages obtained from an earlier handler still run, on the same thread, through
        // an identical switch.
        if(mDbMgrThread!=null){
            // HandlerThread.getLooper blocks until the started thread has prepared its looper, so
            // the handler is never bound to a null looper here.
            mServiceLooper = mDbMgrThread.getLooper();
            mServiceHandler = new ServiceHandler(mServiceLooper);
        }
    }

    /**
     * Every database request runs serially on the looper it is given. A slow helper call therefore
     * delays all requests queued behind it.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {

            // DO DATABASE TASK

            switch(msg.what){

                // paper
                case DatabaseConstants.DATABASE_PAPER_INSERT:
                    DatabaseHelper.insertPaperList((DBInsertPaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_PAPER_SELECT_ALL:
                    DatabaseHelper.selectPaperListAll((DBSelectPaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_PAPER_DELETE_BY_IDX:
                    DatabaseHelper.deletePaperByIDX((DBDeletePaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_PAPER_UPDATE_BY_IDX:
                    DatabaseHelper.updatePaperByIdx((DBUpdatePaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_PAPER_LIST_UPDATE_BY_IDX:
                    // This uses the same helper name as DATABASE_PAPER_UPDATE_BY_IDX but takes a
                    // list model, so the cast selects a different overload.
                    DatabaseHelper.updatePaperByIdx((DBUpdatePaperListModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_PAPER_SELECT_ALL_COUNT:
                    // The count request reuses the same DBSelectPaperModel type as the plain
                    // select; only the what code chooses which helper runs.
                    DatabaseHelper.selectPaperListAllCount((DBSelectPaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_PAPER_SELECT_BY_IDX:
                    DatabaseHelper.selectPaperByIdx((DBSelectPaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_PAPER_SEARCH_BY_DATE:
                    DatabaseHelper.searchPaperByDate((DBSearchPaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_PAPER_SEARCH_COUNT_BY_DATE:
                    DatabaseHelper.searchPaperCountByDate((DBSearchPaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_PAPER_SELECT_BY_DIARY:
                    DatabaseHelper.selectPaperListByDiary((DBSelectPaperModel)msg.obj);
                    break;


                // diary
                case DatabaseConstants.DATABASE_DIARY_SELECT_ALL:
                    DatabaseHelper.selectDiaryListAll((DBSelectDiaryModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_INSERT:
                    // The overload is chosen at compile time from the cast type, not from obj's
                    // runtime class. So the what code and the model class the sender uses must
                    // agree.
                    DatabaseHelper.insertDiary((DBInsertDiaryModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_LIST_INSERT:
                    // This uses the same helper name as DATABASE_DIARY_INSERT but passes a list
                    // model, so it resolves to the list overload.
                    DatabaseHelper.insertDiary((DBInsertDiaryListModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_DELETE_BY_IDX:
                    DatabaseHelper.deleteDiaryByIdx((DBDeleteDiaryModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_UPDATE_THUMNAIL_AND_TITLE_BY_IDX:
                    DatabaseHelper.updateDiaryThumnailAndTitleByIdx((DBUpdateDiaryModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_UPDATE_POSITION:
                    DatabaseHelper.updateDiaryPosition((DBUpdateDiaryModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_SELECT_BY_IDX:
                    DatabaseHelper.selectDiaryByIdx((DBSelectDiaryModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_SEARCH_BY_REG_DATE:
                    DatabaseHelper.searchDiaryByRegDate((DBSearchDiaryModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_SEARCH_COUNT_BY_REG_DATE:
                    DatabaseHelper.searchDiaryCountByRegDate((DBSearchDiaryModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_SELECT_NOT_EQUALS_MARK:
                    DatabaseHelper.selectDiaryListNotEqualsMark((DBSelectDiaryModel)msg.obj);
                    break;


                // diary paper
                case DatabaseConstants.DATABASE_PAPER_INSERT_AND_DIARY_PAPER_INSERT:
                    // A single message triggers both the paper insert and the diary-paper insert,
                    // and both run together inside one helper call on this thread.
                    DatabaseHelper.insertPaperANDDiaryPaper((DBInsertDiaryPaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_PAPER_DELETE_BY_DIARY_IDX_PAPER_IDX:
                    DatabaseHelper.deleteDiaryPaperDelete((DBDeleteDiaryPaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_PAPER_UPDATE:
                    DatabaseHelper.updateDiaryPaper2((DBUpdateDiaryPaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_PAPER_POSITION_UPDATE:
                    DatabaseHelper.updateDiaryPaperPosition((DBUpdateDiaryPaperModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_PAPER_SELECT_BY_PAPER_IDX:
                    // This diary-paper lookup is cast to DBSelectDiaryModel, not to a diary-paper
                    // model. Senders of this code must put a DBSelectDiaryModel in obj.
                    DatabaseHelper.selectDiaryPaperByPaperIdx((DBSelectDiaryModel)msg.obj);
                    break;

                // tag
                case DatabaseConstants.DATABASE_TAG_INSERT:
                    DatabaseHelper.insertTag((DBInsertTagModel)msg.obj);
                    break;


                // diary template
                case DatabaseConstants.DATABASE_TEMPLATE_SELECT_BY_IDX:
                    DatabaseHelper.selectTemplateByIdx((DBSelectTemplateModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_TEMPLATE_INSERT:
                    DatabaseHelper.insertTemplate((DBinsertTemplateModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_TEMPLATE_DELETE_BY_IDX:
                    DatabaseHelper.deleteTemplateByIDX((DBDeleteTemplateModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_TEMPLATE_SELECT_ALL:
                    DatabaseHelper.selectTemplateAll((DBSelectTemplateModel)msg.obj);
                    break;


                // paper marker
                case DatabaseConstants.DATABASE_DIARY_MARK_SELECT:
                    DatabaseHelper.selectDiaryMark((DBSelectDiaryMarkModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_MARK_INSERT:
                    DatabaseHelper.insertDiaryMark((DBInsertDiaryMarkModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_MARK_LIST_INSERT:
                    DatabaseHelper.insertDiaryMarkList((DBInsertDiaryMarkListModel)msg.obj);
                    break;
                case DatabaseConstants.DATABASE_DIARY_MARK_DELETE_BY_POSITION:
                    DatabaseHelper.deleteDiaryMarkByPosition((DBDeleteDiaryMarkModel)msg.obj);
                    break;

                // default tag
                case 6002 :
                    DatabaseHelper.insertDefaultTag((DBInsertDefaultTagModel)msg.obj);
                    break;
                case 6001 :
                    DatabaseHelper.selectDefaultTagAll((DBSelectDefaultTagModel)msg.obj);
                    break;
                case 6003 :
                    DatabaseHelper.deleteDefaultTagByIDX((DBDeleteDefaultTagModel)msg.obj);
                    break;
            }
        }
    }



    /**
     * Looper.quit discards every message still waiting in the queue, so requests sent but not yet
     * started never run. Calls to sendMessage after this point are not delivered.
     */
    public void stopManager(){
        if(mServiceHandler!=null){
            if(mServiceHandler.getLooper()!=null){
                mServiceHandler.getLooper().quit();
            }
        }
        if(mDatabase != null){
            // Closes the database through the wrapper. Any SQLiteDatabase a caller got from
            // getReadableDatabase or getWritableDatabase should not be used after this.
            mDatabase.close();
        }

        // Only the static reference is cleared; the old object keeps its fields. The next
        // getSingleton call creates a new manager that needs startManager again.
        instance = null;
    }



}
