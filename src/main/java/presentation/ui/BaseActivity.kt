package presentation.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.listen.Listener
import app.listen.ListenerSource
import util.Mappers

/**
 * Base Activity.
 */
open class BaseActivity : AppCompatActivity(), ListenerSource {

    final override fun getListener(): Listener = dispatchingAndroidInjector

    lateinit var dispatchingAndroidInjector: Listener

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, because fragments restored there may call getListener(),
        // which reads the lateinit field and would throw if it were still unset.
        Mappers.inject(this)
        super.onCreate(savedInstanceState)
    }

}
