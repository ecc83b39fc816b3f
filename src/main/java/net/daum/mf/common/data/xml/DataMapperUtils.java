/*
 * Writes values into mapped bean objects by reflection. The getter named "get" plus the
 * capitalised name is looked up first, and its return type decides what happens. Text is parsed
 * into primitives, wrappers or String. Values for list-typed properties are appended to the list,
 * which is created on first use. Maps skip the lookup. Any reflection or conversion failure is
 * swallowed, and the property is left unchanged.
 */
package net.daum.mf.common.data.xml;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.AbstractMap;

import net.daum.mf.common.lang.reflect.BeanUtils;
import net.daum.mf.common.lang.reflect.ReflectUtils;

/**
 * data mapper Utils
 *
 */
public final class DataMapperUtils {

    /**
     * Only static helpers are offered, so the constructor is private and no instance is ever made.
     */
    private DataMapperUtils() {
    }

    /**
     * mappingnode의 attributename를 이용해서 객체에 값(object)을 입력
     *
     * @param obj
     *        - target object
     * @param attrname
     *        - element name
     * @param value
     *        - 입력 값
     */
    public static void setProperty(Object obj, String attrname, Object value) {

        // A map has no getters, so the value is stored under attrname directly, with no type
        // check.
        if (obj instanceof AbstractMap) {
            BeanUtils.setProperty(obj, attrname, value);
        } else if (obj instanceof AbstractList && attrname.equals("NAME$ARRAY")) {
            // 부모 member가 AbstractList이고 현재 node가 array node이면.
            setPropertyListItem((AbstractList<?>) obj, value);
        } else {

            // obj의 attrname에 해당하는 method 자료형 얻기
            Method m = getGetterMethodType(obj, attrname);
            // Without a public getter, the name is not a property of obj, so the value is dropped
            // quietly.
            if (m == null)
                return;

            try {
                Class<?> cls = m.getReturnType();

                // A list-typed property collects values instead of being overwritten, so repeated
                // child elements each add one entry.
                if (ReflectUtils.hasSuperclass(cls, AbstractList.class)) {
                    AbstractList<?> aList = (AbstractList<?>) BeanUtils.getProperty(obj, attrname);
                    if (aList == null) {
                        // Needs cls to be instantiable with a public no-arg constructor. Otherwise
                        // the exception is swallowed and nothing is stored.
                        aList = (AbstractList<?>) cls.newInstance();
                        BeanUtils.setProperty(obj, attrname, aList);
                    }
                    setPropertyListItem(aList, value);
                } else {
                    BeanUtils.setProperty(obj, attrname, value);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Erasure means the element type is not checked when the item is added, so any value fits.
     */
    @SuppressWarnings("unchecked")
    private static void setPropertyListItem(AbstractList<?> alist, Object value) {
        ((AbstractList<Object>) alist).add(value);
    }

    /**
     * Entry point that allows the single digit-extraction retry.
     */
    private static Object objectFromString(String text, Class<?> cls) {
        return objectFromString(text, cls, false);
    }

    /**
     * Returns the parsed value, or null for an unsupported class or a failed parse. isInner stops
     * the retry from recursing more than once.
     */
    private static Object objectFromString(String text, Class<?> cls, boolean isInner) {
        boolean parseError = false;
        Object obj = null;

        try {
            // Boolean parsing never fails: any text other than "true", ignoring case, gives false.
            // Float and double failures reach the outer catch without setting parseError, so they
            // yield null with no retry.
            if (cls.isPrimitive()) {
                if (cls.equals(byte.class))
                    try {
                        return Byte.parseByte(text);
                    } catch (NumberFormatException nfe) {
                        parseError = true;
                    }
                else if (cls.equals(short.class))
                    try {
                        return Short.parseShort(text);
                    } catch (NumberFormatException nfe) {
                        parseError = true;
                    }
                else if (cls.equals(int.class))
                    try {
                        return Integer.parseInt(text);
                    } catch (NumberFormatException nfe) {
                        parseError = true;
                    }
                else if (cls.equals(long.class))
                    try {
                        return Long.parseLong(text);
                    } catch (NumberFormatException nfe) {
                        parseError = true;
                    }
                else if (cls.equals(boolean.class))
                    return Boolean.parseBoolean(text);
                else if (cls.equals(float.class))
                    return Float.parseFloat(text);
                else if (cls.equals(double.class))
                    obj = Double.parseDouble(text);
            } else {
                // For String targets the text is used as is, with no trimming.
                if (cls.equals(String.class))
                    obj = text;
                else if (cls.equals(Byte.class))
                    try {
                        return Byte.parseByte(text);
                    } catch (NumberFormatException nfe) {
                        parseError = true;
                    }
                else if (cls.equals(Short.class))
                    try {
                        return Short.parseShort(text);
                    } catch (NumberFormatException nfe) {
                        parseError = true;
                    }
                else if (cls.equals(Integer.class))
                    try {
                        return Integer.parseInt(text);
                    } catch (NumberFormatException nfe) {
                        parseError = true;
                    }
                else if (cls.equals(Long.class))
                    try {
                        return Long.parseLong(text);
                    } catch (NumberFormatException nfe) {
                        parseError = true;
                    }
                else if (cls.equals(Boolean.class))
                    return Boolean.parseBoolean(text);
                else if (cls.equals(Float.class))
                    return Float.parseFloat(text);
                else if (cls.equals(Double.class))
                    obj = Double.parseDouble(text);
            }
        } catch (Exception ignore) {
        }

        // 숫자형식 파싱 에러 & 기존 목표객체가 숫자형식 이면, 숫자 값만 파싱하여 다시 변환 시도
        if (parseError && !isInner) {
            // The retry trims the text, drops one leading '+', and parses the first run of digits
            // and '-'. For example, " +12px" becomes "12px", then ["12"], then 12.
            String parseStr = text.trim();
            if (parseStr.startsWith("+"))
                parseStr = parseStr.substring(1);

            // "$5" splits to ["", "5"], and the empty first piece fails the inner parse, giving
            // null. "px" splits to an empty array, so obj stays null.
            String[] onlyNums = parseStr.split("[^-0-9]");
            if (onlyNums.length > 0)
                obj = objectFromString(onlyNums[0], cls, true);
        }

        return obj;
    }

    /**
     * mappingnode의 attributename를 이용해서 객체에 값(textcontent)을 입력
     *
     * @param obj
     *        target object
     * @param attrname
     *        mappingnode의 attribute name - 현재 field 이름
     * @param value
     *        입력 값
     */
    public static void setProperty(Object obj, String attrname, String value) {

        // Maps receive the raw string with no conversion.
        if (obj instanceof AbstractMap) {
            BeanUtils.setProperty(obj, attrname, value);
        } else {

            // obj의 attrname에 해당하는 method 자료형 얻기
            Method m = getGetterMethodType(obj, attrname);
            if (m == null) {
                return;
            }

            try {
                Class<?> cls = m.getReturnType();
                // A null result here means the type is not a supported scalar, or the parse
                // failed. That is how list types reach the next branch.
                Object objvalue = objectFromString(value, cls);
                if (objvalue != null) {
                    BeanUtils.setProperty(obj, attrname, objvalue);
                } else if (ReflectUtils.hasSuperclass(cls, AbstractList.class)) {
                    // List인데 기본타입인 경우 값을 셋팅 할 수 없으므로 .. String 으로 처리.
                    AbstractList<?> aList = (AbstractList<?>) BeanUtils.getProperty(obj, attrname);
                    if (aList == null) {
                        aList = (AbstractList<?>) cls.newInstance();
                        BeanUtils.setProperty(obj, attrname, aList);
                    }
                    // The raw, unconverted string is appended, whatever element type the list is
                    // meant to hold.
                    setPropertyListItem(aList, value);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * bean의 getName method의 return type과 매치하는 method를 탐색
     *
     * @param obj
     *        XmlParser에서 생성된 target bean object
     * @param name
     *        attribute name
     * @return getXXX(return type) method
     *         찾지 못하면 null
     */
    private static Method getGetterMethodType(Object obj, String name) {
        // do/while(false) lets each guard break out early, leaving m null.
        Method m = null;

        do {

            if (obj == null) {
                break;
            }
            if (TextUtils.isEmpty(name)) {
                break;
            }
            // The root marker name never maps to a getter.
            if (name.equals("NAME$ROOT")) {
                break;
            }

            Class<?> cls = obj.getClass();
            // Only the first character is upper-cased, so "title" becomes "getTitle" and "x"
            // becomes "getX". getMethod sees only public methods, inherited ones included.
            String clsmethodname = "get" + Character.toUpperCase(name.charAt(0));
            if (name.length() > 1)
                clsmethodname += name.substring(1);

            try {
                m = cls.getMethod(clsmethodname);
            } catch (NoSuchMethodException ignore) {
            }
        } while (false);

        return m;
    }
}
