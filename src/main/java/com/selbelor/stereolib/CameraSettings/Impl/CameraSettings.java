/*
 * Stores camera settings as string key/value pairs. A root instance keeps them in its own map,
 * guarded by a private lock. An instance built over a parent forwards every call to that parent,
 * so both share one store. The flat text form is "key=value" entries joined by ';', which flatten
 * writes and unflatten parses back. The typed get and set overloads go through the string ones,
 * using the key's own encode and decode.
 */
package com.selbelor.stereolib.CameraSettings.Impl;

import androidx.annotation.NonNull;

import com.selbelor.stereolib.Shared.ICameraSettings;

import java.util.HashMap;

public class CameraSettings implements ICameraSettings {

    /**
     * Null when a parent is given; each method checks mParentSettings first, so this map is only
     * used on a root instance.
     */
    private final HashMap<String, String> mMap;
    private final ICameraSettings mParentSettings;
    private final Object mLockObject = new Object();

    public CameraSettings() {
        mParentSettings = null;
        mMap = new HashMap<>();
    }

    public CameraSettings(@NonNull ICameraSettings parent) {
        mParentSettings = parent;
        mMap = null;
    }

    public CameraSettings(String flattenedSettingsList) {
        this();
        unflatten(flattenedSettingsList);
    }

    @Override
    public ICameraSettings copy() {
        // Always a new root holding a snapshot of the pairs, so a copy taken through a child no
        // longer follows the parent.
        CameraSettings copy = new CameraSettings();
        copy.setPairs(getAllPairs());
        return copy;
    }

    @Override
    public String flatten() {
        if (mParentSettings != null) {
            return mParentSettings.flatten();
        } else {
            synchronized (mLockObject) {
                StringBuilder builder = new StringBuilder();
                int i = 0;
                // Order follows the HashMap, not insertion; the counter only keeps a ';' off the
                // end, so {a=1, b=2} gives "a=1;b=2" or "b=2;a=1".
                for (String key : mMap.keySet()) {
                    String value = mMap.get(key);
                    builder.append(key);
                    builder.append('=');
                    builder.append(value);
                    if (i != mMap.size() - 1) {
                        builder.append(';');
                    }
                    i++;
                }
                return builder.toString();
            }
        }
    }

    @Override
    public void unflatten(@NonNull String flattenedSettingsList) {
        if (mParentSettings != null) {
            mParentSettings.unflatten(flattenedSettingsList);
        } else {
            synchronized (mLockObject) {
                mMap.clear();
                // For "a=1;b=2=3;c;d=" this keeps a→1 and b→2=3, since only the first '=' splits,
                // and drops "c" and "d="; the old contents are fully replaced.
                String[] settingAndValues = flattenedSettingsList.split(";");
                for (String settingAssignment : settingAndValues) {
                    int ix = settingAssignment.indexOf('=');
                    // Entries without a key separator or with an empty value are skipped
                    if (ix >= 0 && ix < settingAssignment.length() - 1) {
                        String setting = settingAssignment.substring(0, ix);
                        String value = settingAssignment.substring(ix + 1);
                        mMap.put(setting, value);
                    }
                }
            }
        }
    }


    @Override
    public void clear() {
        if (mParentSettings != null) {
            mParentSettings.clear();
        } else {
            synchronized (mLockObject) {
                mMap.clear();
            }
        }
    }

    @Override
    public HashMap<String, String> getAllPairs() {
        if (mParentSettings != null) {
            return mParentSettings.getAllPairs();
        } else {
            synchronized (mLockObject) {
                // A shallow copy, so callers can use the result without the lock and without
                // changing this map.
                return (HashMap<String, String>) mMap.clone();
            }
        }
    }

    @Override
    public void mergeInMissing(@NonNull CameraSettings other) {
        if (mParentSettings != null) {
            mParentSettings.mergeInMissing(other);
        } else {
            // Snapshotting the other side before taking this lock keeps the two locks from being
            // held at once.
            HashMap<String, String> otherPairs = other.getAllPairs();
            synchronized (mLockObject) {
                for (String key : otherPairs.keySet()) {
                    if (!mMap.containsKey(key)) {
                        mMap.put(key, otherPairs.get(key));
                    }
                }
            }
        }
    }

    @Override
    public void setPairs(@NonNull HashMap<String, String> pairs) {
        if (mParentSettings != null) {
            mParentSettings.setPairs(pairs);
        } else {
            synchronized (mLockObject) {
                // Adds or replaces each given pair and keeps other keys; unlike set, it does not
                // check for separators.
                for (String key : pairs.keySet()) {
                    mMap.put(key, pairs.get(key));
                }
            }
        }
    }

    @Override
    public String get(String key) {
        if (mParentSettings != null) {
            return mParentSettings.get(key);
        } else {
            synchronized (mLockObject) {
                return mMap.get(key);
            }
        }
    }

    @Override
    public void set(String key, String value, boolean overwrite) {
        if (mParentSettings != null) {
            mParentSettings.set(key, value, overwrite);
        } else {
            synchronized (mLockObject) {
                // With overwrite false and the key present, nothing is checked or changed. Values
                // may contain '=' because unflatten splits at the first one.
                if (overwrite || !mMap.containsKey(key)) {
                    if (key.indexOf('=') >= 0 || key.indexOf(';') >= 0) {
                        throw new IllegalArgumentException("Key cannot contain a '=' or ';'");
                    }
                    if (value.indexOf(';') >= 0) {
                        throw new IllegalArgumentException("Value cannot contain a ';'");
                    }
                    mMap.put(key, value);
                }
            }
        }
    }

    @Override
    public <T> T get(ICameraSettings.Key<T> key)
    {
        return key.decode(get(key.getKey()));
    }

    @Override
    public <T> void set(ICameraSettings.Key<T> key, T value, boolean overwrite)
    {
        set(key.getKey(), key.encode(value), overwrite);
    }
}
