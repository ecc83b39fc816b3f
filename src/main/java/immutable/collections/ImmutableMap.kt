package immutable.collections

/**
 * 불변매핑.
 * 생성된 이후로 변경할 수 없습니다.
 */
interface ImmutableMap<K, out V> : Map<K, V> {
    /**
     * Immutable 한 Entry 의 집합
     */
    override val entries: ImmutableSet<Map.Entry<K, V>>

    /**
     * 변경할 수 없는 key의 집합
     */
    override val keys: ImmutableSet<K>

    /**
     * 컬렉션 변경할 수 없는 값
     */
    override val values: ImmutableCollection<V>
}
