/*
 * Maps an input to a launch Intent and a result code plus Intent back to an output, with an
 * optional immediate result.
 */
package app.contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): O
    open fun getSynchronousResult(
        context: Context,
        input: I
    ): Result<O>? = null

    class Result<O>(val value: O)
}
