/*
 * Serves as the zero-argument function behind a Kotlin Lazy. Each invoke looks up Preferences in
 * the Koin root scope of the given component and passes along the stored qualifier and parameters,
 * either of which may be null.
 */
package de.dw.mobile.classic.activities;

import android.content.ComponentCallbacks;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import prefs.Preferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Resolves the Preferences instance from the Koin root scope.
public final class KoinServiceInvoker extends Lambda implements Function0 {
    final ComponentCallbacks componentCallbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public KoinServiceInvoker(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        // Arity 0 matches Function0, because invoke takes no arguments.
        super(0);
        this.componentCallbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.componentCallbacks;
        // The requested type is fixed to Preferences, whatever component is passed in.
        return ComponentCallbackExtKt.getKoin(componentCallbacks).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(Preferences.class), this.qualifier, this.parameters);
    }
}
