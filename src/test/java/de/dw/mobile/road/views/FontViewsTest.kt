/*
 * Builds FontTextView and FontButton from an attribute set that holds only the typeface attribute.
 * It checks that each view takes the Typeface FontLoader gives for that name, and that font
 * padding follows the default Locale. assertSame requires FontLoader to return the same instance
 * on each call. The default Locale is restored after each test because the Arabic case changes it
 * for the whole process.
 */
package de.dw.mobile.road.views

import android.app.Application
import de.dw.mobile.R
import de.dw.mobile.road.customviews.FontButton
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FontViewsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    private fun attrs(value: String) = Robolectric.buildAttributeSet().addAttribute(R.attr.typeface, value).build()

    @Test
    fun fontAttributeGivesTheFaceFromAssets() {
        val text = FontTextView(context, attrs("dwpangea_bold"))
        assertSame(FontLoader.loadTypeface(context, FontLoader.FontFace.DWPANGEA_BOLD), text.typeface)
        assertTrue(text.includeFontPadding)
        assertSame(FontLoader.load(context, FontLoader.FontFace.ROBOTO), FontButton(context, attrs("roboto")).typeface)
    }

    @Test
    fun arabicScriptDropsTheFontPadding() {
        Locale.setDefault(Locale("ar"))
        assertFalse(FontTextView(context, attrs("dwpangea")).includeFontPadding)
    }
}
