/*
 * Lists the three kinds of in-use notice: in use, event and notice.
 */
package app.home.inusenotice

enum class InUseNoticeType { IN_USE, EVENT, NOTICE }
