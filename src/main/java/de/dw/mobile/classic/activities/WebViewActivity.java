/*
 * Hosts a WebViewFragment in content_frame and passes the starting intent's extras on as the
 * fragment's arguments. Companion.start launches it with the URL under commentsUrl and a
 * road-context flag, with no transition animation. Back and Up branch on flags: a home flag starts
 * HomeActivity, and the road-context flag restarts through SplashActivity. Otherwise open players,
 * the fragment back stack or the rebuilt parent task stack handle the press.
 */
package de.dw.mobile.classic.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.activities.HomeActivity;
import de.dw.mobile.classic.data.BasicDO;
import de.dw.mobile.shared.activities.SplashActivity;

import fragments.WebViewFragment;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import players.PlayerController;

public final class WebViewActivity extends BaseActivity {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private Map<String, PlayerController> activePlayers = new HashMap<>();
    private boolean isDeepLinkInRoadContext;
    private boolean openHomeOnBack;

    public static final class Companion {
        /**
         * The context is cast to Activity to disable the transition, so passing a non-activity
         * context throws ClassCastException.
         */
        public final void start(Context context, String url, boolean deepLinkInRoadContext) {

            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("commentsUrl", url);
            intent.putExtra("classicDeepLinkInRoadContext", deepLinkInRoadContext);
            context.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private final void navigateUpToParent() {
        // If the manifest declares no parent, nothing is started, but the transition is still
        // suppressed. This activity itself is not finished here.
        Intent parentIntent = NavUtils.getParentActivityIntent(this);
        if (parentIntent != null) {
            TaskStackBuilder.create(this).addNextIntentWithParentStack(parentIntent).startActivities();
        }
        overridePendingTransition(0, 0);
    }

    /**
     * Home or splash is started first. After home, open players still get the chance to consume
     * the back press; after splash, this activity simply finishes.
     */
    @Override
    public void onBackPressed() {
        if (this.openHomeOnBack) {
            startActivity(new Intent(this, HomeActivity.class));
        } else if (this.isDeepLinkInRoadContext) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        boolean handled = false;
        // The first player that reports it handled the press stops the loop. HashMap order is not
        // fixed, so the order among several players is not set.
        for (PlayerController player : this.activePlayers.values()) {
            handled = player.handleBackPressed();
            if (handled) {
                break;
            }
        }
        if (!handled) {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            // Default back would leave the app only when this is the task root with an empty
            // fragment back stack, and in that case the parent stack is rebuilt instead.
            if (!isTaskRoot() || backStackCount != 0) {
                super.onBackPressed();
            } else {
                navigateUpToParent();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_empty);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.isDeepLinkInRoadContext = getIntent().getBooleanExtra("classicDeepLinkInRoadContext", false);

        setupToolbar();
        // Passing the intent extras as arguments is how the commentsUrl value reaches the
        // fragment.
        Fragment fragment = Fragment.instantiate(this, WebViewFragment.class.getName(), getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Up only defers to onBackPressed in road context. A task root rebuilds the parent stack,
        // and any other case just finishes without asking players.
        if (menuItem.getItemId() == android.R.id.home) {
            if (this.openHomeOnBack) {
                startActivity(new Intent(this, HomeActivity.class));
                return true;
            } else if (this.isDeepLinkInRoadContext) {
                onBackPressed();
                return true;
            } else if (isTaskRoot()) {
                navigateUpToParent();
                return true;
            } else {
                finish();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Content selections reported to this activity have no effect.
     */
    @Override
    public void onContentSelected(BasicDO basicDO) {
    }
}
