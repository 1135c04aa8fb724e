package ui

import android.content.Context
import android.graphics.Typeface
import de.dw.mobile.road.views.FontLoader

/** The classic font views' names for the app's fonts and scripts; the work is FontLoader's. */
object FontManager {
    enum class Font { DWPANGEA, DWPANGEA_BOLD, DWPANGEA_SEMIBOLD, DWPANGEA_BOLD_ITALIC, DWPANGEA_ITALIC, DWPANGEA_MEDIUM, DWPANGEA_SEMIBOLD_ITALIC, ROBOTO }

    enum class Language { LATIN, ARABIC, PASHTO, PERSIAN, URDU, DARI, CHINESE }

    class Config {
        fun getLanguage(): Language = Language.valueOf(FontLoader.detectScript().name)
    }

    @JvmField val config = Config()

    @JvmStatic
    fun getTypeface(context: Context, font: Font): Typeface = FontLoader.loadTypeface(context, FontLoader.FontFace.valueOf(font.name))
}
