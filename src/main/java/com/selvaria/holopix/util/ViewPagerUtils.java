package com.selvaria.holopix.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** Various utils functions for working with ViewPager. */
public class ViewPagerUtils {
  /**
   * Get the Fragment object for the current item in the adapter instantiated.
   *
   * @param viewPager The ViewPager.
   * @return The Fragment object, or null if the ViewPager has no adapter.
   */
  public static Fragment getCurrentFragment(@NonNull ViewPager viewPager) {
    return getFragment(viewPager, viewPager.getCurrentItem());
  }

  /**
   * Get the Fragment object for a particular item in the adapter instantiated.
   *
   * @param viewPager The ViewPager.
   * @param position The index of the item.
   * @return The Fragment object, or null if the ViewPager has no adapter.
   */
  public static Fragment getFragment(@NonNull ViewPager viewPager, int position) {
    // With no adapter set, no item can be produced, so callers must handle null.
    PagerAdapter pagerAdapter = viewPager.getAdapter();
    if (pagerAdapter != null) {
      // The cast requires an adapter whose items are Fragments; any other item type throws
      // ClassCastException here.
      return (Fragment) pagerAdapter.instantiateItem(viewPager, position);
    }
    return null;
  }
}
