/*
 * Hosts a GalleryFragment in full screen for a list of images. Launcher.start packs the images,
 * start position, title and tracking info into intent extras. onCreate reads those extras back
 * only when `A().Y` with the fragment's class name returns null, and then places the fragment in
 * content_frame under that same name.
 */
package de.dw.mobile.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.idmedia.android.newsportal.R
import de.dw.mobile.data.content.Image
import de.dw.mobile.data.tracking.TrackingInfo
import de.dw.mobile.fragments.gallery.GalleryFragment
import de.dw.mobile.utils.UrlUtils

class FullscreenGalleryActivity : BaseActivity2() {
    companion object Launcher {
        /**
         * The images are copied into an ArrayList, because putSerializable needs a Serializable
         * and a plain List does not promise to be one.
         */
        fun start(context: Context, galleryImage: List<Image>, position: Int, title: String, trackingInfo: TrackingInfo) {
            val intent = Intent(context, FullscreenGalleryActivity::class.java)
            val data = ArrayList<Image>()
            data.addAll(galleryImage)
            val args = Bundle()
            args.putSerializable("gallery.extra.images", data)
            args.putString("gallery.extra.title", title)
            args.putInt("gallery.extra.images.position", position)
            args.putSerializable("gallery.extra.trackinginfo", trackingInfo)
            intent.putExtras(args)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fullscreen_gallery)

        var fragment = A().Y(GalleryFragment::class.java.name)

        // Phones stay in portrait; tablets may rotate.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            UrlUtils.lockPortrait(this)
        }

        if (fragment == null) {
            val intent = intent
            val images = intent.getSerializableExtra("gallery.extra.images") as List<Image>
            // A missing position falls back to 0, the first image.
            val position = intent.getIntExtra("gallery.extra.images.position", 0)
            val gallery = intent.getSerializableExtra("gallery.extra.trackinginfo") as TrackingInfo
            val title = intent.getStringExtra("gallery.extra.title")

            fragment = GalleryFragment.newInstance(this, images, position, true, title, gallery)
        }

        val fragmentTransaction = A().j()
        // The class name used as the lookup key above is also the tag here, so the same fragment
        // can be found again by it.
        fragmentTransaction.q(R.id.content_frame, fragment, GalleryFragment::class.java.name)
        fragmentTransaction.h()
    }
}
