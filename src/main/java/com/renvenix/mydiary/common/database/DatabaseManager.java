package com.renvenix.mydiary.common.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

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
 * ServiceHandler is a non-static inner class, so it holds the manager; this silences the lint
 * warning about that.
 */
@SuppressLint("HandlerLeak")
public class DatabaseManager {

    private final String name = "DatabaseThread";
    private HandlerThread mDbMgrThread = null;
    private Looper mServiceLooper = null;
    private ServiceHandler mServiceHandler = null;
    private Database mDatabase = null;

    private static DatabaseManager instance = null;
    public static DatabaseManager getSingleton() {
        if (instance==null) {
            instance = new DatabaseManager();
        }
        return instance;
    }


    /**
     * These run on the caller's thread, not the database thread, and require startManager to have
     * set mDatabase.
     */
    public SQLiteDatabase getReadableDatabase(){
        return mDatabase.getReadableDatabase();
    }
    public SQLiteDatabase getWritableDatabase(){
        return mDatabase.getWritableDatabase();
    }


    /**
     * Messages from here target the database thread's handler. Fill in what and obj, then pass the
     * message to sendMessage.
     */
    public Message obtainMessage(){
        return mServiceHandler.obtainMessage();
    }


    public void sendMessage(Message msg){
        mServiceHandler.sendMessage(msg);
    }


    /**
     * Must run before obtainMessage or sendMessage, which need mServiceHandler to exist. Repeat
     * calls reuse the database and thread.
     */
    public void startManager(Context context){
        if(mDatabase == null){
            mDatabase = new Database(context);
        }

        if(mDbMgrThread==null){
            // The second argument is an android.os.Process thread priority; positive values run
            // below the default of 0.
            mDbMgrThread = new HandlerThread(name,1);
            mDbMgrThread.start();
        }

        if(mDbMgrThread!=null){
            // getLooper blocks until the started thread has prepared its looper. This branch runs
            // on every call, so each call replaces the handler; messages already queued stay on
            // the same looper.
            mServiceLooper = mDbMgrThread.getLooper();
            mServiceHandler = new ServiceHandler(mServiceLooper);
        }
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {

            // DO DATABASE TASK

            switch(msg.what){

                // paper
                case 100:
                    DatabaseHelper.insertPaperList((DBInsertPaperModel)msg.obj);
                    break;
                case 200:
                    DatabaseHelper.selectPaperListAll((DBSelectPaperModel)msg.obj);
                    break;
                case 300:
                    DatabaseHelper.deletePaperByIDX((DBDeletePaperModel)msg.obj);
                    break;
                case 305:
                    DatabaseHelper.updatePaperByIdx((DBUpdatePaperModel)msg.obj);
                    break;
                case 306:
                    // This uses the same helper name as 305 but takes a list model, so the cast
                    // selects a different overload.
                    DatabaseHelper.updatePaperByIdx((DBUpdatePaperListModel)msg.obj);
                    break;
                case 304:
                    DatabaseHelper.selectPaperListAllCount((DBSelectPaperModel)msg.obj);
                    break;
                case 301:
                    DatabaseHelper.selectPaperByIdx((DBSelectPaperModel)msg.obj);
                    break;
                case 302:
                    DatabaseHelper.searchPaperByDate((DBSearchPaperModel)msg.obj);
                    break;
                case 303:
                    DatabaseHelper.searchPaperCountByDate((DBSearchPaperModel)msg.obj);
                    break;
                case 202:
                    DatabaseHelper.selectPaperListByDiary((DBSelectPaperModel)msg.obj);
                    break;


                // diary
                case 1100:
                    DatabaseHelper.selectDiaryListAll((DBSelectDiaryModel)msg.obj);
                    break;
                case 1101:
                    DatabaseHelper.insertDiary((DBInsertDiaryModel)msg.obj);
                    break;
                case 1109:
                    // This uses the same helper name as 1101 but passes a list model, so it
                    // resolves to the list overload.
                    DatabaseHelper.insertDiary((DBInsertDiaryListModel)msg.obj);
                    break;
                case 1102:
                    DatabaseHelper.deleteDiaryByIdx((DBDeleteDiaryModel)msg.obj);
                    break;
                case 1103:
                    DatabaseHelper.updateDiaryThumnailAndTitleByIdx((DBUpdateDiaryModel)msg.obj);
                    break;
                case 1104:
                    DatabaseHelper.updateDiaryPosition((DBUpdateDiaryModel)msg.obj);
                    break;
                case 1105:
                    DatabaseHelper.selectDiaryByIdx((DBSelectDiaryModel)msg.obj);
                    break;
                case 1106:
                    DatabaseHelper.searchDiaryByRegDate((DBSearchDiaryModel)msg.obj);
                    break;
                case 1107:
                    DatabaseHelper.searchDiaryCountByRegDate((DBSearchDiaryModel)msg.obj);
                    break;
                case 1108:
                    DatabaseHelper.selectDiaryListNotEqualsMark((DBSelectDiaryModel)msg.obj);
                    break;


                // diary paper
                case 2004:
                    DatabaseHelper.insertPaperANDDiaryPaper((DBInsertDiaryPaperModel)msg.obj);
                    break;
                case 2005:
                    DatabaseHelper.deleteDiaryPaperDelete((DBDeleteDiaryPaperModel)msg.obj);
                    break;
                case 2003:
                    DatabaseHelper.updateDiaryPaper2((DBUpdateDiaryPaperModel)msg.obj);
                    break;
                case 2007:
                    DatabaseHelper.updateDiaryPaperPosition((DBUpdateDiaryPaperModel)msg.obj);
                    break;
                case 2006:
                    DatabaseHelper.selectDiaryPaperByPaperIdx((DBSelectDiaryModel)msg.obj);
                    break;

                // tag
                case 3001:
                    DatabaseHelper.insertTag((DBInsertTagModel)msg.obj);
                    break;


                // diary template
                case 4000:
                    DatabaseHelper.selectTemplateByIdx((DBSelectTemplateModel)msg.obj);
                    break;
                case 4100:
                    DatabaseHelper.insertTemplate((DBinsertTemplateModel)msg.obj);
                    break;
                case 4200:
                    DatabaseHelper.deleteTemplateByIDX((DBDeleteTemplateModel)msg.obj);
                    break;
                case 4300:
                    DatabaseHelper.selectTemplateAll((DBSelectTemplateModel)msg.obj);
                    break;


                // paper marker
                case 5001:
                    DatabaseHelper.selectDiaryMark((DBSelectDiaryMarkModel)msg.obj);
                    break;
                case 5002:
                    DatabaseHelper.insertDiaryMark((DBInsertDiaryMarkModel)msg.obj);
                    break;
                case 5004:
                    DatabaseHelper.insertDiaryMarkList((DBInsertDiaryMarkListModel)msg.obj);
                    break;
                case 5003:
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
     * Looper.quit drops messages not yet delivered, so queued tasks are lost, not finished. After
     * this the singleton is cleared, and the next getSingleton builds a fresh manager that needs
     * startManager again.
     */
    public void stopManager(){
        if(mServiceHandler!=null){
            if(mServiceHandler.getLooper()!=null){
                mServiceHandler.getLooper().quit();
            }
        }
        if(mDatabase != null){
            mDatabase.close();
        }

        instance = null;
    }



}
