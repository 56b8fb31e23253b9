/*
 * Persists the diary app's settings as key/value pairs in one preference file named
 * "myDiarySheredKey", opened through Context.getSharedPreferences with mode 0, which is
 * MODE_PRIVATE. Each setting has a writer that puts one key and commits it, and a reader that
 * reads that key back with a fixed default. The methods share only that file, so they can be
 * called in any order, and a read before any save returns the default. Each method first checks
 * for a null context: a writer then does nothing and a reader returns its default.
 */
package com.renvenix.mydiary.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPreferencesUtil 
{
	/**
	 * Removes every key in the file at once, so afterwards each reader returns its default:
	 * getSortType gives 1, getBackUpDate gives -1, getTemplateCount gives 2, and the lock mode and
	 * lock password read as empty strings.
	 */
	public static void clear(Context context)
    {
        if(context != null)
        {
            SharedPreferences pref = context.getSharedPreferences("myDiarySheredKey",0);
            SharedPreferences.Editor edit = pref.edit();
            edit.clear();
            // commit writes synchronously, so a read made right after this call already sees the
            // emptied file.
            edit.commit();
        }
    }

	/**
	 * Returns "" both when nothing was saved and when context is null, so a caller cannot tell an
	 * unset mode from one saved as "".
	 */
	public static String getLockMode(Context context) 
	{
		String inLockMode = "";
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			inLockMode = sp.getString("lockMode", "");
		}
		return inLockMode;
	}

    /**
     * "lockMode" must always be written as a string, because SharedPreferences.getString throws
     * ClassCastException if another type was stored under that key.
     */
    public static void saveLockMode(Context context, String inLocksMode)
    {
        if(context != null)
        {
            SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("lockMode", inLocksMode);
            edit.commit();
        }
    }

	/**
	 * Stored under "pinLockPasswd" and read back by getLockPasswd, which returns "" when no
	 * password has been saved.
	 */
	public static void saveLockPasswd(Context context, String strPasswd) 
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putString("pinLockPasswd", strPasswd);
			edit.commit();
		}
	}

	public static String getLockPasswd(Context context) 
	{
		String inLockPasswd = "";
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			inLockPasswd = sp.getString("pinLockPasswd", "");
		}
		return inLockPasswd;
	}

	/**
	 * The insert and update flags use two separate keys, each defaulting to false, so after a
	 * fresh install or clear() both read false until saved.
	 */
	public static void saveSampleInsertCheck(Context context, boolean check) 
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putBoolean("SAMPLE_INSERT_CHECK", check);
			edit.commit();
		}
	}

	public static boolean isSampleInsertCheck(Context context)
	{
		boolean ret = false;
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getBoolean("SAMPLE_INSERT_CHECK", false);
		}
		return ret;
	}

	public static void saveSampleUpdateCheck(Context context, boolean check)
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putBoolean("SAMPLE_UPDATE_CHECK", check);
			edit.commit();
		}
	}

	public static boolean isSampleUpdateCheck(Context context)
	{
		boolean ret = false;
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getBoolean("SAMPLE_UPDATE_CHECK", false);
		}
		return ret;
	}
	
	/**
	 * getSortType defaults to 1, so a stored 1 and a never-saved value read the same.
	 */
	public static void saveSortType(Context context,int sort)
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putInt("SORT_TYPE",sort);
			edit.commit();
		}
	}
	
	public static int getSortType(Context context)
	{
		int ret = 1;
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getInt("SORT_TYPE",1);
		}
		return ret;
	}
	
	/**
	 * The isPagerMode value is stored under "DIARY_SHOW_TYPE"; getDiaryShowMethod returns false
	 * when it is unset.
	 */
	public static void saveDiaryShowMethod(Context context,boolean isPagerMode)
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putBoolean("DIARY_SHOW_TYPE",isPagerMode);
			edit.commit();
		}
	}
	
	public static boolean getDiaryShowMethod(Context context)
	{
		boolean ret = false;
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getBoolean("DIARY_SHOW_TYPE",false);
		}
		return ret;
	}
	
	/**
	 * The backup and restore dates are stored as longs, and their readers return -1 when nothing
	 * was saved, so -1 is how a caller detects "never set" as long as -1 itself is never saved.
	 */
	public static void saveBackUpDate(Context context,long date)
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putLong("BACKUP_DATE",date);
			edit.commit();
		}
	}
	
	public static long getBackUpDate(Context context)
	{
		long ret = -1;
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getLong("BACKUP_DATE",-1);
		}
		return ret;
	}
	
	public static void saveRestoreDate(Context context,long date)
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putLong("RESTORE_DATE",date);
			edit.commit();
		}
	}
	
	public static long getRestoreDate(Context context)
	{
		long ret = -1;
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getLong("RESTORE_DATE",-1);
		}
		return ret;
	}
	
	public static void saveInEditorCount(Context context,int inEditorCount)
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putInt("InEditorCount",inEditorCount);
			edit.commit();
		}
	}
	
	/**
	 * The local 0 doubles as the getInt default, so an unset count and a null context both return
	 * 0.
	 */
	public static int getInEditorCount(Context context)
	{
		int ret = 0;
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getInt("InEditorCount", ret);
		}
		return ret;
	}
	
	/**
	 * Stored under the key "lockExeption" exactly as spelled; isLockExeption reads the same string
	 * and defaults to false.
	 */
	public static void saveLockExeption(Context context, boolean check) 
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putBoolean("lockExeption", check);
			edit.commit();
		}
	}

	public static boolean isLockExeption(Context context)
	{
		boolean ret = false;
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getBoolean("lockExeption", false);
		}
		return ret;
	}
	
	/**
	 * The hint question and answer are kept under separate keys, and each reader returns "" when
	 * its value is unset.
	 */
	public static void saveLockHintQuestion(Context context,String questionStr)
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putString("lockHintQuestion",questionStr);
			edit.commit();
		}
	}
	
	public static String getLockHintQuestion(Context context)
	{
		String ret = "";
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getString("lockHintQuestion", "");
		}
		return ret;
	}
	
	public static void saveLockHintAnswer(Context context,String answerStr)
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putString("lockHintAnswer",answerStr);
			edit.commit();
		}
	}
	
	public static String getLockHintAnswer(Context context)
	{
		String ret = "";
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getString("lockHintAnswer", "");
		}
		return ret;
	}
	
	public static void saveShopBtnShowType(Context context,int inShopBtnShowType)
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putInt("shopBtnShowType", inShopBtnShowType);
			edit.commit();
		}
	}
	
	/**
	 * Passes its local 0 as the default, so an unset value reads 0.
	 */
	public static int getShopBtnShowType(Context context)
	{
		int ret = 0;
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getInt("shopBtnShowType", ret);
		}
		return ret;
	}
	
	/**
	 * Uses the is/set naming rather than save/get but works on the same file; passing ret as the
	 * default makes an unset value read false.
	 */
	public static boolean isUseMobileNetwork(Context inContext)
	{
		boolean ret = false;
		
		if(inContext!=null)
		{
			SharedPreferences sharedShredKey = inContext.getSharedPreferences("myDiarySheredKey", 0);
			ret = sharedShredKey.getBoolean("useMobileNetwork", ret);
		}
		return ret;
	}
	
	public static void setUseMobileNetwork(Context inContext,boolean inIsUse)
	{
		if(inContext!=null)
		{
			SharedPreferences sharedShredKey = inContext.getSharedPreferences("myDiarySheredKey", 0);
			Editor edit = sharedShredKey.edit();
			edit.putBoolean("useMobileNetwork", inIsUse);
			edit.commit();
		}
	}
	
	/**
	 * The stored key is the literal "useRemoveAlram"; changing that string would leave values
	 * already saved under the old key unread, and they would then read as false.
	 */
	public static boolean isUseRemoveAlarm(Context inContext)
	{
		boolean ret = false;
		
		if(inContext!=null)
		{
			SharedPreferences sharedShredKey = inContext.getSharedPreferences("myDiarySheredKey", 0);
			ret = sharedShredKey.getBoolean("useRemoveAlram", ret);
		}
		return ret;
	}
	
	public static void setUseRemoveAlarm(Context inContext,boolean inIsUse)
	{
		if(inContext!=null)
		{
			SharedPreferences sharedShredKey = inContext.getSharedPreferences("myDiarySheredKey", 0);
			Editor edit = sharedShredKey.edit();
			edit.putBoolean("useRemoveAlram", inIsUse);
			edit.commit();
		}
	}
	
	/**
	 * The stored key is the literal "useEditAlram", shared with setUseEditAlarm; both strings must
	 * match for a saved value to be found.
	 */
	public static boolean isUseEditAlarm(Context inContext)
	{
		boolean ret = false;
		
		if(inContext!=null)
		{
			SharedPreferences sharedShredKey = inContext.getSharedPreferences("myDiarySheredKey", 0);
			ret = sharedShredKey.getBoolean("useEditAlram", ret);
		}
		return ret;
	}
	
	public static void setUseEditAlarm(Context inContext,boolean inIsUse)
	{
		if(inContext!=null)
		{
			SharedPreferences sharedShredKey = inContext.getSharedPreferences("myDiarySheredKey", 0);
			Editor edit = sharedShredKey.edit();
			edit.putBoolean("useEditAlram", inIsUse);
			edit.commit();
		}
	}
	
	/**
	 * Stored under "limitedTemplate"; getTemplateCount returns 2 when the key is unset or context
	 * is null.
	 */
	public static void saveTemplateCount(Context context,int count)
	{
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			Editor edit = sp.edit();
			edit.putInt("limitedTemplate", count);
			edit.commit();
		}
	}
	
	public static int getTemplateCount(Context context)
	{
		int ret = 2;
		if(context != null)
		{
			SharedPreferences sp = context.getSharedPreferences("myDiarySheredKey",0);
			ret = sp.getInt("limitedTemplate", ret);
		}
		return ret;
	}
}
