package com.renvenix.mydiary.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryUtil {
	public Context context =	null;
	
	/**
	 * Returns -1 when external storage is not mounted. Otherwise the free space is divided by 1024
	 * once or twice, so the unit depends on size. For example, 5,000,000 bytes gives 4 (MB), 800
	 * bytes stays 800 (bytes), and 500,000 bytes gives 488 (KB).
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
			
			if(rst >= 1024){
                rst = rst/1024;
                if(rst >= 1024){
                    rst = rst/1024;
                }
			}
		}
		return rst;
	}
}
