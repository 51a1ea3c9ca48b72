/*
 * Ad listener that, when the ad is closed, starts the activity described by pendingIntent if one
 * is set, then calls the base handler.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialAdListener extends AdListener {
  private final Context context;
  /**
   * While null, closing the ad starts nothing.
   */
  private Intent pendingIntent;

  public InterstitialAdListener(Context context, String interstitialAdId) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(interstitialAdId, "interstitialAdId");
    this.context = context;
  }

  @Override
  public void onAdClosed() {
    Intent intent = this.pendingIntent;
    if (intent != null) {
      // Started through the context passed to the constructor.
      this.context.startActivity(intent);
    }
    super.onAdClosed();
  }
}
