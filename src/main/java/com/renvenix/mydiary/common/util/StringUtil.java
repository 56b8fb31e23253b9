/*
 * Null-tolerant string checks: isNullSpace treats null or whitespace-only text as empty, and
 * getNullToSpace returns "" for null, otherwise the trimmed text.
 */
package com.renvenix.mydiary.common.util;

public class StringUtil 
{
    public static boolean isNullSpace(Object inObj)
    {
    	boolean ret = false;
    	if(inObj != null)
    	{
    		String comStr = inObj.toString().trim();
    		if(comStr.equals(""))
    		{
    			ret = true;
    		}
    	}
    	else
    	{
    		ret = true;
    	}
    	return ret;
    }
	
	public static String getNullToSpace(Object inObj)
	{
		String ret = inObj==null ? "" : inObj.toString().trim();
		return ret;
	}
}
