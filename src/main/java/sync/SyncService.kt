package sync

import de.dw.mobile.DTWelleApp
import de.dw.mobile.classic.data.navigation.HierarchyDrawerMenuItem
import de.dw.mobile.core.api.ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import prefs.Preferences
import timber.log.Timber

/**
 * Keeps the classic app in step with the server: refresh() reloads the classic configuration, then the
 * structure navigation at the menu URL that the configuration names.
 */
class SyncService(private val app: DTWelleApp, private val preferences: Preferences, private val api: ApiService) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun refresh() {
        scope.launch {
            loadConfig()
            val menuUrl = preferences.menuUrl ?: return@launch
            try {
                val items = api.fetchStructureNavigationAsync(menuUrl).await().body()?.navigationItems ?: return@launch
                // Flattened as the splash does it: each category followed by its subcategories.
                app.menuItems = items.flatMap { item ->
                    listOf(HierarchyDrawerMenuItem(item, 1)) + item.subNavItems.orEmpty().map { HierarchyDrawerMenuItem(it, 2) }
                }.toMutableList()
            } catch (e: Exception) {
                Timber.w(e, "structure sync")
            }
        }
    }

    /** Loads the classic configuration from the API into the preferences; false when it can't be had. */
    suspend fun loadConfig(): Boolean = try {
        api.fetchConfigDataAsync(CONFIG_PATH).await().body()?.also { preferences.setClassicConfig(it) } != null
    } catch (e: Exception) {
        Timber.w(e, "classic configuration")
        false
    }

    companion object {
        /** The configuration's address, relative to the classic API's base. */
        const val CONFIG_PATH = "config"
    }
}
