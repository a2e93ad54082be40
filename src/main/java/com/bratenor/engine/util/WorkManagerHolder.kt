package com.bratenor.engine.util

import android.content.Context
import app.core.TaggedHolder2
import androidx.work.B_2
import androidx.work.a
import androidx.work.impl.o_2
import java.util.concurrent.Executor

/**
 * Gives access to the WorkManager instance, initializing it from this context on first use.
 */
class WorkManagerHolder(val context: Context) {

    /**
     * Any failure here is swallowed, and workManager then still calls o_2.d.
     */
    private fun init()
    {
        try {
            val context = context
            val builder = TaggedHolder2( 11, false)
            // both run each task directly and swallow its failures
            builder.tag = Executor { runnable ->
                try { runnable.run() } catch (_: Throwable) {}
            }
            builder.value = Executor { runnable ->
                try { runnable.run() } catch (_: Throwable) {}
            }
            val configuration = a(builder)
            o_2.e(context, configuration)
        } catch (_: Throwable) {}
    }

    val workManager: B_2 get()
    {
        // initializes WorkManager first when no instance exists yet
        val instance = synchronized(o_2.m)
        {
            // Both fields are read under the lock o_2.m, and the instance counts as absent only
            // when both are null.
            o_2.k ?: o_2.l
        }
        if (instance == null)
            init()

        return o_2.d(context)
    }
}
