/*
 * Stand-in for the in-house resource download library lib.resload (not published anywhere).
 * Written from its callers in this app: downloads each URL over HTTP, reports byte progress,
 * turns the bytes into a resource and hands it, with the caller's request code, to a listener.
 */
package lib.resload.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ResourceRequest<T> implements Runnable {

    private static final int TIMEOUT_MILLIS = 10000;
    private static final int SIZE_BUFFER = 4096;

    public interface OnResourceReceiveListener<T> {

        void onComplete(List<T> contentList, int requestCode);

        /** progressValue: bytes read so far; contentLength: from Content-Length, -1 if unknown. */
        void onElementProgressUpdate(int progressValue, int contentLength, int position, int requestCode);

        void onElementComplete(T content, int completeCount, int length, int position, int requestCode);

        void onElementFailed(Exception exception, int position, int requestCode);
    }

    /** Turns the downloaded bytes of one element into the resource. */
    public interface ResourceConverter<T> {

        T convert(byte[] data) throws Exception;
    }

    private final List<String> urlList;
    private final ResourceConverter<T> converter;
    private final int requestCode;
    private final OnResourceReceiveListener<T> listener;

    public ResourceRequest(List<String> urlList, ResourceConverter<T> converter, int requestCode,
            OnResourceReceiveListener<T> listener) {
        this.urlList = urlList;
        this.converter = converter;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<T> contentList = new ArrayList<T>();
        int length = urlList.size();
        for (int position = 0; position < length; position++) {
            try {
                T content = converter.convert(download(urlList.get(position), position));
                contentList.add(content);
                listener.onElementComplete(content, contentList.size(), length, position, requestCode);
            } catch (Exception e) {
                listener.onElementFailed(e, position, requestCode);
            }
        }
        listener.onComplete(contentList, requestCode);
    }

    private byte[] download(String url, int position) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            int contentLength = connection.getContentLength();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(contentLength, SIZE_BUFFER));
            byte[] buffer = new byte[SIZE_BUFFER];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                listener.onElementProgressUpdate(out.size(), contentLength, position, requestCode);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
