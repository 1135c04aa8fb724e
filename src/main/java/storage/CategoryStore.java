package storage;

import org.joda.time.DateTime;
import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

import prefs.AppPrefs;
import prefs.Preferences;

/** The classic categories kept for offline reading, and when their content was last downloaded. */
public final class CategoryStore {
    private static final CategoryStore INSTANCE = new CategoryStore();

    private CategoryStore() {
    }

    public static CategoryStore getInstance() {
        return INSTANCE;
    }

    /** The category ids; empty when none are kept. */
    public List<String> getIds() {
        List<String> ids = KoinJavaComponent.<Preferences>get(Preferences.class).getCategories();
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    public void setIds(List<String> ids) {
        KoinJavaComponent.<Preferences>get(Preferences.class).setCategories(ids);
    }

    public DateTime getLastUpdate() {
        return KoinJavaComponent.<AppPrefs>get(AppPrefs.class).getLastDownloadTime();
    }
}
