/*
 * Hosts a WebViewFragment, built from the launching intent's extras, in an empty layout, and
 * manages back and up navigation around it. A back press goes first to the registered
 * BackPressHandler objects and stops at the first that reports it handled the press. If none does,
 * the activity navigates up to its declared parent when it is the task root and
 * backStackEntryCount is 0; otherwise it uses the default back behaviour. Companion.launch starts
 * it from an Activity, with the URL under "commentsUrl" and no transition animation.
 */
package de.dw.mobile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.data.BasicDO;
import de.dw.mobile.fragments.WebViewFragment;
import de.dw.mobile.listeners.BackPressHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This is an activity for displaying web urls. It creates a {@link WebViewFragment}.
 *
 * <p>Any registered {@link BackPressHandler} is asked first before
 * this activity continues with back navigation.
 */
public final class WebViewActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);
    private HashMap viewCache;

    /**
     * Handlers are keyed by string and asked in the map's iteration order; a HashMap does not fix
     * that order, so with several handlers which one is asked first is not defined.
     */
    private Map<String, BackPressHandler> backPressHandlers = new HashMap();
    private boolean openHomeOnBack;

    /**
     * Empty override; data delivered here changes nothing on this screen.
     */
    @Override
    public void onDataReceived(BasicDO basicDO) {
    }

    @Override
    public void onBackPressed() {
        // Starting HomeActivity does not end this method: the handler chain and the default back
        // handling still run after it.
        if (openHomeOnBack) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        boolean handled = false;

        Map backPressHandlers = this.backPressHandlers;
        if (backPressHandlers != null) {
            Iterator it = backPressHandlers.values().iterator();
            // The loop ends at the first handler that returns true; an empty map leaves handled
            // false and falls through to default navigation.
            do {
                if (!it.hasNext()) {
                    break;
                }
                handled = ((BackPressHandler) it.next()).handleBackPress();
            } while (!handled);
        }
        if (!handled) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.d(supportFragmentManager, "supportFragmentManager");

            int backStackEntryCount = supportFragmentManager.c0();
            // Example: opened as the only activity in its task with a count of 0, back goes to
            // navigateUp, so the parent screen is shown instead of the task simply ending.
            if (isTaskRoot() && backStackEntryCount == 0) {
                navigateUp();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        e0().L(false);
        X();
        String name = WebViewFragment.class.getName();
        Intent intent = getIntent();

        Intrinsics.d(intent, "intent");
        // The whole extras bundle, including the URL placed by Companion.launch, becomes the
        // fragment's arguments.
        Fragment fragment = Fragment.instantiate(this, name, intent.getExtras());
        Intrinsics.d(fragment, "instantiate(this, WebVie\u2026java.name, intent.extras)");
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.d(fragTransaction, "supportFragmentManager.beginTransaction()");
        fragTransaction.p(R.id.content_frame, fragment);
        fragTransaction.h();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.e(item, "item");
        // Only this one item id is handled; any other item returns false and is left to the
        // default handling.
        if (item.getItemId() == 16908332) {
            // Unlike onBackPressed, the up action stops after starting HomeActivity and neither
            // finishes nor navigates.
            if (openHomeOnBack) {
                startActivity(new Intent(this, HomeActivity.class));
                return true;
            }
            // When other activities sit below this one in the task, finishing returns to them; at
            // the task root, navigateUp brings up the parent instead.
            if (isTaskRoot()) {
                navigateUp();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the parent activity declared for this activity. If none is declared,
     * getParentActivityIntent returns null and nothing is started, but the transition override
     * still runs.
     */
    private void navigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null) {
            TaskStackBuilder supportFactory = TaskStackBuilder.create(this);
            supportFactory.e(upIntent);
            supportFactory.k();
        }
        // Passing 0 for both animations turns off the transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Returns the cached view or looks it up and stores it; a stored null reads back as a miss, so
     * that id is looked up again next time.
     */
    @Override
    public View findCachedViewById(int resId) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View) viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            viewCache.put(Integer.valueOf(resId), this.findViewById(resId));
            return (View) viewCache.get(Integer.valueOf(resId));
        }
        return view;
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * The context is cast to Activity, so a non-Activity context throws ClassCastException.
         * Calling overridePendingTransition(0, 0) right after startActivity turns off the opening
         * animation.
         */
        public final void launch(Context context, String str) {
            Intrinsics.e(context, "context");
            Intrinsics.e(str, "url");
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("commentsUrl", str);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
