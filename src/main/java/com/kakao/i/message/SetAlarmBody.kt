/*
 * A distinct type that adds no members to AlarmBody.
 */
package com.kakao.i.message

class SetAlarmBody : AlarmBody()
