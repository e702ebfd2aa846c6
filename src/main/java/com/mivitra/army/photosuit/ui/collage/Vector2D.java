package com.mivitra.army.photosuit.ui.collage;

import android.graphics.PointF;

public class Vector2D extends PointF {

  /**
   * Scales to unit length in place; a zero vector gives NaN in both components because the length
   * is 0.
   */
  public void normalize() {
    float temp = x * x + y * y;

    temp = (float) Math.sqrt(temp);

    x = x / temp;
    y = y / temp;
  }

  // Signed angle in degrees from v1 to v2; both vectors are normalized in place.
  public static float angleBetween(Vector2D v1, Vector2D v2) {

    v1.normalize();
    v2.normalize();

    double angle1 = Math.atan2(v1.y, v1.x);

    double angle2 = Math.atan2(v2.y, v2.x);

    // Difference of atan2 angles, so the result lies in -360..360 and is not wrapped; e.g. 170° to
    // -170° gives -340.
    return (float) ((angle2 - angle1) * (180 / Math.PI));
  }
}
