/*
 * An Int? observer whose onChanged ignores every value it gets.
 */
package de.dw.mobile.activities

import androidx.lifecycle.Observer

internal object NoOpIntegerObserver : Observer<Int?> {
    override fun onChanged(value: Int?) {
        // NoOp
    }
}
