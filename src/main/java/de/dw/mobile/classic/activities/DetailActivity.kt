/*
 * Shows one article, structure page or structure navigation screen, chosen in onCreate from the
 * launching intent's extras and placed in the content frame as the root back-stack entry.
 * References opened from that content either leave the app through an ACTION_VIEW intent or are
 * stacked on top as new fragments, each adding a back-stack entry. Back and Up unwind that stack,
 * and once only the root entry is left they close the activity. The deeplink flag is read while
 * the reference fragment is built; when it is set, both exits open SplashActivity.
 */
package de.dw.mobile.classic.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import article.ArticleFragment
import com.idmedia.android.newsportal.R
import common.ReferenceFragmentFactory
import de.dw.mobile.classic.data.BasicDO
import de.dw.mobile.classic.data.reference.Reference
import de.dw.mobile.classic.data.reference.ReferenceType
import de.dw.mobile.classic.data.teaser.Teaser
import de.dw.mobile.shared.activities.SplashActivity
import listeners.ContentCallbacks
import listeners.NavigationHost
import listeners.SettingsFragmentListener
import navigation.StructureNavigationFragment
import utils.getApiUrlPattern

/**
 * Used to display article and structure details
 */
class DetailActivity : BaseActivity(), NavigationHost, ContentCallbacks {
    /**
     * Set only in getReferenceFragment, so it stays false when the screen shows structure
     * navigation.
     */
    private var isDeeplink = false
    private var isDsgvo = false
    private var contentFragment: Fragment? = null
    /**
     * Keyed handlers that get the first chance at a back press in onBackPressed.
     */
    private var backPressHandlers: MutableMap<String, SettingsFragmentListener> = HashMap()
    /**
     * Names the first back-stack entry so onCreate can pop everything up to and including it.
     */
    private val rootFragmentTag = "root_fragment"

    /**
     * Starts the parent activity together with its task stack.
     */
    private fun navigateUpToParent() {
        // May be null when no parent is declared; then no activity is started and only the
        // transition is suppressed.
        val upIntent = NavUtils.getParentActivityIntent(this)
        upIntent?.let {
            TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(upIntent)
                .startActivities()
        }
        // Zero for both animations turns off the transition.
        overridePendingTransition(0, 0)
    }

    /**
     * Removes the fragment currently shown in the content frame.
     */
    fun popContentFragment() {
        supportFragmentManager.findFragmentById(R.id.content_frame)
            ?.let {
                supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
            }
    }

    override fun onBackPressed() {

        // any stops at the first handler returning true, so later handlers are not asked.
        val isHandled = backPressHandlers.any {
            it.value.handleBackPressed()
        }

        if (!isHandled) {
            when {
                // One entry or fewer means only the root fragment added in onCreate is left, so
                // the activity closes instead of popping.
                supportFragmentManager.backStackEntryCount <= 1 -> {
                    // A deeplinked screen that closes hands over to the splash screen.
                    if (isDeeplink) {
                        startActivity(Intent(this, SplashActivity::class.java))
                    }
                    popContentFragment()
                    finish()
                }
                else -> {
                    // popBackStack is asynchronous; the removal in popContentFragment acts on
                    // whatever fragment the content frame holds at that moment.
                    supportFragmentManager.popBackStack()
                    popContentFragment()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        getToolbarHelper().setTitleEnabled(false)
        isDsgvo = intent.getBooleanExtra("de.dw.mobile.EXTRAS.IS_DSGVO", false)

        initViews()

        // URL extras win over STRUCTURE_NAVIGATION, so an intent carrying both shows the reference
        // fragment; with none of these extras nothing is added.
        contentFragment = when {
            intent.hasExtra("de.dw.mobile.EXTRAS.ARTICLE_URL") || intent.hasExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL") -> getReferenceFragment()
            intent.hasExtra("de.dw.mobile.EXTRAS.STRUCTURE_NAVIGATION") -> {
                val fragClass = StructureNavigationFragment::class.java
                Fragment.instantiate(this, fragClass.name, intent.extras)
            }
            else -> null
        }

        contentFragment?.let {
            // Clears any earlier root entry, for example one restored after recreation, so exactly
            // one root entry sits under the new fragment.
            supportFragmentManager.popBackStack(rootFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_frame, it)
                .addToBackStack(rootFragmentTag)
                .commit()
        }
    }

    /**
     * Only the home button is handled; every other item returns false without calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Deeplinked screens start the splash screen without finishing this activity.
            if (isDeeplink) {
                val intent = Intent(applicationContext, SplashActivity::class.java)
                startActivity(intent)
                return true
            }

            if (isTaskRoot) {
                navigateUpToParent()
            } else {
                finish()
            }
            return true
        } else {
            return false
        }
    }

    private fun getReferenceFragment(): Fragment? {
        // An explicit type extra wins; otherwise a structure URL gives STRUCTUREREF and anything
        // else ARTICLEREF.
        val type: ReferenceType = when {
            intent.hasExtra("de.dw.mobile.EXTRAS.ARTICLE_REF_TYPE") ->
                intent.getSerializableExtra("de.dw.mobile.EXTRAS.ARTICLE_REF_TYPE") as ReferenceType
            intent.hasExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL") -> ReferenceType.STRUCTUREREF
            else -> ReferenceType.ARTICLEREF
        }
        // Branch order matters: with both the comments extra and STRUCTURE_URL present, the
        // comments branch runs with the article URL. An intent carrying only STRUCTURE_URL gets
        // type STRUCTUREREF and the second branch.
        return when {
            intent.hasExtra("de.dw.mobile.EXTRAS.ARTICLE.COMMENTS") ->
                ReferenceFragmentFactory.createFragmentWithComments(
                    this,
                    type,
                    intent.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL"),
                    true
                )
            intent.hasExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL") ->
                ReferenceFragmentFactory.createFragment(
                    this,
                    type,
                    intent.getStringExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL")
                )
            // In DSGVO mode the article fragment is built directly; a null URL makes the result
            // null, so onCreate adds no fragment.
            intent.hasExtra("de.dw.mobile.EXTRAS.ARTICLE_URL") && isDsgvo -> {
                val articleUrl = intent.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL")
                articleUrl?.let { ArticleFragment.create(this, type, it, false) }
            }
            else ->
                ReferenceFragmentFactory.createFragment(
                    this,
                    type,
                    intent.getStringExtra(
                        "de.dw.mobile.EXTRAS.ARTICLE_URL"
                    )
                )
        }.also {
            // Runs after any branch, including a null result.
            isDeeplink = intent.getBooleanExtra("de.dw.mobile.EXTRAS.DEEPLINK", false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the flag is part of the saved state.
        outState.putBoolean("de.dw.mobile.STATE_FULLSCREEN_LANDSCAPE", isFullscreenLandscape())
        super.onSaveInstanceState(outState)
    }

    override fun openReference(reference: Reference?) {
        reference?.let {
            // isEmpty also accepts null, so a null or empty URL makes the call do nothing.
            if (!TextUtils.isEmpty(it.url)) {
                val url = it.url
                val referenceType = it.type
                val pattern = getApiUrlPattern().pattern()
                // matches needs the whole URL to fit the API pattern, not just a part of it.
                val isInnerDeeplink = Regex(pattern).matches(url)

                // External references always open in another app, even when their URL fits the API
                // pattern.
                if (!isInnerDeeplink || referenceType == ReferenceType.EXTERNALREF) {
                    val uri = Uri.parse(it.url)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } else {
                    val fragment = ReferenceFragmentFactory.createFragment(
                        this,
                        referenceType,
                        url
                    )

                    // If the content frame is empty, the new fragment is not added at all.
                    supportFragmentManager.findFragmentById(R.id.content_frame)?.let {
                        // Hiding instead of replacing keeps the previous fragment's state for back
                        // navigation; commitAllowingStateLoss lets this run even after
                        // onSaveInstanceState.
                        supportFragmentManager.beginTransaction()
                            .hide(it)
                            .add(R.id.content_frame, fragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * These content callbacks are left empty; only openReference acts here.
     */
    override fun onTeasersLoaded(teasers: List<Teaser>, mainPageId: Int, isMainPage: Boolean) {
        // do nothing here
    }

    override fun onTeaserClicked(teaser: Teaser) {
        // do nothing here
    }

    override fun onBasicDataLoaded(bdo: BasicDO?) {
        // do nothing here
    }

    companion object
}
