package com.selvaria.holopix.post

import android.content.Intent
import android.view.View
import com.selvaria.holopix.R
import com.welterex.androidsdk.photoformat.MultiviewImage

/**
 * Full-screen preview of a photo about to be posted. Next (hidden when the intent says so) opens
 * [NewPostCreateActivity] for the same photo.
 */
class NewPostPreviewActivity : ImagePreviewActivity() {

    override fun onPreviewLoaded(multiviewImage: MultiviewImage?) {
    }

    override fun setupViews() {
        super.setupViews()
        val nextBtn = findViewById<View>(R.id.next_btn)
        nextBtn.visibility = if (mShowNextButton) View.VISIBLE else View.GONE
        nextBtn.setOnClickListener {
            val newPostIntent = Intent(this, NewPostCreateActivity::class.java)
            newPostIntent.data = mFileUri
            newPostIntent.putExtra("Intent_source", tag())
            startActivity(newPostIntent)
            finish()
        }
        findViewById<View>(R.id.discard_btn).setOnClickListener { finish() }
    }
}
