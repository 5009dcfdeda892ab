/*
 * Keeps one process-wide list of user ids whose follow state changed, so that other code can ask
 * whether anything changed and then clear the list.
 */
package com.selvaria.holopix.util;

import java.util.ArrayList;
import java.util.List;

public class FollowHelper {
    private static FollowHelper sInstance;

    private List<String> mChangedList = new ArrayList<>();

    public static FollowHelper getsInstance() {
        if(sInstance == null) {
            sInstance = new FollowHelper();
        }
        return sInstance;
    }

    private FollowHelper() {

    }

    public boolean isFollowingChanged() {
        // Duplicate ids do no harm here, because only emptiness is checked.
        return !mChangedList.isEmpty();
    }

    public void resetFollowingChanged() {
        mChangedList.clear();
    }

    public void addToChangedList(String uid) {
        mChangedList.add(uid);
    }
}
