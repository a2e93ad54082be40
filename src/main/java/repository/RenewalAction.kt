package repository

/**
 * A repository of the SDK's Room database: it hands out the DAO it reads and writes through.
 */
abstract class RenewalAction {
    abstract val dao: Any
}
