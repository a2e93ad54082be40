package spotprefs

/**
 * The store of the user's spot preferences (allowed and denied hot spots), a list in the SDK's
 * config.
 */
interface SpotPreferenceStore
