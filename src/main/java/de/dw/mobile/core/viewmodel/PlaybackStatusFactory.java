/*
 * One shared INSTANCE whose c() returns a new, empty v of PlaybackStatus on every call;
 * PlayerViewModel passes INSTANCE to i_2.a.
 */
package de.dw.mobile.core.viewmodel;

import androidx.lifecycle.v;

import de.dw.mobile.playback.PlaybackStatus;

import j.a0.c.g_2;

final class PlaybackStatusFactory extends g_2<v<PlaybackStatus>> implements j.a0.b.a<v<PlaybackStatus>> {
    public static final PlaybackStatusFactory INSTANCE = new PlaybackStatusFactory();

    @Override
    public final v<PlaybackStatus> c() {
        return new v<>();
    }

    PlaybackStatusFactory() {
        super(0);
    }
}
