package injection

/**
 * Injects the members of one object (the role that [app.adapter.TaggedAdapter] plays for the app's
 * activities, fragments and services).
 */
interface Injector {
    fun inject(instance: Any?)
}
