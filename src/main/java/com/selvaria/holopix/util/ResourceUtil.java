/*
 * Two view helpers: one tests screen orientation, the other applies app colours to a
 * SwipeRefreshLayout spinner.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvaria.holopix.R;

public class ResourceUtil {
  public static boolean isOrientationLandscape(Context context) {
    // Any orientation other than portrait counts as landscape, including an undefined one.
    return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
  }

  public static void setSwipeRefreshHolopixColorScheme(SwipeRefreshLayout swipeRefreshLayout) {
    // The spinner arrow cycles white, white, indigo blue, on an indigo blue background.
    swipeRefreshLayout.setColorSchemeResources(R.color.white, R.color.white, R.color.indigo_blue);
    swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(swipeRefreshLayout.getContext(), R.color.indigo_blue));
  }
}
