/*
 * Immutable description of a failed profiles operation: which component failed, with optional
 * reason and detail.
 */
package com.bratenor.engine.profiles.result

data class ProfilesFailureResponse(
                val component: ProfilesResultComponent,
                val failureReason : ProfilesFailureReason? = null,
                val failureReasonData : String? = null
                                  )
