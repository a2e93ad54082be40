/*
 * Shortens file names: a name containing 2023 has its affixes stripped and by default is cut to
 * its first 16 characters, while other names keep characters 14 to 29.
 */
package com.bratenor.util.infra

import strings.stripAffixes

object Utils {
    fun shortenedFileName(filename: String?, removePrefixAndSuffix: Boolean = true): String {
        return try {
            filename?.let {
                if (it.contains("2023") && removePrefixAndSuffix)
                    it.stripAffixes().slice(0..15)
                else
                    if (it.contains("2023"))
                        it.stripAffixes()
                    else
                        it.slice(14..29)
            } ?: ""
        } catch (ex: Exception) {
            // A name too short to slice throws, and the original name is returned.
            filename!!
        }
    }
}
