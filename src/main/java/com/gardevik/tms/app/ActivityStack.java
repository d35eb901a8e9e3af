/*
 * Process-wide list that activities join and leave through addActivity and removeActivity.
 * getActivities returns a copy, so callers can finish activities while the list changes.
 */
package com.gardevik.tms.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The activities alive now, in creation order. */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first matching entry. An activity added twice stays listed once.
        activities.remove(activity);
    }

    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }
}
