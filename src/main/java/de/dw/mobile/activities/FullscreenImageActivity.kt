/*
 * Shows one image full screen with pinch zoom, and lets the close button finish the activity.
 * start passes the Image as a serializable extra. onCreate picks the URL, either the last entry of
 * image.sizes or ImageSizeHelper.largestUrl when the preferences ask for large images. It then
 * loads that URL through ImageLoader into a PhotoView. findCachedView memoizes view lookups by id.
 */
package de.dw.mobile.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.github.chrisbanes.photoview.PhotoViewAttacher
import com.idmedia.android.newsportal.R
import de.dw.mobile.ViewIds
import de.dw.mobile.core.image.ImageLoader
import de.dw.mobile.data.content.Image
import de.dw.mobile.utils.AppPreferences
import de.dw.mobile.utils.ImageSizeHelper
import de.dw.mobile.utils.UrlUtils
import org.koin.android.ext.android.inject
import java.io.Serializable

class FullscreenImageActivity : BaseActivity2() {
    companion object Launcher {
        fun start(context: Context, image: Image) {
            val intent = Intent(context, FullscreenImageActivity::class.java)
            intent.putExtra("activity.extra.image", image as Serializable)
            context.startActivity(intent)
        }
    }

    private val preferencesLazy = inject<AppPreferences>()

    private val preferences: AppPreferences
        get() {
            return preferencesLazy.value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fullscreen_image)

        // Phones are held in portrait; tablets may rotate.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            UrlUtils.lockPortrait(this)
        }

        (findCachedView(ViewIds.bt_close) as RelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        val image = intent.getSerializableExtra("activity.extra.image") as Image
        // Takes the last entry of sizes, so sizes must not be empty; for sizes [s, m, l] this
        // picks l unless the preference below overrides it.
        val highest = image.sizes[image.sizes.size - 1]
        var url = highest.url

        if (preferences.shouldUseLargeImages()) {
            url = ImageSizeHelper.largestUrl(image.sizes)
        }

        ImageLoader.with(this).G(url).V0(object : RequestListener<Drawable> {
            // A PhotoViewAttacher with FIT_CENTER is set up once a drawable is ready. Returning
            // false leaves Glide to put the drawable into the target itself.
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                val photoViewAttacher = PhotoViewAttacher(findCachedView(ViewIds.image_fullscreen) as PhotoView)
                photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER)
                return false
            }

            // Returning false lets Glide's normal failure handling go on for the target.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                return false
            }
        }).C0(findCachedView(ViewIds.image_fullscreen) as PhotoView)
    }

    // --- Caches ------------------------------------------------------------------------------------------------------------

    private var viewCache: HashMap<Int, View?>? = null


    /**
     * The map is created on first use. Each id is looked up with findViewById only once and then
     * served from the map.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var element = viewCache!![id]
        // A null result is stored as null and cannot be told apart from a missing entry, so an id
        // with no view is looked up again on every call.
        if (element == null) {
            element = findViewById(id)
            viewCache!!.put(id, element)
        }

        return element
    }
}
