package search.ui

/*
 *  SearchFilter의 Tooltip이 구현하는 slot
 * */
sealed interface SearchFilterSlot
