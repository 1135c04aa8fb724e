/*
 * Builds the contact page as a single button created in code. A tap sends an ACTION_SENDTO intent
 * with a mailto: URI built from the contact_email string, so a mail app can open a new message
 * addressed to it.
 */
package de.dw.mobile.fragments.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.idmedia.android.newsportal.R

/** The contact page: a button that writes a mail to the editors. */
class ContactFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(requireContext()).apply {
            setText(R.string.settings_contact_title)
            setOnClickListener {
                startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email))))
            }
        }
}
