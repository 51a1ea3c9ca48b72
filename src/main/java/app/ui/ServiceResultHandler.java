/*
 * Handler on the main looper that turns each message into a request code, read by
 * DownloadService.Companion.getMessageType, a result code from arg1 and the message's data bundle,
 * and passes them to a weakly held callback. If decoding or the callback throws, the callback gets
 * -999 with an empty bundle instead.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivalix.trafmon.england.common.DownloadService;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceResultHandler extends Handler {
  static {
    new Companion(null);
  }

  /**
   * Weak, so the handler does not keep the callback alive; once it is collected, messages are
   * dropped.
   */
  private final WeakReference<ServiceResultCallback> callbackRef;

  public ServiceResultHandler(ServiceResultCallback callback) {
    // Binding to the main looper runs every callback on the UI thread.
    super(Looper.getMainLooper());
    Intrinsics.checkNotNullParameter(callback, "serviceResult");
    this.callbackRef = new WeakReference<>(callback);
  }

  @Override
  public void handleMessage(Message msg) {
    Intrinsics.checkNotNullParameter(msg, "msg");
    ServiceResultCallback callback = this.callbackRef.get();
    try {
      int requestCode = DownloadService.Companion.getMessageType(msg);
      int resultCode = msg.arg1;
      Bundle data = msg.getData();
      if (callback != null) {
        Intrinsics.checkNotNullExpressionValue(data, "data");
        callback.onServiceResult(requestCode, resultCode, data);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // A throw inside the callback itself also reaches here, so it can be called a second time.
      if (callback != null) {
        Bundle bundle = Bundle.EMPTY;
        Intrinsics.checkNotNullExpressionValue(bundle, "EMPTY");
        callback.onServiceResult(-999, 0, bundle);
      }
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public /* synthetic */ Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
