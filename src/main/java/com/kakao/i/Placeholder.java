/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.kakao.i;

public final class Placeholder {
}
