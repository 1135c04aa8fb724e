/*
 * Builds the settings screen: a list of setting rows plus a child-fragment container that shows
 * the detail for the chosen row. onCreateView fills a SettingsOverviewAdapter with rows built from
 * AppConfig and Preferences, and onItemClick sends each row to one of three actions: a detail
 * fragment, an activity, or a flip of the push switch. Callbacks for channel choice, the push
 * switch and bus quality events each write the new value, change the matching row in place and
 * then notify the adapter. In single-pane mode the child back stack drives the headline text. Bus
 * registration lasts only from onResume to onPause.
 */
package de.dw.mobile.fragments.settings

import alarms.ListRefresher
import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.idmedia.android.newsportal.R
import config.AppConfig
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.adapter.SettingsOverviewAdapter
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.config.EpgChannel
import de.dw.mobile.classic.data.content.ResourceLink
import de.dw.mobile.classic.data.settings.SettingsItem
import de.dw.mobile.classic.data.settings.SettingsItem.SettingType
import de.dw.mobile.classic.push.PushNotifications
import de.dw.mobile.classic.push.PushPreferences
import events.QualityChangedEvent
import fragments.BaseFragment
import listeners.SettingsFragmentListener
import logging.Logger
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import prefs.Preferences

class SettingsFragment : BaseFragment(), AdapterView.OnItemClickListener, FragmentManager.OnBackStackChangedListener,
        SettingsChannelFragment.Listener, CompoundButton.OnCheckedChangeListener,
        SettingsFragmentListener {

    companion object {
        /**
         * Passes a null setting type, so no detail is opened at once unless the fragment is in
         * dual-pane mode (see onActivityCreated).
         */
        fun newInstance(context: Context): Fragment {
            return newInstance(context, null)
        }

        fun newInstance(context: Context, settingType: SettingType?): Fragment {
            val bundle = Bundle()
            bundle.putInt("menu_extra", 4711)

            // A LANGUAGE setting type opens the language settings right away.
            bundle.putSerializable("de.dw.mobile.settingtype", settingType)

            // Instantiates by class name with the argument bundle attached; onActivityCreated
            // reads the setting type back under the same key.
            return Fragment.instantiate(context, SettingsFragment::class.qualifiedName!!, bundle)
        }
    }

    /**
     * The row type last clicked, null until the first click; it stops onActivityCreated from
     * reopening the language detail, and onBackStackChanged uses it to pick a headline.
     */
    private var selectedSettingType: SettingType? = null
    private var headlineView: TextView? = null
    /**
     * Kept in the fragment rather than the view, so onCreateView can restore the headline after
     * the view is recreated.
     */
    private var headlineText: String? = null
    /**
     * Assigned in onCreateView; findSettingItem, onEpgChannelSelected and qualityChanged throw if
     * they run before that.
     */
    private lateinit var settingsListView: ListView

    private val configProvider: AppConfig by inject()
    private val preferencesProvider: Preferences by inject()
    private val listRefresherProvider: ListRefresher by inject()
    private val analyticsProvider: Analytics by inject()

    /**
     * These getters forward to the Koin-injected delegates, which are resolved lazily on first
     * access.
     */
    private val appConfig: AppConfig
        get() = configProvider

    private val settingsStore: Preferences
        get() = preferencesProvider

    private val listRefresher: ListRefresher
        get() = listRefresherProvider

    private val analytics: Analytics
        get() = analyticsProvider

    /**
     * Scans the adapter in row order and returns the first row of the given type, or null if there
     * is none (for example PUSH when Play services are missing).
     */
    private fun findSettingItem(type: SettingType): SettingsItem? {
        val adapter = settingsListView.adapter as SettingsOverviewAdapter
        val count = adapter.count
        for (j in 0 until count) {
            val item = adapter.getItem(j) as SettingsItem?
            if (item != null && item.settingType == type) {
                return item
            }
        }
        return null
    }

    private fun channelDisplayName(channel: EpgChannel?): String {
        return if (channel != null) {
            var displayName = channel.name
            // A channel with id 2 takes its label from SettingsChannelFragment.channelName instead
            // of its own name.
            if (channel.id == 2) {
                displayName = SettingsChannelFragment.channelName(channel)
            }
            // When auto channel is on, the label is the auto text whatever the channel's name is;
            // a null channel gives an empty string.
            if (!settingsStore.isAutoChannel) displayName else getString(R.string.tv_channel_auto)
        } else {
            ""
        }
    }

    /**
     * Rows come in a fixed order: language, channel, quality, contact, privacy, optional push,
     * beta, version. Row 0 is therefore language, which matches the row that onCreateView checks
     * and the detail that onActivityCreated opens.
     */
    private fun buildSettingItems(): List<SettingsItem> {
        val items = mutableListOf<SettingsItem>()
        val language = appConfig.currentLanguage()
        val languageString = language.getDisplayNameLocalized()
        items.add(SettingsItem(getString(R.string.settings_language), languageString, SettingType.LANGUAGE))

        val channel = appConfig.currentEpgChannel()
        val channelString = channelDisplayName(channel)
        items.add(SettingsItem(getString(R.string.settings_channel_title), channelString, SettingType.TV_CHANNEL))

        val quality = settingsStore.liveStreamQuality()
        val formatQualityString = ResourceLink.getQualityNameAsString(activity, quality)
        items.add(SettingsItem(
                getString(R.string.settings_livestream_quality_title),
                formatQualityString,
                SettingType.LIVESTREAM_QUALITY))

        items.add(SettingsItem(getString(R.string.settings_contact_title), null, SettingType.CONTACT))
        items.add(SettingsItem(getString(R.string.settingsDataPrivacy), null, SettingType.DATAPROTECTION))

        // The push row is added only when Play services report SUCCESS; otherwise beta and version
        // move up one position.
        val playServiceAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireActivity()) == ConnectionResult.SUCCESS
        if (playServiceAvailable)
            items.add(SettingsItem(getString(R.string.settings_push_title), null, SettingType.PUSH))
        items.add(SettingsItem(getString(R.string.settings_beta_title), null, SettingType.BETA))
        // The row value is the stored app version with the fixed text " (579)" appended.
        items.add(SettingsItem(getString(R.string.settingsAppVersion), settingsStore.appVersion + " (579)",
                SettingType.APPVERSION))
        return items
    }

    /**
     * The tag lets later clicks find and reuse the same fragment through findFragmentByTag. With a
     * null fragment the transaction is still committed, and in single-pane mode it is still put on
     * the back stack.
     */
    private fun showDetailFragment(fragment: Fragment?, tag: String) {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.replace(R.id.settings_detail_container_fl, fragment, tag)
        }
        // Only single-pane mode records the change, so Back returns to the list; dual-pane mode
        // swaps the detail in place.
        if (!this.isDualPane) transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Called by SettingsChannelFragment: it saves the id first, then rewrites the channel row's
     * text from the new channel, then refreshes lists.
     */
    override fun onEpgChannelSelected(epgChannel: EpgChannel) {
        settingsStore.setEpgChannelId(epgChannel.id)

        val adapter = this.settingsListView.adapter as SettingsOverviewAdapter

        for (i in 0 until adapter.count) {
            val settingItem = adapter.getItem(i) as SettingsItem?

            if (settingItem != null && SettingType.TV_CHANNEL == settingItem.settingType) {
                settingItem.settingValue = channelDisplayName(epgChannel)
                // buildSettingItems adds exactly one TV_CHANNEL row, so the loop stops at the
                // first match.
                break
            }
        }
        // Needed because the row was changed in place; without it the list keeps the old text.
        adapter.notifyDataSetChanged()

        listRefresher.refresh()
    }

    /**
     * Returns true when a child entry is popped, so the caller does not handle Back itself; the
     * pop is asynchronous, and the headline update arrives later through onBackStackChanged.
     */
    override fun handleBackPressed(): Boolean {
        return if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val args = arguments
        // Reads the setting type that newInstance stored.
        val settingType = args?.getSerializable("de.dw.mobile.settingtype") as SettingType?

        if ((this.isDualPane || settingType != null && SettingType.LANGUAGE == settingType)
                && selectedSettingType == null
                && childFragmentManager.findFragmentById(R.id.settings_detail_container_fl) == null) {

            // Always creates a new instance here, unlike onItemClick, which first looks for one by
            // tag.
            showDetailFragment(FragmentFactory.loadFragmentClass(requireContext().classLoader, LanguageFragment::class.qualifiedName!!).newInstance(), LanguageFragment::class.qualifiedName!!)
        }
    }

    /**
     * Registered only in single-pane mode. Count 0 means the list is showing, so the generic title
     * is set; count 1 uses the selected row, and types with no case keep the current headline;
     * deeper counts leave it unchanged.
     */
    override fun onBackStackChanged() {
        val noOfBackStack = childFragmentManager.backStackEntryCount
        if (noOfBackStack == 0) {
            headlineText = getString(R.string.settings_title)
        } else if (noOfBackStack == 1) {
            if (selectedSettingType != null) {
                when (selectedSettingType) {
                    SettingType.LANGUAGE -> headlineText = getString(R.string.settings_language)
                    SettingType.TV_CHANNEL -> headlineText = getString(R.string.settings_channel_title)
                    SettingType.CONTACT -> headlineText = getString(R.string.settings_contact_title)
                    SettingType.APPVERSION -> headlineText = getString(R.string.settings_title)
                    else -> {
                    }
                }
            } else {
                headlineText = getString(R.string.settings_title)
            }

        }
        // Sets the text even when headlineText did not change.
        headlineView?.text = headlineText
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Expects the button's tag to hold its SettingsItem; any other tag makes the cast throw.
        // Only the PUSH row reacts.
        val item = buttonView.tag as SettingsItem

        if (item.settingType == SettingType.PUSH) {
            val language = appConfig.currentLanguage()
            Logger.info("Toggle Push: %s", isChecked)
            // Order: save the preference, enable push with the current language or disable it,
            // update PushPreferences, then track the matching event.
            settingsStore.setPushEnabled(isChecked)
            if (isChecked)
                PushNotifications.enable(language, isChecked)
            else
                PushNotifications.disable()
            PushPreferences.setEnabled(isChecked)
            val trackEvent = if (isChecked)
                Analytics.TrackerEvent.PUSH_NOTIFICATION_ENABLED
            else
                Analytics.TrackerEvent.PUSH_NOTIFICATION_DISABLED
            analytics.track(trackEvent.trackingName())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added here and removed in onDestroy under the same isDualPane condition, so the add and
        // the remove stay paired.
        if (!this.isDualPane)
            childFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.fragment_global_settings, container, false)
        headlineView = v.findViewById(R.id.headline_tv)
        // The default title is used only when none is stored, so a title set before view
        // recreation survives.
        if (headlineText == null) {
            headlineText = getString(R.string.settings_title)
        }
        headlineView?.text = headlineText
        settingsListView = v.findViewById(R.id.settings_overview_lv)
        settingsListView.onItemClickListener = this

        val settingItems = buildSettingItems()

        // The fragment is given to the adapter as its SettingsFragmentListener.
        val adapter = SettingsOverviewAdapter(activity, settingItems)
        adapter.setSettingsListener(this)

        settingsListView.adapter = adapter

        if (this.isDualPane) {
            // Single-choice mode highlights the selected row; row 0 (language) is checked at first
            // to match the language detail opened in onActivityCreated.
            settingsListView.choiceMode = ListView.CHOICE_MODE_SINGLE
            if (selectedSettingType == null)
                settingsListView.setItemChecked(0, true)
        }

        return v
    }

    override fun onDestroy() {
        headlineView = null

        if (!this.isDualPane)   // In dual-pane mode the listener was never added.
            childFragmentManager.removeOnBackStackChangedListener(this)

        super.onDestroy()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = parent.getItemAtPosition(position) as SettingsItem
        val settingType = item.settingType
        // Stored before dispatch, so onBackStackChanged finds the type when the new back stack
        // entry arrives.
        selectedSettingType = settingType

        // Cleared for rows that open no detail pane (push, beta, version) so the headline stays.
        // DATAPROTECTION leaves it true, so the headline takes its name even though an activity is
        // started.
        var fragmentTitle = true
        when (settingType) {
            SettingType.LANGUAGE -> {
                // Reuses a fragment already attached under this tag; otherwise it creates a new
                // one.
                var settingsLanguageFragment: Fragment? = childFragmentManager.findFragmentByTag(LanguageFragment::class.qualifiedName!!)

                if (settingsLanguageFragment == null)
                    settingsLanguageFragment = FragmentFactory.loadFragmentClass(requireContext().classLoader, LanguageFragment::class.qualifiedName!!).newInstance()

                showDetailFragment(settingsLanguageFragment, LanguageFragment::class.qualifiedName!!)
            }

            SettingType.TV_CHANNEL -> {
                var settingsChannelFragment: Fragment? = childFragmentManager.findFragmentByTag(SettingsChannelFragment::class.qualifiedName!!)

                if (settingsChannelFragment == null)
                    settingsChannelFragment = FragmentFactory.loadFragmentClass(requireContext().classLoader, SettingsChannelFragment::class.qualifiedName!!).newInstance()

                showDetailFragment(settingsChannelFragment, SettingsChannelFragment::class.qualifiedName!!)
            }

            SettingType.LIVESTREAM_QUALITY -> {
                var settingQualityInfo: Fragment? = childFragmentManager.findFragmentByTag(SettingsInfoFragment::class.qualifiedName!!)

                if (settingQualityInfo == null)
                    settingQualityInfo = FragmentFactory.loadFragmentClass(requireContext().classLoader, SettingsInfoFragment::class.qualifiedName!!).newInstance()

                showDetailFragment(settingQualityInfo, SettingsInfoFragment::class.qualifiedName!!)
            }

            SettingType.CONTACT -> {
                var settingContact: Fragment? = childFragmentManager.findFragmentByTag(ContactFragment::class.qualifiedName!!)

                if (settingContact == null)
                    settingContact = FragmentFactory.loadFragmentClass(requireContext().classLoader, ContactFragment::class.qualifiedName!!).newInstance()

                showDetailFragment(settingContact, ContactFragment::class.qualifiedName!!)
            }

            SettingType.PUSH -> {
                fragmentTitle = false
                val switchCompat = view.findViewById<View>(R.id.settings_switch_item_switch_sw) as SwitchCompat
                // Flips the row's switch by hand, so a tap on the whole row acts like a tap on the
                // switch.
                val isChecked = !switchCompat.isChecked
                switchCompat.isChecked = isChecked
            }

            SettingType.DATAPROTECTION -> {
                val dpIntent = Intent(context, DetailActivity::class.java)
                // The privacy URL depends on the current language and is opened in DetailActivity
                // with the IS_DSGVO flag set.
                dpIntent.putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", appConfig.currentLanguage().getDefaultDataPrivacyURL())
                dpIntent.putExtra("de.dw.mobile.EXTRAS.IS_DSGVO", true)
                startActivity(dpIntent)
            }

            SettingType.BETA -> {
                fragmentTitle = false
                // Opens the beta URL from the resources with ACTION_VIEW.
                val betaSettings = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.beta_play_url)))
                startActivity(betaSettings)
            }

            SettingType.APPVERSION -> fragmentTitle = false

            else -> {
            }
        }

        // Single-pane only: the headline shows the clicked row's name and keeps it in headlineText
        // so it can be restored.
        if (!this.isDualPane && fragmentTitle) {
            val settingName = item.settingName
            headlineText = settingName
            headlineView?.text = settingName
        }
    }

    override fun onPause() {
        // Paired with register in onResume, so qualityChanged is delivered only while the fragment
        // is resumed.
        BusProvider.getBus().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        BusProvider.getBus().register(this)
    }

    /**
     * Subscriber for QualityChangedEvent: it rewrites the quality row's value from the event, then
     * notifies the adapter. If there is no quality row, only the notify runs.
     */
    @Subscribe
    fun qualityChanged(event: QualityChangedEvent) {
        val qualitySetting = this.findSettingItem(SettingType.LIVESTREAM_QUALITY)
        qualitySetting?.settingValue = ResourceLink.getQualityNameAsString(context, event.quality().value)

        (this.settingsListView.adapter as SettingsOverviewAdapter).notifyDataSetChanged()
    }
}
