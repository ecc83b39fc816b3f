package app.core2

import composition.observer.CompositionObserver

/**
 * 주요 구성 요소:
- `observer: CompositionObserver?`: 관찰자 객체
- `root: Boolean`: 루트 노드 여부 표시 플래그
- 기본 생성자로 두 프로퍼티 모두 기본값 제공
 */
class ObserverNode(var observer: CompositionObserver? = null, var root: Boolean = false)
