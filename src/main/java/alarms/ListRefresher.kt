package alarms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Tells the programme lists to load again, e.g. after the TV channel changed. */
class ListRefresher {
    private val refreshes = MutableLiveData(0)

    /** Counts up on each refresh; the programme list reloads when it changes. */
    val refreshCount: LiveData<Int> get() = refreshes

    fun refresh() {
        refreshes.postValue((refreshes.value ?: 0) + 1)
    }
}
