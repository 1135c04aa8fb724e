/*
 * Plays one PlayableMedia full screen in an ExoPlayerView. attachBaseContext applies the locale
 * from Preferences, which are resolved lazily through Koin. onCreate hides the system UI, reads
 * the media and deep-link flag from the intent extras, and sets up the player. It also makes the
 * back and minimise buttons close the activity. An OrientationListener is enabled in onCreate and
 * onResume and disabled in onPause and onDestroy, so orientation changes only reach
 * onOrientationChanged while the activity is in the foreground.
 */
package de.dw.mobile.classic.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.idmedia.android.newsportal.R;

import prefs.Preferences;

import databinding.ActivityFullscreenExoPlayerBinding;

import de.dw.mobile.classic.data.content.PlayableMedia;
import de.dw.mobile.views.ExoPlayerView;

import helpers.ActivityTracker;
import config.AppConfig;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import listeners.OrientationListener;

import logging.Logger;

public final class FullscreenExoPlayerActivity extends AppCompatActivity {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private ActivityFullscreenExoPlayerBinding binding;
    private boolean deepLink;
    private OrientationListener orientationListener;
    private PlayableMedia playableMedia;
    private ExoPlayerView playerView;
    /**
     * The Koin lookup runs on the first getPrefs call, which happens in attachBaseContext before
     * onCreate. Later calls reuse that same instance.
     */
    private final Lazy prefs = LazyKt.lazy(new KoinServiceInvoker(this, null, null));

    private static final void onBackButtonClick(FullscreenExoPlayerActivity fullscreenExoPlayerActivity, View view) {

        fullscreenExoPlayerActivity.finish();
    }

    /**
     * In fullscreen the minimise icon does the same as back: it finishes the activity and returns
     * to the caller.
     */
    private static final void onFullscreenButtonClick(FullscreenExoPlayerActivity fullscreenExoPlayerActivity, View view) {

        fullscreenExoPlayerActivity.finish();
    }

    private static final void onOrientationChanged(FullscreenExoPlayerActivity fullscreenExoPlayerActivity, Integer num) {

        Logger.instance.log("orientation " + num);
        boolean isLandscape = false;
        // Only a reported value of 2 counts as landscape. A null or any other value leaves
        // isLandscape false.
        if (num != null && num.intValue() == 2) {
            isLandscape = true;
        }
        if (isLandscape) {
            // On tablets the player fills the whole screen in landscape.
            if (fullscreenExoPlayerActivity.getResources().getBoolean(R.bool.is_tablet)) {
                fullscreenExoPlayerActivity.playerView.setPlayerSize(-1, -1);
            }
        } else if (num != null) {
            num.intValue();
        }
    }

    @Override
    protected void attachBaseContext(Context context) {

        // attachBaseContext runs before onCreate, so wrapping the context here makes every
        // resource this activity loads use the selected locale.
        AppConfig.Companion configCompanion = AppConfig.Companion;
        Locale locale = getPrefs().getSelectedLocale();
        super.attachBaseContext(configCompanion.applyLocale(context, locale));
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // Window features must be requested before setContentView is called further down, so this
        // call comes first.
        requestWindowFeature(1);
        getWindow().getDecorView().setSystemUiVisibility(5894);
        ActivityTracker.applyFullscreen(this);
        // Only phones get a requested orientation here. Tablets keep rotating, and
        // onOrientationChanged resizes their player.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(6);
        }
        ActivityFullscreenExoPlayerBinding inflated = ActivityFullscreenExoPlayerBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        RelativeLayout root = inflated.getRoot();
        super.setContentView(root);
        Logger.instance.log("onCreate");
        ExoPlayerView exoPlayerView = this.binding.exoPlayerView;
        this.playerView = exoPlayerView;
        Bundle extras = getIntent().getExtras();
        // Without extras the player is never set up and playableMedia stays null, but the buttons
        // and the orientation listener are still wired.
        if (extras != null) {
            this.playableMedia = (PlayableMedia) extras.getSerializable("de.dw.mobile.EXTRA_PLAYABLE_MEDIA");
            if (extras.containsKey("de.dw.mobile.MediaActivity.EXTRA_DEEPLINK")) {
                // The deep-link flag is only overwritten when the key is present. Otherwise it
                // keeps its default of false.
                this.deepLink = extras.getBoolean("de.dw.mobile.MediaActivity.EXTRA_DEEPLINK");
            }
            this.playerView.setupPlayer(this, this.playableMedia);
            this.playerView.setFullscreenMode(true);
        }
        // The player layout may lack either button, so both lookups are null-checked before
        // listeners are attached.
        View exoTopbarBackButton = this.playerView.getExoTopbarBackbutton();
        if (exoTopbarBackButton != null) {
            exoTopbarBackButton.setOnClickListener(view -> onBackButtonClick(this, view));
        }
        View mediaPlayerFullscreenIv = this.playerView.getMediaPlayerFullscreenIv();

        if (mediaPlayerFullscreenIv != null) {
            mediaPlayerFullscreenIv.setOnClickListener(view -> onFullscreenButtonClick(this, view));
        }
        // The same view is fetched again, and its icon is switched to the minimise drawable,
        // because in this activity tapping it leaves fullscreen.
        ImageView fullscreenIcon = this.playerView.getMediaPlayerFullscreenIv();
        if (fullscreenIcon != null) {
            fullscreenIcon.setImageResource(R.drawable.selector_minimize_media_player);
        }
        // A fresh listener is created on each onCreate and enabled at once. onResume enables it
        // again after any pause.
        this.orientationListener = new OrientationListener(this, orientation -> onOrientationChanged(this, orientation));
        this.orientationListener.enable();
    }

    @Override
    protected void onDestroy() {

        // This disables the listener a second time after onPause, which keeps the listener stopped
        // when the activity is destroyed.
        this.orientationListener.disable();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        this.orientationListener.disable();
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        this.orientationListener.enable();
    }

    private final Preferences getPrefs() {
        return (Preferences) this.prefs.getValue();
    }

    // Orientation handler that does nothing.
    private static final void ignoreOrientation(Integer num) {
    }

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
