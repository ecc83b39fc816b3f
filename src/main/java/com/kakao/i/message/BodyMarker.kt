/*
 * Declares BodyMarker, an interface with no members to implement.
 */
package com.kakao.i.message

interface BodyMarker
