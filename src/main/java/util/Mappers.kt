package util

import android.app.Activity
import android.graphics.Typeface
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import app.listen.ListenerSource

/** Small helpers that the screens and the DI wiring share. */
object Mappers {

    /**
     * Injects an activity's members from the injector that the Application holds (see
     * BaseInjectableFragment for fragments). Throws when the Application holds none.
     */
    @JvmStatic
    fun inject(activity: Activity) {
        val application = activity.application as? ListenerSource
            ?: throw RuntimeException("${activity.application.javaClass.canonicalName} does not hold an injector")
        application.getListener().onEvent(activity)
    }

    /** Hides the typed password while keeping the field's normal font (not the monospace one). */
    @JvmStatic
    fun setupPasswordInput(field: EditText) {
        field.typeface = Typeface.DEFAULT
        field.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    @JvmStatic
    fun checkNonnegative(value: Int, name: String): Int {
        if (value < 0) throw IllegalArgumentException("$name cannot be negative but was: $value")
        return value
    }
}
