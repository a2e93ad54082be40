package com.bratenor.engine.profiles.accesspoints

/**
 * Subclasses never pass netId, so every instance starts at -1.
 */
abstract class BaseConnection(val connectionType: ConnectionType, val name: String,
    // Wifi network Id, assigned outside.
    var netId: Int = -1)
