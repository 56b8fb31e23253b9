/*
 * Stand-in for the in-house resource download library lib.resload (not published anywhere).
 * Written from its callers in this app: builds the thread pool that runs downloads and file writes.
 */
package lib.resload.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolBuilder {

    private static final int SIZE_POOL = 4;

    public ThreadPoolExecutor create() {
        return new ThreadPoolExecutor(SIZE_POOL, SIZE_POOL, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {

                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "resload");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }
}
