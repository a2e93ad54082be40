package app.ui.base

/**
 * Base of every row that an ItemAdapter shows. Subclasses pass an id, which is not kept: items are
 * told apart by equality alone (see ItemDiffCallback).
 */
abstract class BaseItem(id: Int)
