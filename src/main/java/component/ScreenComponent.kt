package component

// Marks an activity as one screen of a vertical; it has no members of its own.
interface ScreenComponent
