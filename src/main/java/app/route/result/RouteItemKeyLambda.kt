package app.route.result

import app.route.map.RouteResultCardListUIModel

// content type of each row: reads the row, but every row shares the same (null) type
class RouteItemKeyLambda(private val list: List<List<RouteResultCardListUIModel.CardItem>>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // An index outside the rows list throws IndexOutOfBoundsException.
        list[index]
        return null
    }
}
