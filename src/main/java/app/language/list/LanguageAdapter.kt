/*
 * Displays a list of Language items in a RecyclerView. setLanguages swaps in a new list and forces
 * a full rebind. onCreateViewHolder inflates a DetailBinding row and passes it the click callback
 * and the injected preferences. onBindViewHolder then leaves all drawing to the holder.
 */
package app.language.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DetailBinding
import app.common.AppPreferences
import model.Language
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LanguageAdapter(private val articleClickListener: (Language) -> Unit) : RecyclerView.Adapter<LanguageViewHolder>(), KoinComponent {

    // Resolved from the component's own scope if it has one, otherwise from the root scope
    private val prefs: AppPreferences by inject()
    /**
     * Starts empty, so no rows show until setLanguages is called; the list is replaced as a whole
     * and never changed in place.
     */
    private var languages = emptyList<Language>()

    init {
        // getItemId is not overridden, so stable ids stay off and rows are matched by position
        // only.
        setHasStableIds(false)
    }

    override fun getItemCount(): Int = languages.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(languages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = DetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return LanguageViewHolder(binding, articleClickListener, prefs)
    }

    fun setLanguages(articles: List<Language>) {
        this.languages = articles

        // Rebinds every visible row. Calling setLanguages again with the same list therefore also
        // refreshes the marker after prefs.languageId changes, since the marker is read at bind
        // time.
        notifyDataSetChanged()
    }
}
