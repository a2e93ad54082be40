package app.menu

/**
 * The menu state that a server response handler's getMenuState returns. No caller reads a member,
 * so it holds none.
 */
class MenuState
