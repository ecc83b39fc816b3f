package app.drive.highway

class ItemKeyLambda(private val items: List<*>) : (Int) -> Any? {
  // Looks the item up, but every item gets the same null content type.
  override fun invoke(index: Int): Any? {
    // Still throws for an index outside the list.
    items[index]
    return null
  }
}
