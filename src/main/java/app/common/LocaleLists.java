/*
 * Wraps an array of locales in an Android LocaleList, keeping their order.
 */
package app.common;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleLists {
    public static LocaleList create(Locale[] prefsLocales) {
            return new LocaleList(prefsLocales);
    }

}
