package immutable.collections

/**
 * readonly 컬렉션
 * 수정 할 수 없는 컬렉션
 * 인터페이스는 kotlin 에서 지원하는 read-only 컬렉션과 동등한 인터페이스 이다.
 */
interface ImmutableCollection<out E> : Collection<E>
