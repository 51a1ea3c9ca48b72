package app.ui;

import androidx.lifecycle.y_2;

import java.util.HashMap;

import app.collections.f_2;

public final class StateViewModel extends y_2 {
  private final HashMap<String, Object> values = new HashMap<>();
  private boolean firstRun = true;

  /**
   * Returns true only on the first call for each instance.
   */
  public final boolean consumeFirstRun() {
    boolean wasFirst = this.firstRun;
    if (wasFirst) {
      this.firstRun = false;
    }
    return wasFirst;
  }

  /**
   * An unchecked cast, so a type mismatch fails at the caller. A missing key yields null.
   */
  public final <T> T get(String key) {
    f_2.e(key, "key");
    return (T) this.values.get(key);
  }

  public final void put(String key, Object obj) {
    f_2.e(key, "key");
    // Null values are rejected, so a null from get means the key is absent.
    f_2.e(obj, "obj");
    this.values.put(key, obj);
  }
}
