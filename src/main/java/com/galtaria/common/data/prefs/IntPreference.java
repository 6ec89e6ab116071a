package com.galtaria.common.data.prefs;

import android.content.SharedPreferences;

/**
 * An int kept in SharedPreferences under one key; 0 when it was never set.
 */
public class IntPreference {
  private final SharedPreferences preferences;
  private final String key;

  public IntPreference(SharedPreferences preferences, String key) {
    this.preferences = preferences;
    this.key = key;
  }

  public int get() {
    return preferences.getInt(key, 0);
  }

  public void set(int value) {
    preferences.edit().putInt(key, value).apply();
  }
}
