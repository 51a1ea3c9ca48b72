// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The map's view, as SupportMapFragment shows it. It draws nothing; it gives the map its size and
 * its touches: a tap reaches the marker under it (or the map click), a drag moves the camera.
 */
final class MapSurface extends View {
  final GoogleMap map;
  private final int touchSlop;
  private float downX;
  private float downY;
  private float lastX;
  private float lastY;
  private boolean dragging;

  MapSurface(Context context) {
    super(context);
    this.map = new GoogleMap(this);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w > 0 && h > 0) {
      map.viewSized();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    // Only one-finger taps and drags, unlike the SDK's map: no pinch or double-tap zoom and no
    // fling.
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = x;
        downY = y;
        lastX = x;
        lastY = y;
        dragging = false;
        return true;
      case MotionEvent.ACTION_MOVE:
        if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
          dragging = true;
          map.dragStarted();
        }
        if (dragging) {
          map.dragged(lastX - x, lastY - y);
          lastX = x;
          lastY = y;
        }
        return true;
      case MotionEvent.ACTION_UP:
        if (dragging) {
          dragging = false;
          map.dragEnded();
        } else {
          performClick();
          map.tapped(x, y);
        }
        return true;
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          dragging = false;
          map.dragEnded();
        }
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }
}
