package app.common

import androidx.lifecycle.C_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 *
 * The observer is only called after an explicit call to [o].
 *
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : C_2<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        
        // A second observe call throws while g() returns true.
        if (g()) {
            throw IllegalStateException("Only one Observer allowed for de.dw.mobile.road.util.SingleLiveEvent.")
        }
        super.observe(owner, Observer { data ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(data)
            }
        })
    }

    override fun o(t: T?) {
        // The flag is set before super.o, so the wrapped observer already sees it as true.
        pending.set(true)
        super.o(t)
    }


}
