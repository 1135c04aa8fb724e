/*
 * Shows a gallery in full screen by placing a single GalleryFragment in the content frame, built
 * from extras that the companion start method writes. After recreation the fragment is found again
 * by its tag and reused instead of being rebuilt. Phones have their orientation locked, while
 * tablets do not.
 */
package de.dw.mobile.classic.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.ThemedActivity
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.data.content.Image
import de.dw.mobile.classic.data.tracking.TrackingInfo
import gallery.GalleryFragment
import utils.lockOrientation

/**
 * Used to display Gallery in full screen
 */
class FullscreenGalleryActivity : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_gallery)
        // Non-null after recreation, because the fragment manager restores the tagged fragment.
        var fragment = supportFragmentManager.findFragmentByTag(GalleryFragment::class.java.name)
        if (!resources.getBoolean(R.bool.is_tablet)) lockOrientation(this)
        if (fragment == null) {
            // A missing image list becomes an empty list, and a missing position becomes 0.
            val galleryImages = intent.getSerializableExtra("gallery.extra.images") as List<Image>?
                ?: emptyList()
            val imagePosition = intent.getIntExtra("gallery.extra.images.position", 0)
            // Cast without a null check, so the activity relies on start always setting this
            // extra.
            val trackingInfo = intent.getSerializableExtra("gallery.extra.trackinginfo") as TrackingInfo
            val title = intent.getStringExtra("gallery.extra.title")
            // Without a title no fragment is created and the screen stays empty.
            fragment = title?.let {
                GalleryFragment.create(this, galleryImages, imagePosition, true, it, trackingInfo)
            }
        }
        fragment?.let {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.content_frame,
                    it,
                    GalleryFragment::class.java.name
                )
                .commit()
        }
    }

    companion object {
        fun start(context: Context, galleryImage: List<Image>, position: Int, title: String, trackingInfo: TrackingInfo) {
            val intent = Intent(context, FullscreenGalleryActivity::class.java)
            // Copied into an ArrayList because putSerializable needs a Serializable value and List
            // does not guarantee one.
            val images = ArrayList<Image>()
            images.addAll(galleryImage)
            val extras = Bundle()
            extras.putSerializable("gallery.extra.images", images)
            extras.putString("gallery.extra.title", title)
            extras.putInt("gallery.extra.images.position", position)
            extras.putSerializable("gallery.extra.trackinginfo", trackingInfo)
            intent.putExtras(extras)
            context.startActivity(intent)
        }
    }
}
