package de.dw.mobile.classic.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import coroutines.CoroutineDispatchers;
import coroutines.CoroutineScope;
import coroutines.CoroutineScopeKt;
import coroutines.Job;
import coroutines.SupervisorKt;

import context.CoroutineContext;

public final class MainScope implements CoroutineScope, LifecycleObserver {

    /**
     * A supervisor job, so one failing child coroutine does not cancel its siblings.
     */
    private final Job scope = SupervisorKt.SupervisorJob(null, 1, null);

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.plus(CoroutineDispatchers.getMain());
    }

    /**
     * Runs on ON_PAUSE. The shared job gets cancelled, so coroutines launched in this scope
     * afterwards are cancelled at once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void destroy() {
        CoroutineScopeKt.cancel(getCoroutineContext(), null, 1, null);
    }
}
