/*
 * Reads an input stream to its end and returns the bytes as an array.
 */
package com.renvenix.mydiary.common.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class RawUtil {
    /**
     * Reads one byte at a time through a buffered wrapper and appends each byte to a buffer that
     * starts at 50 bytes and grows as needed; the stream is left open for the caller.
     */
    public static byte[] readRawInputStreamFile(InputStream in) throws IOException {
        BufferedInputStream buf = new BufferedInputStream(in);
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(50);
        while(true)
        {
            int current= buf.read();
            if(current==-1)
            {
                break;
            }
            byteArrayBuffer.append((byte) current);
        }
        byte[] retData = byteArrayBuffer.toByteArray();
        return retData;
    }
}
