package app.common4

/**
 * 정렬가능
 */
interface Sortable : Comparable<Sortable>
