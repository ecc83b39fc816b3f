/*
 * Checks an object by calling each public no-argument method that carries RuntimeMethodMarker,
 * either directly or through a supertype. It records a message when such a method takes arguments,
 * fails, or returns null or an empty string. Non-null results are checked the same way, and any
 * messages make validate throw IllegalArgumentException.
 */
package app.launch

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import org.apache.commons.io.IOUtils

object TargetValidator {
  /**
   * Holds only methods found without the marker, so later runs skip them. Marked methods are
   * called again on every run.
   */
  private val checkedMethods = HashSet<Method>()

  private fun validateMethods(
      targetClass: Class<*>,
      target: Any,
      violations: MutableList<String>
  ): List<String> {
    for (method in targetClass.methods) {
      if (checkedMethods.contains(method)) {
        continue
      }
      if (AnnotationFinder.findAnnotation(
          RuntimeMethodMarker::class.java, method) !=
          null) {
        if (!method.parameterTypes.isEmpty()) {
          violations.add("Can't validate '" + method.name + "' by having arguments.")
          continue
        }
        try {
          val target = method.invoke(target)
          if (target == null || "" == target) {
            violations.add("Required method '" + method.name + "' returned null or empty.")
            continue
          }
          // The recursion uses the declared return type rather than the result's runtime class.
          validateMethods(method.returnType, target, violations)
        } catch (e: IllegalAccessException) {
          violations.add("Can't validate '" + method.name + "' by " + e.message)
        } catch (e: InvocationTargetException) {
          violations.add("Can't validate '" + method.name + "' by " + e.message)
        }
      } else {
        checkedMethods.add(method)
      }
    }
    return violations
  }

  fun validate(targetClass: Class<*>, target: Any) {
    val violations = validateMethods(targetClass, target, ArrayList())
    if (!violations.isEmpty()) {
      throw IllegalArgumentException(
          ("Invalid target: reason=" +
              targetClass.simpleName +
              " " +
              violations +
              IOUtils.LINE_SEPARATOR))
    }
  }
}
