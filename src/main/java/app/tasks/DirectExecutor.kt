/*
 * Runs each command at once on the calling thread, with no queue and no thread switch.
 */
package app.tasks

import java.util.concurrent.Executor

internal object DirectExecutor : Executor {

    override fun execute(command: Runnable) {
        command.run()
    }
}
