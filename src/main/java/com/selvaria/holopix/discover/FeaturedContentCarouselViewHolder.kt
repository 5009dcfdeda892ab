package com.selvaria.holopix.discover

import android.view.View

import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.model.Post

/**
 * Differs from the base holder only in choosing the quad URL by device type.
 */
class FeaturedContentCarouselViewHolder(itemView: View) : FeaturedContentViewHolder(itemView) {

    // Lume Pad devices get the full quad, other devices the thumbnail quad
    override fun getLightfieldPostUrl(post: Post): String =
            if (ApolloApp.isLumePadDevice()) {
                post.full_quad_url
            } else {
                post.thumb_quad_url
            }

}
