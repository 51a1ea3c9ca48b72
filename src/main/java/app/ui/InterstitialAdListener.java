package app.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import app.collections.f_2;

public final class InterstitialAdListener extends AdListener {
  private final Context context;
  private Intent pendingIntent;

  public InterstitialAdListener(Context context, String interstitialAdId) {
    f_2.e(context, "context");
    f_2.e(interstitialAdId, "interstitialAdId");
    this.context = context;
  }

  @Override
  public void m() {
    // Starts the pending intent, if one is set, before the base handling. If it is null, nothing
    // is launched.
    Intent it = this.pendingIntent;
    if (it != null) {
      this.context.startActivity(it);
    }
    super.m();
  }
}
