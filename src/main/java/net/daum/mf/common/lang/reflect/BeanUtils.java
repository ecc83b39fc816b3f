/*
 * Reads and writes a named property on an object, either as a map entry or through a setter or
 * getter found by reflection. Null objects, empty names and any reflection error are ignored, so
 * setProperty gives no sign of failure.
 */
package net.daum.mf.common.lang.reflect;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.AbstractMap;

public final class BeanUtils {

	private BeanUtils() {
	}

	public static void setProperty(Object object, String propName, Object value) {
		if (object == null || TextUtils.isEmpty(propName)) {
			return;
		}

		Class<?> cls = object.getClass();
		// Only maps extending AbstractMap are handled as maps; other objects go through the setter
		// lookup.
		if (ReflectUtils.hasSuperclass(cls, AbstractMap.class)) {
			@SuppressWarnings("unchecked")
			AbstractMap<String, Object> map = (AbstractMap<String, Object>) object;
			try {
				map.put(propName, value);
			} catch (Exception e) {
			}

		} else {
			// Capitalises the first letter, so "title" gives "setTitle" and "x" gives "setX".
			String setterName = "set" + Character.toUpperCase(propName.charAt(0));
			if (propName.length() > 1) {
				setterName += propName.substring(1);
			}

			// Only methods declared by the object's own class are searched, not inherited ones; if
			// several share the name, the last one listed is used.
			Method[] methods = cls.getDeclaredMethods();
			Method setterMethod = null;
			for (Method method : methods) {
				if (method.getName().equals(setterName)) {
					setterMethod = method;
				}
			}

			if (setterMethod != null) {
				if (setterMethod != null) {
					try {
						setterMethod.invoke(object, value);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Unlike setProperty, maps get no special case here; the value is null on empty input or any
	 * failure.
	 */
	public static Object getProperty(Object object, String propName) {

		Object value = null;
		if (object == null || TextUtils.isEmpty(propName)) {
			return value;
		}

		Class<?> cls = object.getClass();

		String getterName = "get" + Character.toUpperCase(propName.charAt(0));
		if (propName.length() > 1) {
			getterName += propName.substring(1);
		}

		try {
			value = MethodInvoker.invokeMethod(cls, object, getterName);
		} catch (Exception e) {
		}

		return value;
	}
}
