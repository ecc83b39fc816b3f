/*
 * Extension helpers on sets of RouteAvoidType keep RouteAvoidNone consistent with the main-avoid
 * members. Each minus overload removes entries and re-adds RouteAvoidNone once no main-avoid
 * member is left. Each plus overload drops RouteAvoidNone only when a main-avoid member is added.
 * merge and toAvoidSet convert between a set and a single Int. Every operator returns a new
 * mutable set and leaves the receiver unchanged.
 */
package app.guide.model

/**
 * 过滤[RouteAvoidType]中属于[RouteAvoidType.mainAvoidSet]子集的成员
 */
fun Set<RouteAvoidType>.filterMainAvoid() = filter { it in RouteAvoidType.mainAvoidSet }.toSet()

/**
 * 过滤[RouteAvoidType]中属于[RouteAvoidType.subAvoidSet]子集的成员
 */
fun Set<RouteAvoidType>.filterSubAvoid() = filter { it in RouteAvoidType.subAvoidSet }.toSet()

/**
 * 合并[RouteAvoidType.value]成单个[Int]
 */
fun Set<RouteAvoidType>.merge() = fold(0) { acc, routeAvoidType ->
    acc or routeAvoidType.value
}

/**
 * 移除 [element]，并判断是否应该包含[RouteAvoidType.RouteAvoidNone]
 */
operator fun Set<RouteAvoidType>.minus(element: RouteAvoidType) = filter { it != element }
    .toMutableSet()
    .apply {
        // The check runs on the filtered copy, so removing the only main-avoid member yields
        // RouteAvoidNone plus any sub-avoid members that were left.
        if (filterMainAvoid().isEmpty()) add(RouteAvoidType.RouteAvoidNone)
    }

/**
 * 将 [element] 加入["src"][this]，并处理特殊情况
 */
operator fun Set<RouteAvoidType>.plus(element: RouteAvoidType) = (if (element in RouteAvoidType.mainAvoidSet && contains(RouteAvoidType.RouteAvoidNone)) {
    //特殊情况
    filter {
        // This branch runs only for a main-avoid element added while RouteAvoidNone is present;
        // adding a non-main element keeps RouteAvoidNone.
        it != RouteAvoidType.RouteAvoidNone
    }
} else {
    // The receiver is copied by toMutableSet, so adding to the result never changes the caller's
    // set.
    this
}).toMutableSet()
    .apply {
        // Adding an element that is already present leaves the set unchanged.
        add(element)
    }

/**
 * int 类型转 [RouteAvoidType]
 * 各类型次序为从大到小
 */
fun Int.toAvoidSet() = mutableSetOf<RouteAvoidType>().apply {
    // The four exact single values skip decomposition; any other Int, such as a combination of
    // values, falls to the else branch.
    when (this@toAvoidSet) {
        RouteAvoidType.RouteAvoidNone.value -> {
            //无须分解
            add(RouteAvoidType.RouteAvoidNone)
        }

        RouteAvoidType.RouteAvoidFare.value -> {
            //无须分解
            add(RouteAvoidType.RouteAvoidFare)
        }

        RouteAvoidType.RouteAvoidSZone.value -> {
            //无须分解
            add(RouteAvoidType.RouteAvoidSZone)
        }

        RouteAvoidType.RouteAvoidMotorWay.value -> {
            add(RouteAvoidType.RouteAvoidMotorWay)
        }

        else -> {
            // Enum sorting follows declaration order, so later-declared entries are tested first;
            // the loop stops at RouteAvoidNone, so entries declared before it are never tested.
            RouteAvoidType.values().sortedDescending().run {
                for (item in this) {
                    if (item == RouteAvoidType.RouteAvoidNone) {
                        // RouteAvoidNone is added only if no main-avoid entry was collected before
                        // the loop reached it.
                        if (!(this@apply.isNotEmpty() && this@apply.any { it in RouteAvoidType.mainAvoidSet })) {
                            add(RouteAvoidType.RouteAvoidNone)
                        }
                        break
                    }
                    // Each entry whose contains check on the input Int returns true is collected.
                    if (item.contains(this@toAvoidSet)) {
                        add(item)
                    }
                }
            }
        }
    }
}

/**
 * 移除["src"][this]中包含在 [elements] 里的元素，并判断是否应该包含[RouteAvoidType.RouteAvoidNone]
 */
operator fun Set<RouteAvoidType>.minus(elements: Array<out RouteAvoidType>) = filter { item ->
    item !in elements
}.toMutableSet().apply {
    // This applies the same rule as the single-element minus: with no main-avoid member left,
    // RouteAvoidNone is re-added.
    if (filterMainAvoid().isEmpty()) add(RouteAvoidType.RouteAvoidNone)
}

/**
 * 将 [elements] 加入["src"][this]，并处理特殊情况
 */
operator fun Set<RouteAvoidType>.plus(elements: Array<out RouteAvoidType>) = (if (elements.toSet().filterMainAvoid().isNotEmpty() && contains(RouteAvoidType.RouteAvoidNone)) {
    //特殊情况
    filter {
        // RouteAvoidNone is dropped only if at least one of the elements is a main-avoid member.
        it != RouteAvoidType.RouteAvoidNone
    }
} else {
    this
}).toMutableSet()
    .apply {
        // All elements are added after the filtering, so every element ends up in the result.
        addAll(elements)
    }

/**
 * 移除["src"][this]中包含在 [elements] 里的元素，并判断是否应该包含[RouteAvoidType.RouteAvoidNone]
 */
operator fun Set<RouteAvoidType>.minus(elements: Iterable<RouteAvoidType>) = filter { item ->
    item !in elements
}.toMutableSet().apply {
    // The Iterable is searched once for each receiver item, then the same RouteAvoidNone rule
    // applies.
    if (filterMainAvoid().isEmpty()) add(RouteAvoidType.RouteAvoidNone)
}

/**
 * 将 [elements] 加入["src"][this]，并处理特殊情况
 */
operator fun Set<RouteAvoidType>.plus(elements: Iterable<RouteAvoidType>) = (if (elements.toSet().filterMainAvoid().isNotEmpty() && contains(RouteAvoidType.RouteAvoidNone)) {
    //特殊情况
    filter {
        // As with the array overload, RouteAvoidNone goes only when the added elements include a
        // main-avoid member.
        it != RouteAvoidType.RouteAvoidNone
    }
} else {
    this
}).toMutableSet()
    .apply {
        // Elements are added after RouteAvoidNone is removed, so none of them is filtered out.
        addAll(elements)
    }
