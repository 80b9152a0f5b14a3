package loghandler

/**
 * Names of the reporter's own classes, registered by AppLogger for debuggable apps.
 */
object InternalClassNames {
    @JvmField
    var classNames: Array<String> = emptyArray()
}
