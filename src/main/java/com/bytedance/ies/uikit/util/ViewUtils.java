/*
 * Static view helpers: a background setter, a measure of how much of a view's height lies within
 * the screen, and a check on whether the notification title style resolves to the expected color.
 */
package com.bytedance.ies.uikit.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.util.DisplayUtils;
import com.bytedance.common.view.ViewRecycler;
import com.bytedance.ugc.uikit.R;

public class ViewUtils {
  public static void setViewBackground(View view, Drawable drawable) {
    ViewRecycler.setBackground(view, drawable);
  }

  public static float getVisibleRatio(final Context context, final View view,
                                      final int offset, Point point, int[] array) {
    if (view == null) {
      return 0.0F;
    }
    DisplayUtils.getScreenSize(context, point);
    final int screenHeight = point.y;
    // point and array are caller-owned scratch: point is overwritten with the screen size, and
    // array must hold at least two ints.
    int[] location = array;
    view.getLocationOnScreen(location);
    int viewHeight = 0;
    final ViewGroup.LayoutParams params = view.getLayoutParams();
    if (params != null && params.height >= 0) {
      // An explicit layout height wins over measured height; MATCH_PARENT and WRAP_CONTENT
      // fall back to the measured height.
      viewHeight = params.height;
    } else {
      viewHeight = view.getMeasuredHeight();
    }
    int y = location[1] - offset;
    int bottom = y + viewHeight;
    if (bottom > screenHeight) {
      bottom = screenHeight;
    }
    // Example: screen height 1920, top 1800, offset 0 and height 400 clamp bottom to 1920, giving
    // 120/400 = 0.3; a top of -100 gives bottom 300, so 300/400 = 0.75.
    return (float) (y > 0 ? bottom - y : bottom) / viewHeight;
  }

  //通知栏是否是系统默认的颜色
  public static boolean isNotificationTitleDefault(Context context) {
    // Below API 21 the result is always false.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
      return false;
    }
    if (context == null) {
      return false;
    }
    TypedArray a = null;
    try {
      int standardColor = context.getResources().getColor(R.color.notification_title);
      a = context.obtainStyledAttributes(R.style.NotificationTitle, new int[]{android.R.attr.textColor, android.R
          .attr.textSize});
      // Index 0 is textColor in the requested attribute array; the default 0 is returned if the
      // style does not set it.
      int actualColor = a.getColor(0, 0);
      return standardColor == actualColor;
    } catch (Throwable t) {
      // 读取失败时视为非默认颜色
    } finally {
      // The array is recycled on every path, and any failure while recycling is ignored.
      if (a != null) {
        try {
          a.recycle();
        } catch (Throwable t1) {
        }
      }
    }
    return false;
  }

}
