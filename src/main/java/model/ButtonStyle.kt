package model

/** An in-app message's button: its text and the hex colour of its background. */
class ButtonStyle(val viewState: ViewState, val backgroundColor: String?)
