package datamodule

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Room
import welbefen.database.Database

/**
 * The SDK's data module: the one Room database of the process (file [DataModule.NAME]), opened on
 * first use with the context handed to [DataModuleProvider.setContext]. Its callers read and write
 * from any thread, Volley's response listeners on the main thread among them.
 */
class DataModule(context: Context) {
    val databaseInstance: Database =
        Room.databaseBuilder(context.applicationContext, Database::class.java, NAME)
            .allowMainThreadQueries()
            .build()

    companion object {
        const val NAME = "wefi_sdk.db"
    }
}

@SuppressLint("StaticFieldLeak")
object DataModuleProvider {
    private var context: Context? = null
    private var instance: DataModule? = null

    /** Keeps the application context; the database opens on the first getDataModuleInstance. */
    @JvmStatic
    @Synchronized
    fun setContext(ctx: Context) {
        context = ctx.applicationContext
    }

    @JvmStatic
    @Synchronized
    fun getDataModuleInstance(): DataModule {
        return instance ?: DataModule(
            context ?: throw IllegalStateException("DataModuleProvider.setContext was not called")
        ).also { instance = it }
    }
}

fun getDataModuleInstance(): DataModule = DataModuleProvider.getDataModuleInstance()
