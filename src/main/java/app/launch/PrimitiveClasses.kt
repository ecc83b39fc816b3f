/*
 * Decides whether a value of one Class can be assigned to another, allowing boxing, unboxing and
 * Java's widening primitive conversions. Two maps pair each primitive type with its wrapper in
 * both directions. isAssignable converts one side so that both sides are primitive or both are
 * reference types. It then checks a fixed widening table for primitives or uses isAssignableFrom
 * for references.
 */
package app.launch

private val booleanClass = java.lang.Boolean.TYPE
private val byteClass = java.lang.Byte.TYPE
private val charClass = Character.TYPE
private val shortClass = java.lang.Short.TYPE
private val intClass = Integer.TYPE
private val longClass = java.lang.Long.TYPE
private val doubleClass = java.lang.Double.TYPE
private val floatClass = java.lang.Float.TYPE
private val voidClass = Void.TYPE

/**
 * void maps to itself, so the inverted map also sends void back to void.
 */
private val primitiveToWrapper: Map<Class<*>, Class<*>> = mapOf(
    booleanClass to Boolean::class.javaObjectType,
    byteClass to Byte::class.javaObjectType,
    charClass to Char::class.javaObjectType,
    shortClass to Short::class.javaObjectType,
    intClass to Int::class.javaObjectType,
    longClass to Long::class.javaObjectType,
    doubleClass to Double::class.javaObjectType,
    floatClass to Float::class.javaObjectType,
    voidClass to voidClass
)

private val wrapperToPrimitive = primitiveToWrapper.invertMap()

/**
 * If two keys share a value, toMap keeps the later pair.
 */
fun <K, V> Map<K, V>.invertMap(): Map<V, K> = map { Pair(it.value, it.key) }.toMap()

fun Class<*>.isAssignable(toClass: Class<*>?): Boolean {
  if (toClass == null) {
    return false
  }
  // have to check for primitives - java.lang.Class has no instanceOf() method to do this
  // so we handle those cases by checking the converted types in either direction
  var fromClass: Class<*> = this
  // Example: int to Number boxes int to Integer, and Number.isAssignableFrom(Integer) returns
  // true.
  if (fromClass.isPrimitive && !toClass.isPrimitive) {
    fromClass = primitiveToWrapper[fromClass] ?: fromClass
  }
  // Example: Long to long unboxes to long. String has no entry and stays as it is, so it falls
  // through to isAssignableFrom and returns false.
  if (toClass.isPrimitive && !fromClass.isPrimitive) {
    fromClass = wrapperToPrimitive[fromClass] ?: fromClass
  }
  return if (fromClass.isPrimitive) {
    if (!toClass.isPrimitive) {
      false
    } else if (fromClass === intClass) {
      // Each row lists the widening targets for its source type. For example, int to long is true,
      // but long to int is false.
      listOf(intClass, longClass, floatClass, doubleClass).contains(toClass)
    } else if (fromClass === longClass) {
      listOf(longClass, floatClass, doubleClass).contains(toClass)
    } else if (fromClass === booleanClass) {
      listOf(booleanClass).contains(toClass)
    } else if (fromClass === doubleClass) {
      listOf(doubleClass).contains(toClass)
    } else if (fromClass === floatClass) {
      listOf(floatClass, doubleClass).contains(toClass)
    } else if (fromClass === charClass) {
      listOf(charClass, intClass, longClass, floatClass, doubleClass).contains(toClass)
    } else if (fromClass === shortClass) {
      listOf(shortClass, intClass, longClass, floatClass, doubleClass).contains(toClass)
    } else if (fromClass === byteClass) {
      listOf(byteClass, shortClass, intClass, longClass, floatClass, doubleClass).contains(toClass)
    } else {
      // void is the only primitive reaching this branch, so void to void returns false.
      false
    }
  } else toClass.isAssignableFrom(fromClass)
}
