/*
 * Copies files by channel transfer, either from one path to another or from a list of already open
 * streams to matching target paths, and copies a raw app resource into a file after making sure
 * the save directories exist. Every copy method reports success as a boolean and logs failures
 * instead of throwing them. The list variant closes each stream it is given, including those it
 * never reaches, through closeStreams, so callers must not reuse those streams after the call.
 */
package com.renvenix.mydiary.common.util;

import android.content.Context;

import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class FileUtil {
    /**
     * Copies originalPath to targetPath in one transferTo call and returns false if opening or
     * transferring throws; the finally block still runs after that return.
     */
    public static boolean fileCopy(String originalPath, String targetPath) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel fcin = null;
        FileChannel fcout = null;
        try {
            File originalFile = new File(originalPath);
            inputStream = new FileInputStream(originalFile);
            outputStream = new FileOutputStream(targetPath);
            fcin = inputStream.getChannel();
            fcout = outputStream.getChannel();
            // The size is the source length at this moment, so a 4096-byte file is transferred as
            // the range 0 to 4096.
            long size = fcin.size();
            fcin.transferTo(0, size, fcout);
        } catch (Exception e) {
            Logger.d("fileCopy  process : " + e.getMessage());
            return false;
        } finally {
            // Each close has its own try so that one failing close does not stop the others. If
            // opening failed, a channel or stream is still null, and the resulting exception is
            // caught by the generic handler and logged.
            try {
                fcout.close();
            } catch (IOException e) {
                Logger.d("fileCopy  fcout.close() : " + e.getMessage());
            } catch (Exception e){
                Logger.e("fileCopy fcout.close(): ", e);
            }
            try {
                fcin.close();
            } catch (IOException e) {
                Logger.d("fileCopy  fcin.close() : " + e.getMessage());
            } catch (Exception e){
                Logger.e("fileCopy fcin.close(): ", e);
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                Logger.d("fileCopy  outputStream.close() : " + e.getMessage());
            } catch (Exception e){
                Logger.e("fileCopy outputStream.close() : ", e);
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger.d("fileCopy  inputStream.close() :  " + e.getMessage());
            } catch (Exception e){
                Logger.e("fileCopy inputStream.close() : ", e);
            }
        }
        // Reached only when nothing in the try threw.
        return true;
    }

    /**
     * Copies streamList.get(i) to targetPaths.get(i) for each index. Both lists must be the same
     * size, and every stream must really be a FileInputStream, because the cast fails otherwise
     * and the call ends with false.
     */
    public static boolean fileCopy(ArrayList<InputStream> streamList, ArrayList<String> targetPaths) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel fcin = null;
        FileChannel fcout = null;
        // With unequal sizes nothing is copied, but all the given streams are still closed.
        if(streamList.size() == targetPaths.size()) {
            for(int i=0; i<streamList.size(); i++) {
                try {
                    inputStream = (FileInputStream) streamList.get(i);
                    outputStream = new FileOutputStream(targetPaths.get(i));
                    fcin = inputStream.getChannel();
                    fcout = outputStream.getChannel();
                    long size = fcin.size();
                    fcin.transferTo(0, size, fcout);
                } catch (Exception e) {
                    Logger.d("fileCopy  process : " + e.getMessage());
                    // Streams before i were closed by earlier iterations and stream i by the
                    // finally below, so only indexes from i + 1 onward are still open; for
                    // example, a failure at index 1 of three closes only index 2 here.
                    closeStreams(streamList, i + 1);
                    return false;
                } finally {
                    // The locals keep the previous iteration's objects, so the null checks only
                    // skip closing before anything has been assigned; closing an already closed
                    // stream or channel again has no effect.
                    try {
                        if (fcout != null)
                            fcout.close();
                    } catch (IOException e) {
                        Logger.d("fileCopy  fcout.close() : " + e.getMessage());
                    }
                    try {
                        if (fcin != null)
                            fcin.close();
                    } catch (IOException e) {
                        Logger.d("fileCopy  fcin.close() : " + e.getMessage());
                    }
                    try {
                        if (outputStream != null)
                            outputStream.close();
                    } catch (IOException e) {
                        Logger.d("fileCopy  outputStream.close() : " + e.getMessage());
                    }
                    try {
                        if (inputStream != null)
                            inputStream.close();
                    } catch (IOException e) {
                        Logger.d("fileCopy  inputStream.close() :  " + e.getMessage());
                    }
                }

            }
        }else{
            Logger.d("Not File Size Equal");
            closeStreams(streamList, 0);
            return false;
        }

        return true;
    }

    /**
     * Makes sure the four save directories exist, then copies raw resource resID to destPath. The
     * outer loop runs only once: break is used only when a directory cannot be created, which
     * returns false. Once the directories exist it returns true, unless the copy threw.
     */
    public static boolean fileCopy(Context context, int resID, String destPath) {
        File dir = null;
        // The loop acts as a block that break can leave early: every path through its body ends in
        // return or break.
        while(true){
            dir = new File(Constants.SAVE_SAMM_DIR_SAVE);
            if(dir.exists() == false) {
                if(dir.mkdirs() == false){
                    break;
                }
            }
            dir = new File(Constants.SAVE_SAMM_DIR_THUMB);
            if(dir.exists() == false) {
                if(dir.mkdirs() == false){
                    break;
                }
            }
            dir = new File(Constants.SAVE_SAMM_DIR_TEMPLATE_SAVE);
            if(dir.exists() == false) {
                if(dir.mkdirs() == false){
                    break;
                }
            }
            dir = new File(Constants.SAVE_SAMM_DIR_TEMPLATE_THUMB);
            if(dir.exists() == false) {
                if(dir.mkdirs() == false){
                    break;
                }
            }

            BufferedInputStream in;
            byte[] buffer;
            int nRead;
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            buffer= new byte[1024];
            in = new BufferedInputStream(context.getResources().openRawResource(resID));

            FileOutputStream fos = null;
            try{
                fos = new FileOutputStream(new File(destPath));
                while(true){
                    nRead = in.read(buffer);
                    if(nRead <=0){
                        break;
                    }
                    fos.write(buffer, 0, nRead);
                }
                // Both streams are closed here on success; on an exception the catch closes them
                // before returning false.
                fos.close();
                in.close();
            }catch(Exception e){
                try{
                    if(in != null)
                        in.close();
                    if(fos != null)
                        fos.close();
                }catch(Exception ex){
                }
                return false;
            }
            return true;
        }
        // Reached only through a break, which means a directory could not be created and no copy
        // was attempted.
        return false;
    }

    /**
     * Closes streams from index from to the end, skips null entries, and logs any IOException
     * without stopping.
     */
    private static void closeStreams(ArrayList<InputStream> streams, int from) {
        for (int j = from; j < streams.size(); j++) {
            try {
                if (streams.get(j) != null)
                    streams.get(j).close();
            } catch (IOException e) {
                Logger.d("fileCopy  closeStreams : " + e.getMessage());
            }
        }
    }
}
