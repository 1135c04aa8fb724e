/*
 * Hosts a single detail screen: an article, structure list, comments view or structure navigation.
 * onCreate chooses it from intent extras and places it in content_frame as a back-stack entry
 * tagged root_fragment. References opened from inside a fragment are stacked on top by hiding the
 * current fragment, or sent to an external viewer when they are not API URLs or are external
 * references. Back presses go first to BackPressHandler listeners and then pop the fragment stack.
 * When only the root entry remains the activity finishes, starting SplashActivity first if it was
 * opened from a deep link.
 */
package de.dw.mobile.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.idmedia.android.newsportal.R
import de.dw.mobile.data.BasicDO
import de.dw.mobile.data.reference.Reference
import de.dw.mobile.data.reference.ReferenceType
import de.dw.mobile.data.teaser.Teaser
import de.dw.mobile.fragments.article.ArticleFragment
import de.dw.mobile.fragments.structure.StructureNavigationFragment
import de.dw.mobile.listeners.BackPressHandler
import de.dw.mobile.listeners.ReferenceListener
import de.dw.mobile.listeners.TeaserListener
import de.dw.mobile.utils.Util

/**
 * Container for detail fragments like articles
 */
class DetailActivity : BaseActivity(), ReferenceListener, TeaserListener {

    /**
     * Read from the DEEPLINK extra only when an article or structure URL extra is present; it
     * decides whether leaving starts SplashActivity.
     */
    private var fromDeeplink: Boolean = false
    private var dsgvoMode = false
    private var contentFragment: Fragment? = null
    private var listeners: MutableMap<String, BackPressHandler> = HashMap()
    private val rootFragmentTag = "root_fragment"

    /**
     * Used when this activity is the task root: rebuilds the declared parent stack, starts it and
     * suppresses the transition animation.
     */
    private fun navigateUp() {
        val upIntent = NavUtils.getParentActivityIntent(this)
        upIntent?.let {
            TaskStackBuilder.create(this).addNextIntentWithParentStack(it).startActivities()
        }
        overridePendingTransition(0, 0)
    }

    /**
     * Only URLs matching the API pattern with a non-external type become in-app fragments.
     * Anything else, such as an API URL typed EXTERNALREF, goes to ACTION_VIEW, and a null
     * reference or empty URL does nothing. If content_frame holds no fragment, the new fragment is
     * not added.
     */
    override fun openReference(reference: Reference?) {
        if (reference != null && !TextUtils.isEmpty(reference.url)) {
            val url = reference.url
            val type = reference.type

            if (url.matches(Util.getApiUrlPattern().pattern().toRegex()) &&
                type != ReferenceType.EXTERNALREF
            ) {
                val fragment = Util.createFragment(this, type, url)

                // The current fragment is hidden rather than replaced, so it keeps its state and
                // shows again when the added entry is popped. commitAllowingStateLoss lets this
                // run even after state was saved.
                val rootFragment = supportFragmentManager.findFragmentById(R.id.content_frame)
                rootFragment?.let { root ->
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.hide(root)
                    transaction.add(R.id.content_frame, fragment)
                    transaction.addToBackStack(null)
                    transaction.commitAllowingStateLoss()
                }

            } else {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(reference.url)))
            }
        }
    }

    /**
     * Stops at the first listener that reports handling. The root screen is itself one back-stack
     * entry, so a count of one or less means only the initial screen is left. In that case the
     * activity closes instead of popping to an empty frame.
     */
    override fun onBackPressed() {
        var handled = false
        for (listener in listeners.values) {
            handled = listener.handleBackPress()
            if (handled) {
                break
            }
        }
        if (!handled) {
            if (supportFragmentManager.backStackEntryCount <= 1) {
                // A deep-link entry that closes hands over to SplashActivity.
                if (fromDeeplink) {
                    startActivity(Intent(this@DetailActivity, SplashActivity::class.java))
                }
                removeContentFragment()
                finish()
            } else {
                supportFragmentManager.popBackStackImmediate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)

        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        dsgvoMode = intent.getBooleanExtra("de.dw.mobile.EXTRAS.IS_DSGVO", false)

        initToolbar()

        // An explicit ARTICLE_REF_TYPE extra wins, otherwise STRUCTUREREF when a structure URL is
        // present, else ARTICLEREF. The fragment choice checks the comments extra first, so an
        // intent carrying both the comments and structure extras gets the comments fragment.
        if (intent.hasExtra("de.dw.mobile.EXTRAS.ARTICLE_URL") || intent.hasExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL")) {
            // fragment to create
            val type = if (intent.hasExtra("de.dw.mobile.EXTRAS.ARTICLE_REF_TYPE")) {
                intent.getSerializableExtra("de.dw.mobile.EXTRAS.ARTICLE_REF_TYPE") as ReferenceType
            } else if (intent.hasExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL")) {
                ReferenceType.STRUCTUREREF
            } else {
                ReferenceType.ARTICLEREF
            }

            contentFragment = when {
                intent.hasExtra("de.dw.mobile.EXTRAS.ARTICLE.COMMENTS") -> Util.createCommentsFragment(
                    this,
                    type,
                    intent.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL"),
                    true
                )
                intent.hasExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL") -> {
                    Util.createFragment(
                        this,
                        type,
                        intent.getStringExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL")
                    )
                }
                // Reached only with an article URL and neither the comments nor the structure
                // extra; the DSGVO flag selects ArticleFragment.newInstance instead of
                // Util.createFragment.
                intent.hasExtra("de.dw.mobile.EXTRAS.ARTICLE_URL") && dsgvoMode -> {
                    val articleUrl = intent.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL")
                    ArticleFragment.newInstance(this, type, articleUrl, false)
                }
                else -> Util.createFragment(
                    this,
                    type,
                    intent.getStringExtra("de.dw.mobile.EXTRAS.ARTICLE_URL")
                )
            }

            fromDeeplink = intent.getBooleanExtra("de.dw.mobile.EXTRAS.DEEPLINK", false)
        } else if (intent.hasExtra("de.dw.mobile.EXTRAS.STRUCTURE_NAVIGATION")) {
            contentFragment = Fragment.instantiate(
                this,
                StructureNavigationFragment::class.java.name,
                intent.extras
            )
        }

        // Queues a pop up to and including any earlier root_fragment entry, then adds the new root
        // under the same tag. This keeps the fresh root as the bottom entry that onBackPressed
        // counts.
        contentFragment?.let {
            supportFragmentManager.popBackStack(
                rootFragmentTag,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )

            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.content_frame, it)
            transaction.addToBackStack(rootFragmentTag)
            transaction.commit()
        }
    }

    override fun onBasicData(bdo: BasicDO?) {
        // do nothing
    }

    override fun onTeaser(teaser: Teaser) {
        // do nothing
    }

    override fun onTeasers(teasers: List<Teaser>, pos: Int, deepLink: Boolean) {
        // do nothing
    }

    /**
     * Up from a deep link starts SplashActivity. Otherwise a task root rebuilds its parent stack
     * and a non-root simply finishes. Any other item is reported as unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            if (fromDeeplink) {
                startActivity(Intent(applicationContext, SplashActivity::class.java))
            } else {
                if (isTaskRoot) {
                    navigateUp()
                } else {
                    finish()
                }
            }
            true
        } else {
            false
        }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current isFullscreenLandscape result before the superclass writes its own
        // state.
        outState.putBoolean("de.dw.mobile.STATE_FULLSCREEN_LANDSCAPE", isFullscreenLandscape())

        super.onSaveInstanceState(outState)
    }

    /**
     * Removes the fragment currently in content_frame, if any; onBackPressed calls it just before
     * finish when the last entry is left.
     */
    fun removeContentFragment() {
        val rootFragment = supportFragmentManager.findFragmentById(R.id.content_frame)

        rootFragment?.let { root ->
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(root)
            transaction.commit()
        }
    }
}
