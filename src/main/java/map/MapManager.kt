package map

/**
 * The map holder that screens get from Koin (the place beehive screen asks for one).
 */
class MapManager
