/*
 * Coroutine scope tied to a lifecycle owner: getCoroutineContext combines the job field with the
 * element returned by z0.c(), and destroy passes that combined context to t1.d once ON_DESTROY
 * fires.
 */
package de.dw.mobile.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.i2;
import kotlinx.coroutines.t;
import kotlinx.coroutines.t1;
import kotlinx.coroutines.z0;

public final class MainScope implements CoroutineScope, LifecycleObserver {

    /**
     * Created once per instance, so every context returned by getCoroutineContext contains this
     * same job.
     */
    private final t job = i2.b(null, 1, null);

    /**
     * Bound to ON_DESTROY, so this runs once when the owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void destroy() {
        t1.d(getCoroutineContext(), null, 1, null);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return job.plus(z0.c());
    }

}
