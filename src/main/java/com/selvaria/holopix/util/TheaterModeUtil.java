/*
 * Packs feed type, post position and an optional theater parameter into a Bundle and navigates to
 * the theater destination. The Bundle keys must match those the destination reads.
 */
package com.selvaria.holopix.util;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.navigation.NavController;

import com.selvaria.holopix.R;

public class TheaterModeUtil {
    public static void launchTheaterMode(NavController navController, int feedType, @Nullable String theaterParam, int position) {
        Bundle launchArgs = new Bundle();
        launchArgs.putInt("feed_type", feedType);
        launchArgs.putInt("post_position", position);
        launchArgs.putString("theater_mode_param", theaterParam);
        navController.navigate(R.id.action_destination_theater, launchArgs);
    }
}
