package net.daum.mf.common.lang.reflect;

import java.lang.reflect.Method;

/**
 * Calls a method by name through reflection, for methods that not every platform version has.
 * A method that is missing or fails gives null.
 */
public class MethodInvoker {

    public static Object invokeMethod(Class<?> cls, Object target, String name) {
        return invokeMethod(cls, target, name, null);
    }

    public static Object invokeMethod(Class<?> cls, Object target, String name, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = cls.getMethod(name, parameterTypes == null ? new Class<?>[0] : parameterTypes);
            return method.invoke(target, parameterTypes == null ? new Object[0] : args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeStaticMethod(String className, String name, Class<?>[] parameterTypes, Object... args) {
        try {
            return invokeMethod(Class.forName(className), null, name, parameterTypes, args);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
