package app.ui;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import app.collections.f_2;

public final class AdViewShowListener extends AdListener {
  private final AdView adView;

  public AdViewShowListener(Context context, AdView adView) {
    f_2.e(context, "context");
    f_2.e(adView, "adView");
    this.adView = adView;
    // The view starts as GONE (8) and is made VISIBLE (0) only when p() fires.
    adView.setVisibility(8);
  }

  @Override
  public void p() {
    super.p();
    this.adView.setVisibility(0);
  }
}
