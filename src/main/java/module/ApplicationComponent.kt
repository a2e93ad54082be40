package module

import android.app.Application

/**
 * The module the component's providers are built with: it hands them the application.
 */
interface ApplicationComponent {
    val app: Application
}
