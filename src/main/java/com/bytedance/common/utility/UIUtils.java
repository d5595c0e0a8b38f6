/*
 * Every public displayToast variant resolves its resource ids to text and funnels into the private
 * four-argument displayToast. That method drops empty text, then either hands the toast to a
 * CustomToastHost context for 2000 ms or shows a short system Toast. The size helpers read the
 * context's DisplayMetrics and return 0 for a null context, and dip2Px multiplies by the display
 * density. getDisplayCount and setViewBackgroundWithPadding are standalone view helpers.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

/**
 * View and screen helpers: toasts (through the screen's own toast when it is a CustomToastHost),
 * screen and status bar sizes, dp conversion, count labels and backgrounds that keep padding.
 */
public class UIUtils {

    public static void displayToast(Context context, int textResId) {
        // A first argument of 0 takes the text-only branch of the three-int overload, so the text
        // is centred.
        displayToast(context, 0, textResId);
    }

    public static void displayToast(Context context, String text) {
        displayToast(context, 0, text, Gravity.CENTER);
    }

    /**
     * Shows a text resource. The int after the context is either an icon (a drawable resource)
     * followed by the text resource, or the text resource followed by a gravity.
     */
    public static void displayToast(Context context, int first, int second) {
        if (context == null) {
            return;
        }
        // The meaning of the two ints is chosen by resource type: a drawable id then R.string.x
        // shows the icon and the text centred; 0 then R.string.x shows the text centred;
        // R.string.x then Gravity.TOP shows the text at the top, since the first id is not a
        // drawable.
        if (first != 0 && isDrawable(context, first)) {
            displayToast(context, first, safeString(context, second), Gravity.CENTER);
        } else if (first == 0) {
            displayToast(context, 0, safeString(context, second), Gravity.CENTER);
        } else {
            displayToast(context, 0, safeString(context, first), second);
        }
    }

    public static void displayToast(Context context, String text, int gravity) {
        displayToast(context, 0, text, gravity);
    }

    public static void displayToast(Context context, int iconResId, String text) {
        displayToast(context, iconResId, text, Gravity.CENTER);
    }

    public static void displayToastWithIcon(Context context, int iconResId, int textResId) {
        if (context == null) {
            return;
        }
        displayToast(context, iconResId, safeString(context, textResId), Gravity.CENTER);
    }

    public static void displayToastWithIcon(Context context, int iconResId, String text) {
        displayToast(context, iconResId, text, Gravity.CENTER);
    }

    private static void displayToast(Context context, int iconResId, String text, int gravity) {
        // Null or empty text shows nothing, and this includes a missing string resource that
        // safeString has turned into null.
        if (context == null || StringUtils.isEmpty(text)) {
            return;
        }
        if (context instanceof CustomToastHost) {
            ((CustomToastHost) context).showCustomToast(iconResId, text, 2000, gravity);
            return;
        }
        // The application context, when present, keeps the Toast from holding on to an activity;
        // Toast.makeText needs a thread with a Looper.
        Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    private static boolean isDrawable(Context context, int resId) {
        try {
            // getResourceTypeName throws NotFoundException for an id that names no resource, and
            // that counts as not a drawable; mipmap icons also count as not a drawable.
            return "drawable".equals(context.getResources().getResourceTypeName(resId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    private static String safeString(Context context, int resId) {
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // Reads the platform's own status bar dimension; when it is not found, 25dp is used
        // instead, which is 75 px at density 3.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return (int) dip2Px(context, 25f);
    }

    public static float dip2Px(Context context, float dp) {
        if (context == null) {
            // With no context the density is taken as 1, so dp comes back unchanged.
            return dp;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** A count as shown under items: exact below ten thousand, else in thousands with one decimal. */
    public static String getDisplayCount(int count) {
        if (count < 10000) {
            // Negative counts show as 0; from 10000 on, the value is divided by 1000 and formatted
            // with Locale.US, so 15500 gives "15.5k".
            return String.valueOf(Math.max(count, 0));
        }
        return String.format(Locale.US, "%.1fk", count / 1000f);
    }

    /** Sets a background resource and keeps the padding the view had before. */
    public static void setViewBackgroundWithPadding(View view, int resId) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        // setBackgroundResource can replace the padding with the drawable's own, such as a
        // nine-patch's, so the saved values are put back after it.
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }
}
