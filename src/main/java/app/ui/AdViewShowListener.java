package app.ui;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

public final class AdViewShowListener extends AdListener {
  private final AdView adView;

  public AdViewShowListener(Context context, AdView adView) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(adView, "adView");
    this.adView = adView;
    // The view starts as GONE (8) and is made VISIBLE (0) only when onAdLoaded() fires.
    adView.setVisibility(8);
  }

  @Override
  public void onAdLoaded() {
    super.onAdLoaded();
    this.adView.setVisibility(0);
  }
}
