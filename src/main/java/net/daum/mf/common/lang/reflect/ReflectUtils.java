package net.daum.mf.common.lang.reflect;

/**
 * Class-hierarchy checks.
 */
public class ReflectUtils {

    /** Whether superclass stands anywhere above cls (cls itself not counted). */
    public static boolean hasSuperclass(Class<?> cls, Class<?> superclass) {
        for (Class<?> c = cls == null ? null : cls.getSuperclass(); c != null; c = c.getSuperclass()) {
            if (c == superclass) return true;
        }
        return false;
    }
}
