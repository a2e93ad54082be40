package model

/** A text as an in-app message shows it: the text and its colour (a hex string such as "#000000"). */
class ViewState(val text: String?, val textColor: String?)
