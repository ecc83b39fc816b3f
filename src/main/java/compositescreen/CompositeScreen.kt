package compositescreen

/**
 * Marks an activity as one of the composite screens (those built on CompositeBaseActivity).
 */
interface CompositeScreen
