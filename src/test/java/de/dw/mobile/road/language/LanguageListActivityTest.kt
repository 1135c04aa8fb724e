/*
 * Drives the edition-language screen under Robolectric, with Koin from SettingsTestApp, and checks
 * what its two lists show and what a choice leads to. Taps on either list go through a confirm
 * dialog; confirming changes the selected language, records it among the recent choices, starts
 * the splash and finishes the screen, while cancelling leaves all of that as it was. The recent
 * choices are read straight from LanguageSelectionInteractor, apart from the screen. settle polls
 * the main looper because the screen's database work comes back asynchronously.
 */
package de.dw.mobile.road.language

import android.app.Application
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppPreferences
import app.common.LanguageManager
import app.language.interactor.LanguageSelectionInteractor
import app.settings.SettingsTestApp
import de.dw.mobile.R
import de.dw.mobile.road.languageSelection.data.LanguageSelection
import de.dw.mobile.shared.activities.SplashActivity
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import road.repository.RoadRepository

/**
 * The edition-language screen on the app as SettingsTestApp starts it: the languages that RoadRepository
 * loads from assets/language.json and the content API stand-in (English, German, Spanish, Arabic).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageListActivityTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        SettingsTestApp.start(context)
        koin<AppPreferences>().isFirstStart // the first start has passed, so the screen lists the recent choices
    }

    @After
    fun stop() = SettingsTestApp.stop()

    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    /** Runs the main looper until the screen's database work has come back. */
    private fun settle(done: () -> Boolean) {
        // At most 300 rounds of running the main looper and then sleeping 10 ms, about three
        // seconds of real time, before it gives up.
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("the screen did not settle")
    }

    /**
     * Reads the rows the RecyclerView currently has as child views, not the adapter's items.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.detail_title).text.toString() }

    /**
     * Reads the stored recent codes directly, newest first, so the checks do not depend on the
     * screen redrawing.
     */
    private fun recentCodes() = runBlocking { koin<LanguageSelectionInteractor>().loadLanguages().map { it.code } }

    @Test
    fun pickingALanguageAsksThenSavesItListsItAmongTheRecentAndRestartsAtTheSplash() {
        assertEquals("English", koin<LanguageManager>().getSelectedLanguage().name) // from the machine's locale
        val screen = Robolectric.buildActivity(LanguageListActivity::class.java).setup().get()
        val all = screen.findViewById<RecyclerView>(R.id.top_list)
        val recent = screen.findViewById<RecyclerView>(R.id.bottom_list)
        // The recent list fills after the screen's database work; its one row is the current
        // language, stored on this first visit.
        settle { recent.childCount == 1 }
        // Sorted by English name; the current one is ticked. With no recent choice yet, the current one is stored as the first.
        assertEquals(listOf("العربية", "English", "Deutsch", "Español"), titles(all))
        // Row 1 is English, the current language, so its tick shows; Deutsch in row 2 has none.
        assertTrue(all.getChildAt(1).findViewById<android.view.View>(R.id.icon_first).isShown)
        assertFalse(all.getChildAt(2).findViewById<android.view.View>(R.id.icon_first).isShown)
        assertEquals(listOf("English"), titles(recent))
        // The stored code carries a region, en-GB, not just the language.
        assertEquals(listOf("en-GB"), recentCodes())

        // Tapping the current language asks nothing.
        all.getChildAt(1).performClick()
        assertNull(ShadowDialog.getLatestDialog())

        // Row 2 is Deutsch; the dialog's confirm button names it in English, as German.
        all.getChildAt(2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Switch to German", dialog.findViewById<TextView>(R.id.confirm_button).text.toString())
        dialog.findViewById<TextView>(R.id.confirm_button).performClick()
        // The choice is saved asynchronously, so the test waits until the recent store holds two
        // codes.
        settle { recentCodes().size == 2 }

        val manager = koin<LanguageManager>()
        assertEquals("German", manager.getSelectedLanguage().name)
        // German has languageId 1 and locale de-DE, and it now heads the recent codes, before
        // en-GB.
        assertEquals(1, koin<AppPreferences>().languageId)
        assertEquals(Locale("de", "DE"), manager.getLocale())
        assertEquals(listOf("de-DE", "en-GB"), recentCodes())
        // The screen hands over to the splash and finishes itself.
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        // The home-screen widgets are asked to refresh for the new language.
        assertTrue(shadowOf(context).broadcastIntents.any { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE })
    }

    @Test
    fun cancellingChangesNothingAndARecentChoiceAsksForItsLanguage() {
        // One recent choice is stored before the screen opens, so the current English is not added
        // to the recent list, unlike in the first test.
        runBlocking { koin<LanguageSelectionInteractor>().insertLanguage(LanguageSelection(languageId = 28, name = "Spanish", code = "es-ES")) }
        val screen = Robolectric.buildActivity(LanguageListActivity::class.java).setup().get()
        val all = screen.findViewById<RecyclerView>(R.id.top_list)
        val recent = screen.findViewById<RecyclerView>(R.id.bottom_list)
        settle { recent.childCount == 1 }
        assertEquals(listOf("Español"), titles(recent))

        // Row 0 is the Arabic entry, first in the English-name order.
        all.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Switch to Arabic", dialog.findViewById<TextView>(R.id.confirm_button).text.toString())
        dialog.findViewById<TextView>(R.id.cancel_button).performClick()
        assertFalse(dialog.isShowing)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("English", koin<LanguageManager>().getSelectedLanguage().name)
        assertEquals(listOf("es-ES"), recentCodes())
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(screen.isFinishing)

        // A recent choice goes through the same question.
        recent.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = ShadowDialog.getLatestDialog()
        // A new dialog is shown, not the cancelled one again.
        assertTrue(asked !== dialog && asked.isShowing)
        assertEquals("Switch to Spanish", asked.findViewById<TextView>(R.id.confirm_button).text.toString())
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun aTabletHeldSidewaysShowsThreeLanguagesARowAndEachColumnAsksForItsOwn() {
        val screen = Robolectric.buildActivity(LanguageListActivity::class.java).setup().get()
        val all = screen.findViewById<RecyclerView>(R.id.top_list)
        // Four languages at three a row give two rows; the second holds Español and two empty
        // cells.
        assertEquals(2, all.childCount)
        val first = all.getChildAt(0)
        // A row's title, subtitle and label cells hold its first, second and third language.
        assertEquals(listOf("العربية", "English", "Deutsch"), listOf(R.id.detail_title, R.id.detail_subtitle, R.id.detail_label).map { first.findViewById<TextView>(it).text.toString() })
        assertEquals("Español", all.getChildAt(1).findViewById<TextView>(R.id.detail_title).text.toString())
        // icon_second is the tick of the row's second cell, English, the current language.
        assertTrue(first.findViewById<android.view.View>(R.id.icon_second).isShown)

        // The first row's footer answers for its third language, Deutsch.
        first.findViewById<android.view.View>(R.id.layout_footer).performClick()
        assertEquals("Switch to German", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_button).text.toString())
        // The empty cells after the last language ask nothing.
        ShadowDialog.getLatestDialog().dismiss()
        all.getChildAt(1).findViewById<android.view.View>(R.id.layout_body).performClick()
        // Without a new dialog the latest one is still the dismissed one, so its not showing means
        // the tap opened nothing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

}
