package com.bratenor.engine.util

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import java.util.concurrent.Executor

/**
 * Gives access to the WorkManager instance, initializing it from this context on first use.
 */
class WorkManagerHolder(val context: Context) {

    /**
     * Any failure here is swallowed, and workManager then still calls WorkManagerImpl.getInstance.
     */
    private fun init()
    {
        try {
            val context = context
            val builder = Configuration.Builder()
            // both run each task directly and swallow its failures
            builder.setExecutor(Executor { runnable ->
                try { runnable.run() } catch (_: Throwable) {}
            })
            builder.setTaskExecutor(Executor { runnable ->
                try { runnable.run() } catch (_: Throwable) {}
            })
            val configuration = builder.build()
            WorkManagerImpl.initialize(context, configuration)
        } catch (_: Throwable) {}
    }

    val workManager: WorkManager get()
    {
        // initializes WorkManager first when no instance exists yet; getInstance() reads the
        // delegated and the default instance under WorkManager's lock and is null when both are.
        val instance = WorkManagerImpl.getInstance()
        if (instance == null)
            init()

        return WorkManagerImpl.getInstance(context)
    }
}
