// Stand-in for Google Cast's CastButtonFactory (com.google.android.gms:play-services-cast-framework), which no
// registry here serves. With no Cast devices to find, it hides the toolbar's Cast button and hands it back.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item != null) item.setVisible(false);
        return item;
    }
}
