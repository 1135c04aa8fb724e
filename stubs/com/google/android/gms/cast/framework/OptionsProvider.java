// Stand-in for Google Cast's OptionsProvider (cast-framework is not served): the interface an app's Cast
// options class implements.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
