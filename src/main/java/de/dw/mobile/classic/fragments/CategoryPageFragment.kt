package de.dw.mobile.classic.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.teaser.Teaser
import de.dw.mobile.classic.data.teaser.TeaserGroupType
import de.dw.mobile.classic.views.SpecialOverlay
import de.dw.mobile.utils.ImageSizeHelper
import events.TextOnlyModeEvent
import fragments.BaseFragment
import listeners.NavigationHost
import listeners.NavigationListener
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.Preferences
import structure.StructureRepository
import java.text.DateFormat

/** One list page: its teasers with image, title and date; in text-only mode without images; its special teaser group in the overlay. */
class CategoryPageFragment : BaseFragment() {
    private val repository: StructureRepository by viewModel()
    private val preferences: Preferences by inject()
    private val adapter = TeaserListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_category_page, container, false)
        val list = view.findViewById<RecyclerView>(R.id.teaser_list)
        val progress = view.findViewById<View>(R.id.loading_progress)
        list.adapter = adapter
        repository.fetchList(requireArguments().getString(ARG_URL)!!).observe(viewLifecycleOwner) { page ->
            progress.visibility = View.GONE
            adapter.teasers = page?.elements.orEmpty()
            view.findViewById<View>(R.id.empty_view).visibility = if (adapter.teasers.isEmpty()) View.VISIBLE else View.GONE
            // A page with a special teaser group shows it in the collapsible overlay.
            page?.getTeaserGroupByType(TeaserGroupType.SPECIAL)?.let { special ->
                view.findViewById<SpecialOverlay>(R.id.special_overlay).apply { populate(special); adjustForWidth(resources.displayMetrics.widthPixels) }
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        BusProvider.getBus().register(this)
        adapter.notifyDataSetChanged()
    }

    override fun onStop() {
        BusProvider.getBus().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onTextOnlyModeChanged(event: TextOnlyModeEvent) {
        view?.post { adapter.notifyDataSetChanged() }
    }

    /** The home screen opens the teasers in a swipeable detail; other screens open the teaser's reference. */
    private fun open(position: Int) {
        val teaser = adapter.teasers[position]
        when (val host = activity) {
            is NavigationListener -> host.onTeasersSelected(adapter.teasers, position, false)
            is NavigationHost -> host.openReference(teaser.reference)
        }
    }

    private inner class TeaserListAdapter : RecyclerView.Adapter<TeaserListAdapter.Holder>() {
        var teasers: List<Teaser> = emptyList()
            set(value) { field = value; notifyDataSetChanged() }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.teaser_image)
            val title: TextView = view.findViewById(R.id.teaser_title)
            val date: TextView = view.findViewById(R.id.teaser_date)
        }

        override fun getItemCount() = teasers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.teaser_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val teaser = teasers[position]
            holder.title.text = teaser.name
            holder.date.text = teaser.displayDate?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) }
            val url = teaser.image?.let { ImageSizeHelper.getImageUrl(it.sizes) }
            if (preferences.isTextOnlyMode || url == null) {
                Glide.with(holder.image).clear(holder.image)
                holder.image.visibility = View.GONE
            } else {
                holder.image.visibility = View.VISIBLE
                Glide.with(holder.image).load(url).placeholder(R.drawable.teaser_placeholder).into(holder.image)
            }
            holder.itemView.setOnClickListener { open(holder.bindingAdapterPosition) }
        }
    }

    companion object {
        private const val ARG_URL = "category.url"

        fun newInstance(url: String) = CategoryPageFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
