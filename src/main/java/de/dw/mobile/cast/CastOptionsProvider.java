/*
 * Supplies the Cast framework's settings: getCastOptions builds options that set only the receiver
 * application id. getAdditionalSessionProviders returns null, so no extra session providers are
 * supplied.
 */
package de.dw.mobile.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public final class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {

        // A new CastOptions is built on every call, and every setting other than the receiver id
        // keeps the builder's default.
        CastOptions castOptions = new CastOptions.Builder()
                .setReceiverApplicationId("CAST_RECEIVER_APP_ID")
                .build();

        return castOptions;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
