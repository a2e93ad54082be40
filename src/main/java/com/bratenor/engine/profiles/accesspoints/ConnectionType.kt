package com.bratenor.engine.profiles.accesspoints

/**
 * The kind of network a fetched profile describes.
 */
enum class ConnectionType {
    OPEN_CONNECTION,
    PROTECTED_CONNECTION,
    PASSPOINT_CONNECTION
}
