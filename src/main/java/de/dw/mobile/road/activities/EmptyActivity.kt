/*
 * Shows an activity with a 1×1-pixel window and exposes the live instance through instance, which
 * is set in onCreate and reset to null in onDestroy.
 */
package de.dw.mobile.road.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import de.dw.mobile.road.R

class EmptyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        instance = this
        window.setLayout(1, 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null

    }

    companion object {
        var instance: EmptyActivity? = null
            private set

    }
}
