package app.numeric

/** The base of the number parsers (in no file; `NumberParser` extends it and calls none of its members). */
abstract class ParserBase
