/*
 * A Kotlin zero-argument function that returns a new, empty MutableLiveData<PlaybackState>;
 * PlayerViewModel hands INSTANCE to LazyKt.lazy so that the live data is created on its first
 * access.
 */
package de.dw.mobile.shared.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import playback.PlaybackState;

final class PlayerStateFactory extends Lambda<MutableLiveData<PlaybackState>> implements Function0<MutableLiveData<PlaybackState>> {
    public static final PlayerStateFactory INSTANCE = new PlayerStateFactory();


    PlayerStateFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<PlaybackState> invoke() {
        return new MutableLiveData<>();
    }
}
