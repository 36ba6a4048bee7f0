/*
 * A lazily created singleton wrapping one EncryptedPreferences store, which is built from the
 * application context. The typed get and put methods pass straight through to that store, and
 * every put commits with apply(). isSessionValid reads LAST_ACTIVE_TIME from the same store and
 * checks it against a 30-day window. The application context must exist before the first
 * getDefault() call, because the constructor builds the store.
 */
package com.brarilio.agent.mvp.model.manager;

import com.brarilio.agent.app.AppLifecyclesImpl;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;

public class PreferenceManager {

    private static PreferenceManager instance;

    private EncryptedPreferences mainPreferences;

    // 主库
    public static final String MAIN_PREFERENCE = "queue";

    private PreferenceManager() {
        mainPreferences = new EncryptedPreferences.Builder(AppLifecyclesImpl.getApplicaionContext())
                .withEncryptionPassword("ENCRYPTION_PASSWORD").build();
    }

    public static final String STORE_NAME = "store_name";
    // session有效期一个月
    public static final long SESSION_VALID_PERIOD = 30 * 24 * 60 * 60 * 1000l;
    public static final String LAST_ACTIVE_TIME = "LAST_ACTIVE_TIME";

    public static PreferenceManager getDefault() {
        if (instance == null) {
            synchronized (PreferenceManager.class) {
                instance = new PreferenceManager();
            }
        }
        return instance;
    }

    /**
     * 判断session是否有效
     */
    public boolean isSessionValid() {
        // Elapsed time since the stored stamp. With no stamp, the default 0 makes it the full
        // epoch time, which exceeds the period, so the result is false. A future stamp goes
        // negative, which is also false. A stamp 10 days old gives 864,000,000, which is under the
        // limit, so the result is true.
        long lastLoginTime = System.currentTimeMillis() - getLong(LAST_ACTIVE_TIME, 0);
        return lastLoginTime > 0 && lastLoginTime < SESSION_VALID_PERIOD;
    }

    public String getString(final String key, final String defaultValue) {
        return mainPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        mainPreferences.edit().putString(key, value).apply();
    }

    public int getInt(final String key, final int defaultValue) {
        return mainPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mainPreferences.edit().putInt(key, value).apply();
    }

    public float getFloat(final String key, final float defaultValue) {
        return mainPreferences.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        mainPreferences.edit().putFloat(key, value).apply();
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return mainPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mainPreferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        mainPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(final String key, final long defaultValue) {
        return mainPreferences.getLong(key, defaultValue);
    }
}
