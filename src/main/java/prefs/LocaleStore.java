package prefs;

import java.util.Locale;

/** The locale the classic screens load their content in, as the splash sets it. */
public final class LocaleStore {
    private static final LocaleStore INSTANCE = new LocaleStore();
    private Locale locale = Locale.getDefault();

    private LocaleStore() {
    }

    public static LocaleStore getInstance() {
        return INSTANCE;
    }

    public synchronized Locale getLocale() {
        return locale;
    }

    public synchronized void setLocale(Locale locale) {
        this.locale = locale;
    }
}
