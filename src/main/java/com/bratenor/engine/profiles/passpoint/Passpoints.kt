/*
 * Holds a list of Passpoint access points as one value.
 */
package com.bratenor.engine.profiles.passpoint

import com.bratenor.engine.profiles.accesspoints.PasspointAP

data class Passpoints(
    val passpointAPS: List<PasspointAP>
    )
