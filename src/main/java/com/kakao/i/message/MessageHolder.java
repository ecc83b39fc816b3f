/*
 * Declares MessageHolder, a final class in com.kakao.i.message with no members of its own.
 */
package com.kakao.i.message;

public final class MessageHolder {
}
