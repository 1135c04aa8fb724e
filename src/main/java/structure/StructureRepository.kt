package structure

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import de.dw.mobile.classic.data.epg.EpgData
import de.dw.mobile.classic.data.listpages.StructureListPage
import de.dw.mobile.classic.data.navigation.StructureNavigation
import de.dw.mobile.core.api.ApiService
import timber.log.Timber

/** Loads the classic drawer's structure navigation and the category pages from the classic API. */
class StructureRepository(private val api: ApiService) : ViewModel() {

    /** The structure at menuUrl, marked successful; null when it can't be loaded. */
    fun fetchStructure(menuUrl: String): LiveData<StructureNavigation?> = liveData {
        emit(try {
            val response = api.fetchStructureNavigationAsync(menuUrl).await()
            response.body()?.apply { isRequestSuccess = response.isSuccessful; requestedURL = menuUrl }
        } catch (e: Exception) {
            Timber.e(e, "structure navigation %s", menuUrl)
            null
        })
    }

    /** A category's list page with its teasers; null when it can't be loaded. */
    fun fetchList(url: String): LiveData<StructureListPage?> = liveData {
        emit(try {
            api.fetchStructureListAsync(url).await().body()
        } catch (e: Exception) {
            Timber.e(e, "list page %s", url)
            null
        })
    }

    /** A channel's programme; null when it can't be loaded. */
    fun fetchEpg(url: String): LiveData<EpgData?> = liveData {
        emit(try {
            api.fetchEpgDataAsync(url).await().body()
        } catch (e: Exception) {
            Timber.e(e, "programme %s", url)
            null
        })
    }
}
