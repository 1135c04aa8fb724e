package de.dw.mobile.road.views

import android.content.Context
import android.graphics.Typeface
import java.util.Locale

/** Loads the app's typefaces from assets/fonts (each face read once) and tells the script of the app's locale. */
class FontLoader {

    enum class FontFace(val file: String) {
        DWPANGEA("fonts/DWPangea-Regular.ttf"),
        DWPANGEA_BOLD("fonts/DWPangea-Bold.ttf"),
        DWPANGEA_SEMIBOLD("fonts/DWPangea-SemiBold.ttf"),
        DWPANGEA_BOLD_ITALIC("fonts/DWPangea-BoldItalic.ttf"),
        DWPANGEA_ITALIC("fonts/DWPangea-Italic.ttf"),
        DWPANGEA_MEDIUM("fonts/DWPangea-Medium.ttf"),
        DWPANGEA_SEMIBOLD_ITALIC("fonts/DWPangea-SemiBoldItalic.ttf"),
        ROBOTO("fonts/Roboto-Regular.ttf")
    }

    enum class Script { LATIN, ARABIC, PASHTO, PERSIAN, URDU, DARI, CHINESE }

    companion object {
        private val cache = HashMap<FontFace, Typeface>()

        fun load(context: Context, face: FontFace): Typeface = loadTypeface(context, face)

        @JvmStatic
        fun loadTypeface(context: Context, face: FontFace): Typeface = synchronized(cache) {
            cache.getOrPut(face) { Typeface.createFromAsset(context.applicationContext.assets, face.file) }
        }

        /** The script of the locale the app runs in (LanguageManager sets it from the chosen language). */
        fun detectScript(): Script = when (Locale.getDefault().language) {
            "ar" -> Script.ARABIC
            "ps" -> Script.PASHTO
            "fa" -> if (Locale.getDefault().country == "AF") Script.DARI else Script.PERSIAN
            "prs" -> Script.DARI
            "ur" -> Script.URDU
            "zh" -> Script.CHINESE
            else -> Script.LATIN
        }
    }
}
