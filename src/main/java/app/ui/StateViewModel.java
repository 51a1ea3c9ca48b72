/*
 * ViewModel keeping string-keyed values and a one-time first-run flag for its owner, surviving
 * configuration changes.
 */
package app.ui;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class StateViewModel extends ViewModel {
  private final HashMap<String, Object> values = new HashMap<>();
  private boolean firstRun = true;

  public final boolean consumeFirstRun() {
    // Returns true on the first call for this instance and false after.
    boolean wasFirst = this.firstRun;
    if (wasFirst) {
      this.firstRun = false;
    }
    return wasFirst;
  }

  public final <T> T get(String key) {
    Intrinsics.checkNotNullParameter(key, "key");
    // Unchecked cast: a missing key gives null, and a wrong type fails where the caller uses the
    // result.
    return (T) this.values.get(key);
  }

  public final void put(String key, Object value) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(value, "obj");
    this.values.put(key, value);
  }
}
