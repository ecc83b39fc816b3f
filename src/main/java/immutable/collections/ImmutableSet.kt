package immutable.collections

/**
 * 변경할 수 없는 집합을 나타내는 인터페이스
 * 생성된 이후로 변경할 수 없습니다.
 */
interface ImmutableSet<out E> : Set<E>, ImmutableCollection<E>
