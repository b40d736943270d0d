/*
 * Process-wide singleton, created eagerly in a static block, that runs tasks on one shared cached
 * thread pool.
 */
package com.garnetix.migu;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolFactory {

    private static ThreadPoolFactory instance;

    static {

        instance = new ThreadPoolFactory();
    }

    private ThreadPoolFactory() {

        executor = Executors.newCachedThreadPool();
    }

    public static ThreadPoolFactory getInstance() {
        return instance;
    }

    private ExecutorService executor;
    public void execute(Runnable run){
        // submit keeps a task's exception inside the discarded Future, so it is never printed.
        executor.submit(run);
    }

}
