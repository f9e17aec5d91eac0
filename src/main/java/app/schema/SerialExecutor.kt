/*
 * Runs tasks one at a time, in the order they are submitted, on the wrapped executor. Each task is
 * wrapped so that the next one is scheduled when it finishes or throws.
 */
package app.schema

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable?>()
    private var active: Runnable? = null
    private val lock = Any()

    fun scheduleNext() {
        synchronized(lock) {
            active = tasks.poll()
            active?.let { executor.execute(it) }
        }
    }

    override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.offer {
                try {
                    command.run()
                } finally {
                    scheduleNext()
                }
            }
            // A task starts here only when nothing is active. Otherwise the running task's finally
            // block dispatches the next one.
            if (active == null) {
                scheduleNext()
            }
        }
    }
}
