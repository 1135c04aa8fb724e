/*
 * Shows images passed in its arguments as a swipeable pager, one PhotoView per page, under the
 * gallery's title, with a page counter and caption that follow the selected page. create packs the
 * images, start position, full-screen flag, title and tracking info into the arguments.
 * onViewCreated reads them back, builds a PagerAdapter over the image list and keeps the counter
 * and caption in step through a page-change listener.
 */
package gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.idmedia.android.newsportal.R
import common.ImageHandler
import de.dw.mobile.classic.data.content.Image
import de.dw.mobile.classic.data.tracking.TrackingInfo
import de.dw.mobile.classic.views.HackyRtlViewPager
import org.koin.android.ext.android.inject

/** An image gallery: its images in a swipeable pager, with the gallery's title, the page count and each image's caption. */
class GalleryFragment : Fragment() {
    private val imageHandler: ImageHandler by inject()

    /**
     * Read from the arguments on each access rather than held in a field. create stores the list
     * as an ArrayList, which is Serializable, so it can be cast back here.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val images: List<Image> get() = requireArguments().getSerializable(ARG_IMAGES) as List<Image>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_gallery, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val pager = view.findViewById<HackyRtlViewPager>(R.id.gallery_pager)
        val counter = view.findViewById<TextView>(R.id.gallery_counter)
        val caption = view.findViewById<TextView>(R.id.gallery_caption)
        view.findViewById<TextView>(R.id.gallery_title).text = args.getString(ARG_TITLE)
        // Full screen fits the whole image inside the page; otherwise the image is cropped to fill
        // it.
        val scaleType = if (args.getBoolean(ARG_FULLSCREEN)) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            // instantiateItem returns the PhotoView itself as the page key, so a view matches its
            // key only when it is that very object.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = images[position]
                val photoView = PhotoView(container.context)
                photoView.contentDescription = image.description
                photoView.scaleType = scaleType
                // ImageHandler chooses one URL from the image's sizes, and Glide loads it into the
                // page's PhotoView.
                Glide.with(photoView).load(imageHandler.selectImageUrl(image.sizes)).into(photoView)
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return photoView
            }

            // Removes the view that instantiateItem added once the pager drops that page.
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        // The counter is one-based: position 2 in a gallery of 8 reads as 3 of 8. getOrNull leaves
        // the caption empty instead of throwing when the position has no image.
        val showPage = { position: Int ->
            counter.text = getString(R.string.gallery_counter, position + 1, images.size)
            caption.text = images.getOrNull(position)?.description
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showPage(position)
        })
        pager.currentItem = args.getInt(ARG_POSITION)
        // Reads currentItem back rather than the argument, because ViewPager clamps a requested
        // position into the valid range. onPageSelected fires only when the position changes, so a
        // start at page 0 would otherwise leave the counter and caption blank.
        showPage(pager.currentItem)
    }

    companion object {
        private const val ARG_IMAGES = "gallery.images"
        private const val ARG_POSITION = "gallery.position"
        private const val ARG_FULLSCREEN = "gallery.fullscreen"
        private const val ARG_TITLE = "gallery.title"
        private const val ARG_TRACKING = "gallery.trackinginfo"

        fun create(context: Context, images: List<Image>, position: Int, fullscreen: Boolean, title: String, trackingInfo: TrackingInfo): Fragment =
            GalleryFragment().apply {
                arguments = Bundle().apply {
                    // Copied into an ArrayList, a Serializable list type, so it can go into the
                    // Bundle and be cast back by images.
                    putSerializable(ARG_IMAGES, ArrayList(images))
                    putInt(ARG_POSITION, position)
                    putBoolean(ARG_FULLSCREEN, fullscreen)
                    putString(ARG_TITLE, title)
                    putSerializable(ARG_TRACKING, trackingInfo)
                }
            }
    }
}
