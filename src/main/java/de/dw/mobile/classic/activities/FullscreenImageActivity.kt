/*
 * Shows a single image in full screen, loaded with Glide into a photo view that receives zoom
 * handling once the image is ready. The image comes in as a Serializable extra written by the
 * companion start method. The URL is the last entry of its size list, unless the injected
 * preferences enable optimization; then the injected size selector picks it. The close button
 * finishes the activity, and phones have their orientation locked.
 */
package de.dw.mobile.classic.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import base.ThemedActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoViewAttacher
import com.idmedia.android.newsportal.R
import common.ImageHandler
import prefs.Preferences
import databinding.ActivityFullscreenImageBinding
import de.dw.mobile.classic.data.content.Image
import com.bumptech.glide.Glide
import java.io.Serializable
import org.koin.android.ext.android.inject
import utils.lockOrientation

/**
 * Used to display single images in full screen
 */
class FullscreenImageActivity : ThemedActivity() {
    private val config: Preferences by inject()

    private val sizeSelector: ImageHandler by inject()

    private lateinit var binding: ActivityFullscreenImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFullscreenImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (!resources.getBoolean(R.bool.is_tablet)) lockOrientation(this)

        binding.closeButton.setOnClickListener { finish() }

        val image = intent.getSerializableExtra("activity.extra.image") as Image
        // Largest size by default, otherwise the size chosen by the selector
        var url = image.sizes[image.sizes.size - 1].url
        if (config.isImageOptimizationEnabled()) {
            url = sizeSelector.selectImageUrl(image.sizes)
        }

        // The listener only reacts to events; it does not replace Glide's own handling of the
        // result.
        Glide.with(this).load(url).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Zoom is attached only after a successful load, so the attacher works on the
                // loaded drawable.
                PhotoViewAttacher(binding.photoView).scaleType = ImageView.ScaleType.FIT_CENTER
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false leaves failure handling to Glide; no zoom is attached.
                return false
            }
        })
            .into(binding.photoView)
    }

    companion object {
        fun start(context: Context, image: Image) {
            val intent = Intent(context, FullscreenImageActivity::class.java)
            // The cast picks the Serializable overload of putExtra, matching the
            // getSerializableExtra call in onCreate.
            intent.putExtra("activity.extra.image", image as Serializable)
            context.startActivity(intent)
        }
    }
}
