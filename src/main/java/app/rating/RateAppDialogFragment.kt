/*
 * Shows a non-cancelable dialog that sends the user to this app's store page, trying the Huawei
 * market app first and falling back to Google Play. The update policy stored in AppPrefs decides
 * whether the user may also postpone or decline: only OPTIONAL adds those buttons, and each one
 * records the choice in the prefs.
 */
package app.rating

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.queries.StringResources
import org.koin.android.ext.android.getKoinScope
import prefs.AppPrefs

class RateAppDialogFragment : DialogFragment() {

    /**
     * Resolved from the Koin scope on first use, so the prefs are only read once the dialog is
     * built.
     */
    private val prefs: AppPrefs by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<AppPrefs>(AppPrefs::class, null, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setTitle(getString(StringResources.updateTitle))
            .setMessage(getString(StringResources.updateMessage))
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                val packageName = requireContext().packageName

                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("appmarket://details?id=$packageName") // 华为应用市场
                    intent.setPackage("com.huawei.appmarket")
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data =
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName") // Google Play
                    intent.setPackage("com.android.vending")
                    startActivity(intent)
                }
            }
            .create()

        dialog.setCanceledOnTouchOutside(false)
        // DialogFragment applies its own isCancelable to the dialog when it is shown, so the
        // builder's setCancelable alone would not keep the dialog from being cancelled.
        isCancelable = false

        // Only an optional update offers the extra buttons
        when (prefs.updatePolicy()?.uppercase()) {
            "OPTIONAL" -> {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getText(StringResources.remindLater)) { dialog, _ ->
                    prefs.setUpdatePostponed(true)
                    dialog.dismiss()
                }
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel)) { dialog, _ ->
                    prefs.setUpdatePostponed(false)
                    dialog.dismiss()
                }
            }
            "MANDATORY", "IGNORE" -> {
            }

            else -> {}
        }



        return dialog
    }

    companion object

}
