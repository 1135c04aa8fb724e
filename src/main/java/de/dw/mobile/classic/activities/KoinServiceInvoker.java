package de.dw.mobile.classic.activities;

import android.content.ComponentCallbacks;

import core.Preferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Resolves the Preferences instance from the Koin root scope.
public final class KoinServiceInvoker extends Lambda implements Function0 {
    /**
     * Supplied by the caller. FullscreenExoPlayerActivity passes itself and null for the other
     * two.
     */
    final ComponentCallbacks componentCallbacks;
    final mg.a_2 qualifier;
    final Function0 parameters;

    public KoinServiceInvoker(ComponentCallbacks componentCallbacks, mg.a_2 qualifier, Function0 parameters) {
        super(0);
        this.componentCallbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.componentCallbacks;
        // A new lookup runs on every invoke. The activity wraps this in a lazy, so it runs once
        // per activity instance.
        return zf.a_2.a(componentCallbacks).d().e(Reflection.getOrCreateKotlinClass(Preferences.class), this.qualifier, this.parameters);
    }
}
