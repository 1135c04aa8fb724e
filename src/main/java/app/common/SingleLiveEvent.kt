package app.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 *
 * The observer is only called after an explicit call to [setValue].
 *
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        
        // A second observe call throws while hasActiveObservers() returns true.
        if (hasActiveObservers()) {
            throw IllegalStateException("Only one Observer allowed for de.dw.mobile.road.util.SingleLiveEvent.")
        }
        super.observe(owner, Observer { data ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(data)
            }
        })
    }

    override fun setValue(t: T?) {
        // The flag is set before super.setValue, so the wrapped observer already sees it as true.
        pending.set(true)
        super.setValue(t)
    }


}
