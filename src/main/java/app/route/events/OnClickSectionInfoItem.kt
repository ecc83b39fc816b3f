/*
 * Wraps one SectionInfo in a loggable HomeEvent, so equality follows that SectionInfo.
 */
package app.route.events

import app.navigation.model.SectionInfo

data class OnClickSectionInfoItem(val sectionInfo: SectionInfo) : HomeEvent, Loggable
