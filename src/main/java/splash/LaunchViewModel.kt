package splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import prefs.Preferences
import road.repository.RoadRepository
import sync.SyncService
import timber.log.Timber

/**
 * The launch's view of the road app: whether it is on, and its configuration (the edition languages
 * of the content API), loaded once while the splash shows; then the classic configuration, which the
 * splash reads once the road configuration has loaded (with the road app off, once it has loaded itself), and
 * the classic screens read.
 */
class LaunchViewModel(
    private val roadRepository: RoadRepository,
    private val preferences: Preferences,
    private val syncService: SyncService
) : ViewModel() {

    val isRoadConfigEnabled: Boolean get() = preferences.isRoadEnabled

    val isRoadEnabled: Boolean? get() = preferences.isRoadEnabled

    private val _roadConfigLoaded = MutableLiveData<Boolean?>()

    /** True once the load has finished, whether it succeeded or not (see isRoadConfigLoadedSuccessfully). */
    val roadConfigLoaded: LiveData<Boolean?> = _roadConfigLoaded

    private val _classicConfigLoaded = MutableLiveData<Boolean?>()

    /** With the road app off: true once the classic configuration's load has finished, whether it succeeded or not. */
    val classicConfigLoaded: LiveData<Boolean?> = _classicConfigLoaded

    init {
        if (isRoadConfigEnabled) {
            viewModelScope.launch {
                val loaded = try {
                    roadRepository.querySupportedLanguages()
                } catch (e: Exception) {
                    Timber.e(e, "road config could not be loaded")
                    false
                }
                preferences.isRoadConfigLoadedSuccessfully = loaded
                syncService.loadConfig()
                _roadConfigLoaded.value = true
            }
        } else {
            viewModelScope.launch {
                syncService.loadConfig()
                _classicConfigLoaded.value = true
            }
        }
    }
}
