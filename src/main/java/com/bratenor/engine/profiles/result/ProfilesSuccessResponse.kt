/*
 * Result of a successful profiles operation: the lists of connections that were removed and added.
 */
package com.bratenor.engine.profiles.result

import com.bratenor.engine.profiles.accesspoints.BaseConnection

data class ProfilesSuccessResponse (
                val profilesRemoved : List<BaseConnection>,
                val profilesAdded : List<BaseConnection>
                                   )
