/*
 * Eagerly created singleton wrapping one cached thread pool, which makes new threads on demand and
 * reuses idle ones; execute submits work and discards the returned Future.
 */
package com.pelronex.gdt.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolFactory {
    private static ThreadPoolFactory instance = new ThreadPoolFactory();
    private ExecutorService executor = Executors.newCachedThreadPool();
    private ThreadPoolFactory(){
        
    }
    public static ThreadPoolFactory getInstance(){
        return instance;
    }
    public void execute(Runnable run){
        executor.submit(run);
    }
}
