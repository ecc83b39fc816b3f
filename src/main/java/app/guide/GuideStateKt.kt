/*
 * Extension predicates that test a SearchStep against INPUT or SHOW_RESULT.
 */
package app.guide

fun SearchStep.isInput() = this == SearchStep.INPUT
fun SearchStep.isShowResult() = this == SearchStep.SHOW_RESULT
