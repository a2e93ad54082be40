/*
 * Open class with no members or state; subclasses may extend it.
 */
package wefi.cl

open class EmptyBaseSession()
