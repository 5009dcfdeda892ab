package com.selvaria.holopix.onboarding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedViewHolder;
import com.selvaria.holopix.util.GlideUtil;

/**
 * One picture of the landing screen's marquee, loaded from the app's assets.
 */
public class MarqueeViewHolder extends ApolloFeedViewHolder<String> {
    private final ImageView mImageView;

    public MarqueeViewHolder(@NonNull View itemView) {
        super(itemView);
        mImageView = itemView.findViewById(R.id.marquee_image_view);
    }

    /**
     * @param data path of the picture under the assets folder, e.g. "login_h4v/1.jpg".
     */
    @Override
    public void onBindViewHolder(String data, int position) {
        setData(data);
        GlideUtil.loadThumbnail("file:///android_asset/" + data, mImageView);
    }

    @Override
    public String tag() {
        return MarqueeViewHolder.class.getSimpleName();
    }
}
