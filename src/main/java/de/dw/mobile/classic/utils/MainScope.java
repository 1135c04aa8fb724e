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
     * Runs on ON_PAUSE. The shared job gets cancelled, so coroutines launched in this scope
     * afterwards are cancelled at once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void destroy() {
        JobKt.cancel(getCoroutineContext(), null);
    }
}
