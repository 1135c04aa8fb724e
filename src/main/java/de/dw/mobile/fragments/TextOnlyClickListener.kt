/*
 * Flips the SwitchCompat with id toggleswitch inside the clicked view, so tapping the whole row
 * toggles it.
 */
package de.dw.mobile.fragments

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.idmedia.android.newsportal.R

internal object TextOnlyClickListener : View.OnClickListener {
	override fun onClick(view: View) {
		view.findViewById<SwitchCompat>(R.id.toggleswitch).apply {
			toggle()
		}
	}
}
