/*
 * Draws one Language row with its title and value text. An icon and an underline mark the row
 * whose id equals the saved languageId. A tap on the row is passed to the callback with that item.
 */
package app.language.list

import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.DetailBinding
import app.common.AppPreferences
import model.Language

class LanguageViewHolder(
    val binding: DetailBinding,
    val clickListener: (Language) -> Unit,
    val prefs: AppPreferences,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(language: Language) {
        binding.titleText.text = language.title
        binding.valueText.text = language.value

        // Both branches set visibility and paint flags explicitly, because a recycled holder keeps
        // whatever the previous bind left.
        if (language.id == prefs.languageId) {
            binding.iconFirst.visibility = View.VISIBLE

            binding.titleText.paintFlags = binding.titleText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            binding.iconFirst.visibility = View.INVISIBLE

            // Clears only the underline bit, adds LINEAR_TEXT_FLAG and keeps every other flag; for
            // example, flags 0x08 become (0x08 and not 0x08) or 0x40 = 0x40.
            binding.titleText.paintFlags =
                (binding.titleText.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()) or Paint.LINEAR_TEXT_FLAG
        }

        // Replaced on every bind, so the listener always captures the item currently shown rather
        // than one from an earlier position.
        binding.root.setOnClickListener { clickListener(language) }
    }
}
