package app.uxt.proto

/**
 * Common base of the value kinds that one field can hold in turn (the lifeline renewal data
 * variants, the metric measures); it adds no members of its own.
 */
abstract class FormBindingBase
