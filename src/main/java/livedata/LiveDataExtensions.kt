package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Observes [liveData] for as long as [owner] lives. */
fun <T> observeLiveData(liveData: LiveData<T>, owner: LifecycleOwner, onChanged: (T?) -> Unit) {
    liveData.observe(owner) { onChanged(it) }
}
