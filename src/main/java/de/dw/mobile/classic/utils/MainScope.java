package de.dw.mobile.classic.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

public final class MainScope implements CoroutineScope, LifecycleObserver {

    /**
     * A supervisor job, so one failing child coroutine does not cancel its siblings.
     */
    private final CompletableJob scope = SupervisorKt.SupervisorJob(null);

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.plus(Dispatchers.getMain());
    }

    /**
     * Runs on ON_DESTROY, once. The shared job gets cancelled, so nothing runs in this scope after
     * its owner is gone.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void destroy() {
        JobKt.cancel(getCoroutineContext(), null);
    }
}
