/*
 * Ad listener tied to one AdView that keeps the view hidden until an ad loads, so an empty banner
 * takes no layout space.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

public final class AdViewShowListener extends AdListener {
  private final AdView adView;

  public AdViewShowListener(Context context, AdView adView) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(adView, "adView");
    this.adView = adView;
    // The view starts as GONE and is made VISIBLE only when onAdLoaded() fires.
    adView.setVisibility(View.GONE);
  }

  @Override
  public void onAdLoaded() {
    super.onAdLoaded();
    // The base handler runs first, then the view is shown.
    this.adView.setVisibility(View.VISIBLE);
  }
}
