package app.tracking.screen

// The place detail's charger events under the names its report and review actions use.

/** The report is refused: the charger is more than 2 km away. */
typealias ScreenEventPresetSeven = EvChargerDetailBreakdownReportToast2kmWarning

/** The breakdown report passes the distance check and is sent. */
typealias ScreenEventPresetEight = EvChargerDetailBreakdownReportSelect

/** The review of the charger station is asked for. */
typealias ScreenEventPresetNine = EvChargerDetailWriteReviewSelect
