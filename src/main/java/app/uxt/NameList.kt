package app.uxt

/** A list of app names handed to a UXT file (installed apps, other apps); null entries are written as "". */
class NameList(val names: List<String?>)
