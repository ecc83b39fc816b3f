package app.gps

/**
 * Work types of the listener-list actor (app.download2.arrayListActor): fetch a copy, add, remove.
 */
internal object ListenerCommand {
    const val SEND_FETCH = 0
    const val SEND_NOTIFY = 1
    const val SEND_UPDATE = 3
}
