/*
 * Builds the access-proxy setting as one SwitchCompat created in code. Its state comes from
 * Preferences, and each toggle both stores the new value and starts or stops the injected
 * AccessProxyController.
 */
package de.dw.mobile.fragments.settings

import accessproxy.AccessProxyController
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.idmedia.android.newsportal.R
import org.koin.android.ext.android.inject
import prefs.Preferences

/** The access-proxy page: a switch that turns the proxy on (and starts it) or off (and stops it). */
class ProxyAccessFragment : Fragment() {
    private val preferences: Preferences by inject()
    private val controller: AccessProxyController by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SwitchCompat(requireContext()).apply {
            // With an id, the switch's checked state is saved and restored with the view
            // hierarchy.
            id = R.id.toggleswitch
            setText(R.string.dwaccess_mode_title)
            // Set before the listener is attached, so showing the stored value neither writes it
            // back nor starts or stops the controller.
            isChecked = preferences.isAccessProxyEnable
            setOnCheckedChangeListener { _, enabled ->
                preferences.setAccessProxyEnable(enabled)
                if (enabled) controller.start() else controller.stop()
            }
        }

    companion object {
        fun newInstance(context: Context): Fragment = ProxyAccessFragment()
    }
}
