/*
 * Marks fields. It is kept at runtime, so reflection can detect it.
 */
package dlc.marker

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldMarker
