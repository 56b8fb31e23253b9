package com.renvenix.mydiary.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryUtil {
	public Context context =	null;
	
	/**
	 * Returns -1 when external storage is not mounted, otherwise the free space in bytes.
	 */
	public static long getAvailableExternalMemorySize(Context context) {
		long rst = -1;
		boolean isMountedSDcard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(isMountedSDcard){
			/*
			 *  SD카드의 빈 용량을 확인한다.
			 */
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			// Both values are held as long, so their product is computed in long and cannot
			// overflow int on large cards.
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			
			rst = availableBlocks * blockSize;
			
		}
		return rst;
	}
}
