package crashlytics

/**
 * The crash reporter's sending of its reports at a crash; controller is the crash reporter's
 * controller, whose reports are sent.
 */
class ReportTask(@JvmField val controller: Any)
