package app.ui;

import android.os.Bundle;

/**
 * Receives results from ServiceResultHandler. A requestCode of -999 with an empty bundle signals a failed
 * message.
 */
public interface ServiceResultCallback {
  void onServiceResult(int requestCode, int resultCode, Bundle data);
}
