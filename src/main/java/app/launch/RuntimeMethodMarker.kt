package app.launch

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Runtime retention keeps the marker visible to reflection while the app runs.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.PROPERTY_GETTER) // 메서드에 사용할 수 있도록 타겟 설정
annotation class RuntimeMethodMarker
