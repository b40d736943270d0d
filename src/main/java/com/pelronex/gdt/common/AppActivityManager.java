/*
 * Keeps one process-wide list of open activities so that all of them can be finished at once and
 * the process ended.
 */
package com.pelronex.gdt.common;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AppActivityManager extends Application {

    private static AppActivityManager instance = null;
    
    private List<Activity> activityLists = new LinkedList<Activity>();
    
    private AppActivityManager(){
        
    }
    
    public static AppActivityManager getActivityInstance(){
        if(instance == null){
            instance = new AppActivityManager();
        }
        return instance;
    }
    
    public void addActivityToList(Activity activity) {
        // Drops activities that are already finishing before adding the new one, so closed screens
        // do not pile up; the same activity added twice is kept twice.
        Iterator<Activity> iterator = activityLists.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isFinishing()) {
                iterator.remove();
            }
        }
        activityLists.add(activity);
    }
    
    public void destroyActivity() {
        for(Activity activity : activityLists){
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Ends the whole process right after the finish calls, without waiting for the activities
        // to complete their teardown.
        System.exit(0);
    }
}
