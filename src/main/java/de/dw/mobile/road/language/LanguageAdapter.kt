/*
 * Adapts a flat list of languages to a RecyclerView, grouping one, two or three languages per row
 * depending on device class and orientation. The init block picks the grouping through
 * updateLayout, which rebuilds the rows list from languageList. onBindViewHolder then chooses a
 * bind method by which optional column views the inflated DetailBinding provides. Each bound cell
 * shows a language's title and value, and underlines the one whose id matches the stored
 * languageId. Clicks are mapped from row position back to an index in languageList before the
 * listener is called.
 */
package de.dw.mobile.road.language

import model.Language
import item.LanguageRow
import item.PairRow
import item.SingleRow
import item.TripleRow
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DetailBinding
import app.common.AppPreferences
import app.common.WebPlayerHelper
import app.device.AppSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LanguageAdapter(
    @JvmField var languageList: List<Language>,
    context: Context
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>(), KoinComponent {

    /**
     * Receives clicks with an index into languageList, not a row index; when it is null, taps do
     * nothing.
     */
    @JvmField var clickListener: OnItemClickListener? = null

    private val context: Context
    /**
     * Supplies languageId, which every bind method compares against each language's id to choose
     * the highlighted cell.
     */
    private val deviceInfo: AppPreferences by inject()
    val settings: AppSettings by inject()
    /**
     * Declared before the init block so it already exists when updateLayout clears and refills it
     * there; the placeholder entry is always removed at that point.
     */
    private var rows = mutableListOf<LanguageRow>(SingleRow(Language()))

    interface OnItemClickListener { fun onItemClick(view: View, position: Int) }

    init {
        this.context = context
        // Runs after rows is initialized; without it rows would keep only the placeholder entry.
        updateLayout(shouldUseTabletLayout(context), settings.isPortraitOrientation)
    }

    /**
     * Appends rather than replaces, so it must follow rows.clear() as in updateLayout, or rows
     * repeat. For 7 languages i takes 0, 3 and 6, giving rows [0,1,2], [3,4,5] and [6, blank,
     * blank].
     */
    fun addTripleRows() {
        for (i in languageList.indices step 3) {
            val first = languageList[i]
            // A blank Language() fills columns past the end of the list; the bind methods treat it
            // as an empty cell.
            val second = if (i + 1 < languageList.size) languageList[i + 1] else Language()
            val third = if (i + 2 < languageList.size) languageList[i + 2] else Language()
            rows.add(TripleRow(first, second, third))
        }
    }

    /**
     * Same append rule as addTripleRows; for 5 languages i takes 0, 2 and 4, so the last row pairs
     * language 4 with a blank.
     */
    fun addPairRows() {
        for (i in languageList.indices step 2) {
            val first = languageList[i]
            val second = if (i + 1 < languageList.size) languageList[i + 1] else Language()
            rows.add(PairRow(first, second))
        }
    }

    fun addAllRows() = rows.addAll(languageList.map { SingleRow(it) })

    override fun getItemCount() = rows.size

    /**
     * The matching language gets its icon shown and an underline added; any other clears the
     * underline bit and sets LINEAR_TEXT_FLAG, so a recycled view does not keep an earlier
     * underline.
     */
    fun bindSingleRow(holder: LanguageViewHolder, language: Language) {
        holder.binding.titleText.setText(language.title())
        holder.binding.valueText.setText(language.value())
        holder.binding.titleText.setPaintFlags(
            if (language.id() == deviceInfo.languageId) {
                holder.binding.iconFirst.setVisibility(View.VISIBLE)
                holder.binding.titleText.paintFlags or (Paint.UNDERLINE_TEXT_FLAG)
            } else {
                holder.binding.iconFirst.setVisibility(View.INVISIBLE)
                (holder.binding.titleText.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()) or (Paint.LINEAR_TEXT_FLAG)
            }
        )
    }

    /**
     * The first column is always a real language because every row starts at an existing index;
     * only the second column can be a blank filler.
     */
    fun bindPairRow(holder: LanguageViewHolder, firstColumnLanguage: Language, secondColumnLanguage: Language) {
        holder.binding.titleText.setText(firstColumnLanguage.title())
        holder.binding.valueText.setText(firstColumnLanguage.value())
        holder.binding.titleText.setPaintFlags(
            if (firstColumnLanguage.id() == deviceInfo.languageId) {
                holder.binding.iconFirst.setVisibility(View.VISIBLE)
                holder.binding.titleText.paintFlags or (Paint.UNDERLINE_TEXT_FLAG)
            } else {
                holder.binding.iconFirst.setVisibility(View.INVISIBLE)
                (holder.binding.titleText.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()) or (Paint.LINEAR_TEXT_FLAG)
            }
        )

        // An empty code() marks a padding cell, so this column's views are cleared.
        if (secondColumnLanguage.code().length > 0) {
            // The second-column views are nullable because only some inflated layouts contain
            // them, so each access is guarded with ?.
            holder.binding.subtitleText?.setText(secondColumnLanguage.title())
            holder.binding.captionText?.setText(secondColumnLanguage.value())
            if (secondColumnLanguage.id() == deviceInfo.languageId) {
                holder.binding.iconSecond?.setVisibility(View.VISIBLE)
                holder.binding.subtitleText?.let { it.setPaintFlags(it.paintFlags or (Paint.UNDERLINE_TEXT_FLAG)) }
            } else {
                holder.binding.iconSecond?.setVisibility(View.INVISIBLE)
                holder.binding.subtitleText?.let { it.setPaintFlags((it.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()) or (Paint.LINEAR_TEXT_FLAG)) }
            }
        } else {
            holder.binding.subtitleText?.setText("")
            holder.binding.captionText?.setText("")
            holder.binding.iconSecond?.setVisibility(View.INVISIBLE)
            // Only the underline bit is cleared for an empty cell, with no LINEAR_TEXT_FLAG added,
            // unlike the non-matching branch.
            holder.binding.subtitleText?.let { it.setPaintFlags(it.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()) }
        }
    }

    /**
     * Applies the same per-column logic as bindPairRow, extended to a third column that uses
     * labelText, footerText and iconThird.
     */
    fun bindTripleRow(
        holder: LanguageViewHolder,
        firstColumnLanguage: Language,
        secondColumnLanguage: Language,
        thirdColumnLanguage: Language
    ) {
        holder.binding.titleText.setText(firstColumnLanguage.title())
        holder.binding.valueText.setText(firstColumnLanguage.value())
        holder.binding.titleText.setPaintFlags(
            if (firstColumnLanguage.id() == deviceInfo.languageId) {
                holder.binding.iconFirst.setVisibility(View.VISIBLE)
                holder.binding.titleText.paintFlags or (Paint.UNDERLINE_TEXT_FLAG)
            } else {
                holder.binding.iconFirst.setVisibility(View.INVISIBLE)
                (holder.binding.titleText.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()) or (Paint.LINEAR_TEXT_FLAG)
            }
        )

        if (secondColumnLanguage.code().length > 0) {
            holder.binding.subtitleText?.setText(secondColumnLanguage.title())
            holder.binding.captionText?.setText(secondColumnLanguage.value())
            if (secondColumnLanguage.id() == deviceInfo.languageId) {
                holder.binding.iconSecond?.setVisibility(View.VISIBLE)
                holder.binding.subtitleText?.let { it.setPaintFlags(it.paintFlags or (Paint.UNDERLINE_TEXT_FLAG)) }
            } else {
                holder.binding.iconSecond?.setVisibility(View.INVISIBLE)
                holder.binding.subtitleText?.let { it.setPaintFlags((it.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()) or (Paint.LINEAR_TEXT_FLAG)) }
            }
        } else {
            holder.binding.subtitleText?.setText("")
            holder.binding.captionText?.setText("")
            holder.binding.iconSecond?.setVisibility(View.INVISIBLE)
            holder.binding.subtitleText?.let { it.setPaintFlags(it.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()) }
        }

        // In a row such as [6, blank, blank] both this check and the second-column check take the
        // clearing branch.
        if (thirdColumnLanguage.code().length > 0) {
            holder.binding.labelText?.setText(thirdColumnLanguage.title())
            holder.binding.footerText?.setText(thirdColumnLanguage.value())
            if (thirdColumnLanguage.id() == deviceInfo.languageId) {
                holder.binding.iconThird?.setVisibility(View.VISIBLE)
                holder.binding.labelText?.let { it.setPaintFlags(it.paintFlags or (Paint.UNDERLINE_TEXT_FLAG)) }
            } else {
                holder.binding.iconThird?.setVisibility(View.INVISIBLE)
                holder.binding.labelText?.let { it.setPaintFlags((it.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()) or (Paint.LINEAR_TEXT_FLAG)) }
            }
        } else {
            holder.binding.labelText?.setText("")
            holder.binding.footerText?.setText("")
            holder.binding.iconThird?.setVisibility(View.INVISIBLE)
            holder.binding.labelText?.let { it.setPaintFlags(it.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()) }
        }
    }

    /**
     * Replaces every row, so the row count changes with the chosen grouping: tablet portrait gives
     * pairs, tablet landscape gives triples, anything else gives one language per row.
     */
    fun updateLayout(isTablet: Boolean, isPortrait: Boolean) {
        rows.clear()
        when {
            isTablet && isPortrait -> addPairRows()
            isTablet -> addTripleRows()
            else -> addAllRows()
        }
    }

    /**
     * Uses the non-short-circuit or, so isTelevision is evaluated even when isTabletDevice is
     * already true.
     */
    fun shouldUseTabletLayout(context: Context) = settings.isTabletDevice or WebPlayerHelper.isTelevision(context)

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        when {
            // The branch is chosen by which views exist in the binding, not by the row type. If
            // the row at this position is not the matching type, the safe cast yields null and
            // nothing is bound.
            holder.binding.iconThird != null -> {
                val row = rows[position] as? TripleRow
                if (row != null) bindTripleRow(holder, row.first(), row.second(), row.third())
            }
            holder.binding.iconSecond != null -> {
                val row = rows[position] as? PairRow
                if (row != null) bindPairRow(holder, row.first(), row.second())
            }
            else -> {
                val row = rows[position] as? SingleRow
                if (row != null) bindSingleRow(holder, row.language())
            }
        }
    }

    /**
     * Every row uses the single DetailBinding type and viewType is ignored; the presence of
     * iconSecond or iconThird in it decides the column count.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(
            DetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Inner so its click handlers can read languageList and clickListener from the adapter.
     */
    inner class LanguageViewHolder(val binding: DetailBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // A layout missing its last column view falls through to the next smaller layout
            binding.iconThird?.let {
                binding.layoutHeader?.setOnClickListener(View.OnClickListener { v: View ->
                    if (layoutPosition * 3 < languageList.size) {
                        clickListener?.onItemClick(v, layoutPosition * 3)
                    }
                })
                binding.layoutBody?.setOnClickListener(View.OnClickListener { v: View ->
                    if (layoutPosition * 3 + 1 < languageList.size) {
                        clickListener?.onItemClick(v, layoutPosition * 3 + 1)
                    }
                })
                binding.layoutFooter?.setOnClickListener(View.OnClickListener { v: View ->
                    if (layoutPosition * 3 + 2 < languageList.size) {
                        clickListener?.onItemClick(v, layoutPosition * 3 + 2)
                    }
                })
            } ?: binding.iconSecond?.let {
                binding.layoutHeader?.setOnClickListener(View.OnClickListener { v: View ->
                    if (layoutPosition * 2 < languageList.size) {
                        clickListener?.onItemClick(v, layoutPosition * 2)
                    }
                })
                binding.layoutBody?.setOnClickListener(View.OnClickListener { v: View ->
                    if (layoutPosition * 2 + 1 < languageList.size) {
                        clickListener?.onItemClick(v, layoutPosition * 2 + 1)
                    }
                })
            } ?: binding.root.setOnClickListener(View.OnClickListener { v: View ->
                if (layoutPosition < languageList.size) {
                    clickListener?.onItemClick(v, layoutPosition)
                }
            })
        }
    }
}
