/*
 * Builds combine operators for five, six and fifteen flows on top of the coroutines library's
 * internal combineInternal, which these file-level suppressions make callable. Each function packs
 * its inputs into an untyped array and returns a cold flow. On collection, combineInternal keeps
 * the latest value of each input in an array made by arrayFactory and hands that array to the
 * transform lambda, which casts each slot back by index and emits the user transform's result. As
 * with the library's combine, nothing is emitted until every input has produced a value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.blackbox

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Five-input combine: the transform runs again, with the latest value of each input, whenever any
 * of them emits.
 */
fun <T1, T2, T3, T4, T5, R> combine5(
    t1: Flow<T1>,
    t2: Flow<T2>,
    t3: Flow<T3>,
    t4: Flow<T4>,
    t5: Flow<T5>,
    transform: suspend (T1, T2, T3, T4, T5) -> R
): Flow<R> {

    // This unchecked cast is what lets combineInternal take inputs of different types; an input's
    // position in the array decides which it[n] slot its values arrive in.
    val flows = arrayOf(t1, t2, t3, t4, t5) as Array<Flow<Any?>>
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            // Each collect call starts its own combine run, so every collector subscribes to all
            // inputs afresh.
            collector.combineInternal(
                flows,
                arrayFactory = { arrayOfNulls(flows.size) },
                transform = {
                    emit(
                        transform(
                            it[0] as T1,
                            it[1] as T2,
                            it[2] as T3,
                            it[3] as T4,
                            it[4] as T5
                        )
                    )
                }
            )
        }
    }
}

/**
 * Same scheme as combine5, with a sixth slot that is read back as T6.
 */
fun <T1, T2, T3, T4, T5, T6, R> combine6(
    t1: Flow<T1>,
    t2: Flow<T2>,
    t3: Flow<T3>,
    t4: Flow<T4>,
    t5: Flow<T5>,
    t6: Flow<T6>,
    transform: suspend (T1, T2, T3, T4, T5, T6) -> R
): Flow<R> {

    // Here too, the array order must line up with the it[0]..it[5] casts in the transform below.
    val flows = arrayOf(t1, t2, t3, t4, t5, t6) as Array<Flow<Any?>>
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            collector.combineInternal(
                flows,
                arrayFactory = { arrayOfNulls(flows.size) },
                transform = {
                    emit(
                        transform(
                            it[0] as T1,
                            it[1] as T2,
                            it[2] as T3,
                            it[3] as T4,
                            it[4] as T5,
                            it[5] as T6
                        )
                    )
                }
            )
        }
    }
}

/**
 * The fifteen-flow form of combine5, for the route-card state in RouteResultViewModel.
 */
fun <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, R> combine15(
    t1: Flow<T1>,
    t2: Flow<T2>,
    t3: Flow<T3>,
    t4: Flow<T4>,
    t5: Flow<T5>,
    t6: Flow<T6>,
    t7: Flow<T7>,
    t8: Flow<T8>,
    t9: Flow<T9>,
    t10: Flow<T10>,
    t11: Flow<T11>,
    t12: Flow<T12>,
    t13: Flow<T13>,
    t14: Flow<T14>,
    t15: Flow<T15>,
    transform: suspend (T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15) -> R
): Flow<R> {

    // Index order here must match the it[0]..it[14] casts below.
    val flows = arrayOf(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15) as Array<Flow<Any?>>
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            // The array from arrayFactory is sized to flows.size, so its fifteen slots line up one
            // for one with the casts.
            collector.combineInternal(
                flows,
                arrayFactory = { arrayOfNulls(flows.size) },
                transform = {
                    emit(
                        transform(
                            it[0] as T1,
                            it[1] as T2,
                            it[2] as T3,
                            it[3] as T4,
                            it[4] as T5,
                            it[5] as T6,
                            it[6] as T7,
                            it[7] as T8,
                            it[8] as T9,
                            it[9] as T10,
                            it[10] as T11,
                            it[11] as T12,
                            it[12] as T13,
                            it[13] as T14,
                            it[14] as T15
                        )
                    )
                }
            )
        }
    }
}
