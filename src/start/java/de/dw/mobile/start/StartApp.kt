/*
 * Drives the app's start under Robolectric as one test. It picks the launcher intent or the
 * activity that resolves start.url, then runs that activity up to resume. It then keeps idling the
 * main looper and launches each activity the app starts, until none has started for a while. The
 * last one is made visible, its shown texts are printed and its window is drawn to a PNG. The
 * companion starts the servers before the class runs and stops them after.
 */
package de.dw.mobile.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import standin.StandIns
import java.io.File
import java.time.Duration

/**
 * The app's start command. It runs the app the way Android would, under Robolectric: the stand-in servers
 * first, then the manifest's Application, then the launcher activity (or, with -Dstart.url=URL, the
 * activity that takes that link), following each activity it starts until one stays. It prints the
 * screen it reaches and saves a screenshot to target/start/screen.png.
 *
 *     mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.url=URL]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val link = System.getProperty("start.url")
        // With start.url null or empty the launcher intent is used; checkNotNull fails the run
        // with a message instead of a null pointer.
        val intent = if (link.isNullOrEmpty()) {
            checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) { "the manifest has no launcher" }
        } else {
            // setPackage keeps resolution inside this app; the resolved activity becomes the
            // explicit component, since launch needs a class name.
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName).also {
                val target = checkNotNull(app.packageManager.resolveActivity(it, 0)) { "no activity takes $link" }
                it.setClassName(app.packageName, target.activityInfo.name)
            }
        }
        var activity = launch(intent)
        // quiet counts polls in a row with no new activity: 40 polls of 250 ms looper time each
        // end the loop after 10 s of stillness, and the 60-second wall-clock deadline caps the
        // whole wait.
        var quiet = 0
        val deadline = System.currentTimeMillis() + 60_000
        while (quiet < 40 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            // The real sleep lets work on other threads finish and post to the main looper before
            // the next poll.
            Thread.sleep(25)
            val next = shadowOf(app).nextStartedActivity
            // Only intents with a component are followed; any other started intent counts as a
            // quiet poll.
            if (next?.component != null) {
                // The previous controller is left as it is, neither paused nor destroyed.
                activity = launch(next)
                quiet = 0
            } else {
                quiet++
            }
        }
        // Only the screen it reaches is shown and drawn: the screens on the way run without a window.
        activity.visible()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        report(activity.get())
    }

    private fun launch(intent: Intent): ActivityController<out Activity> {
        println("Starting: ${intent.component?.className} ${intent.data ?: ""}")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // The lifecycle runs to postResume but not visible(), so no window is attached yet.
        return Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().postResume()
    }

    private fun report(activity: Activity) {
        println("Screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        val root = activity.window.decorView
        texts(root).forEach { println("  text: $it") }
        // coerceAtLeast(1) keeps createBitmap from throwing when the decor view was never laid out
        // and has zero size.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/screen.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    /**
     * Walks the tree depth-first in child order; hidden subtrees, blank texts and non-text leaves
     * add nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() {
            StandIns.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServers() {
            StandIns.stop()
        }
    }
}
