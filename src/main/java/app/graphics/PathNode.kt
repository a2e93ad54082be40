package app.graphics

/**
 * One command of a vector path's data: its letter (M, l, c, z...) and its numbers.
 */
class PathNode(@JvmField var type: Char, @JvmField var params: FloatArray) {

    /** A deep copy: the numbers are copied, so changing one node leaves the other. */
    constructor(source: PathNode) : this(source.type, source.params.copyOf())
}
