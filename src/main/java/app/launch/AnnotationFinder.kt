/*
 * Looks up an annotation on a reflected element. For a method without it, the search tries the
 * public method with the same name and parameters in the superclass, then in each directly
 * implemented interface, climbing recursively. findInheritedAnnotation and findMethodAnnotation
 * call each other until an annotation is found or every branch ends.
 */
package app.launch

import java.lang.reflect.AnnotatedElement
import java.lang.reflect.Method

object AnnotationFinder {
  private fun <A : Annotation> findMethodAnnotation(
      annotationClass: Class<A>,
      searchClass: Class<*>,
      name: String,
      params: Array<Class<*>>
  ): A? {
    // getMethod sees only public methods, including inherited ones. A type with no matching public
    // method ends this branch with null.
    return try {
      val method = searchClass.getMethod(name, *params)

      method.getAnnotation(annotationClass) ?: findInheritedAnnotation(annotationClass, method)
    } catch (e: NoSuchMethodException) {
      null
    }
  }

  private fun <A : Annotation> findInheritedAnnotation(
      annotationClass: Class<A>,
      method: Method
  ): A? {
    val clazz = method.declaringClass
    val name = method.name
    val params = method.parameterTypes

    clazz.superclass?.let {
      val annotation = findMethodAnnotation(annotationClass, it, name, params)
      if (annotation != null) {
        return annotation
      }
    }

    for (intf in clazz.interfaces) {
      val annotation = findMethodAnnotation(annotationClass, intf, name, params)
      if (annotation != null) {
        return annotation
      }
    }
    return null
  }

  fun <A : Annotation> findAnnotation(annotationClass: Class<A>, element: AnnotatedElement): A? {
    var annotation = element.getAnnotation(annotationClass)
    if (annotation == null && element is Method) {
      annotation = findInheritedAnnotation(annotationClass, element)
    }
    return annotation
  }
}
