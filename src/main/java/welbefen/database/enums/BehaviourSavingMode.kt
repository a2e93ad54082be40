package welbefen.database.enums

/**
 * Whether behaviour data is saved; a settings row without a mode holds DONT_SAVE.
 */
enum class BehaviourSavingMode {
    DONT_SAVE,
    SAVE
}
