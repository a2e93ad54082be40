package app.metadata2

import app.metadata.SemanticVersion

/**
 * Represents versions of the metadata.
 *
 * @param versionArray version array of this version
 */
class MetadataVersion(versionArray: IntArray, @JvmField val isStrict: Boolean) : SemanticVersion(*versionArray) {

    /**
     * Returns `true` if the metadata of this version can be read by a compiler which itself
     * supports metadata of version [metadataVersionFromLanguageVersion].
     *
     * @param metadataVersionFromLanguageVersion version of the current compiler
     * @return `true` if this version is compatible
     */
    fun isCompatibleWith(metadataVersionFromLanguageVersion: MetadataVersion): Boolean {
        // The limit is the higher of the given version and 1.8 (strict) or 1.9 (otherwise). A 1.9
        // version checked against 1.7 passes unless strict.
        var version: MetadataVersion  = metadataVersionFromLanguageVersion

        // version 2.0 is always accepted while the language version is 1.8
        if (major == 2 && minor == 0 && LANGUAGE_VERSION.major == 1 && LANGUAGE_VERSION.minor == 8) {
            return true
        }

        // unless strict, one minor version ahead of the language version is accepted;
        // the given version is used when it is higher
        val languageVersion = if (isStrict) LANGUAGE_VERSION else NEXT_VERSION
        // Only major and minor are compared; the patch number never affects the result.
        if (languageVersion.major > version.major ||
            (languageVersion.major >= version.major && languageVersion.minor > version.minor)) {
            version = languageVersion
        }

        // 1.0 and 0.x are never compatible
        if (major == 1 && minor == 0 || major == 0) {
            return false
        } else if (this.major > version.major ||
            (this.major >= version.major && this.minor > version.minor)) {
            return false
        }

        return true
    }


    companion object {

        /**
         * Metadata version corresponding to the current language version.
         */
        @JvmField
        val LANGUAGE_VERSION: MetadataVersion = MetadataVersion(intArrayOf(1, 8, 0), false)

        /**
         * Metadata version following [LANGUAGE_VERSION].
         */
        @JvmField
        val NEXT_VERSION: MetadataVersion = if (LANGUAGE_VERSION.minor == 9 && LANGUAGE_VERSION.major == 1)
            /**
             * Only a 1.9 language version rolls over to 2.0. With 1.8 the else branch gives 1.9.
             */
            MetadataVersion(intArrayOf(2, 0, 0), false)
        else MetadataVersion(intArrayOf(LANGUAGE_VERSION.major, LANGUAGE_VERSION.minor + 1, 0), false)

        /**
         * Metadata version without any version numbers.
         */
        /**
         * The version that this code reads: the one of the current language version.
         */
        @JvmField
        val CURRENT: MetadataVersion = LANGUAGE_VERSION

        @JvmField
        val INVALID_VERSION: MetadataVersion = MetadataVersion(intArrayOf(), false)
    }
}
