package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivalix.trafmon.england.common.DownloadService;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Delivers results on the main thread. The callback is held weakly, so this handler does not keep
 * it alive.
 */
public final class ServiceResultHandler extends Handler {
  static {
    new Companion(null);
  }

  private final WeakReference<ServiceResultCallback> resultRef;

  public ServiceResultHandler(ServiceResultCallback serviceResult) {
    super(Looper.getMainLooper());
    Intrinsics.checkNotNullParameter(serviceResult, "serviceResult");
    this.resultRef = new WeakReference<>(serviceResult);
  }

  @Override
  public void handleMessage(Message msg) {
    Intrinsics.checkNotNullParameter(msg, "msg");
    ServiceResultCallback result = this.resultRef.get();
    try {
      int mt = DownloadService.Companion.getMessageType(msg);
      int sr = msg.arg1;
      Bundle data = msg.getData();
      // If the callback has been collected, the message is dropped silently.
      if (result != null) {
        Intrinsics.checkNotNullExpressionValue(data, "data");
        result.onServiceResult(mt, sr, data);
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (result != null) {
        Bundle bundle = Bundle.EMPTY;
        Intrinsics.checkNotNullExpressionValue(bundle, "EMPTY");
        result.onServiceResult(-999, 0, bundle);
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
