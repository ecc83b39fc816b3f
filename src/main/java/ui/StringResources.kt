package ui

/**
 * String ids of the lab features and feature flags, named as in the resources.
 */
object StringResources {
    val carowner_floating_banner_desc = R.string.carowner_floating_banner_desc
    val checkin_survey_available = R.string.checkin_survey_available
    val drive_foreground_service = R.string.drive_foreground_service
    val enable_tesla = R.string.enable_tesla
    val error_notification_desc = R.string.error_notification_desc
    val falling_bg_desc = R.string.falling_bg_desc
    val has_advertisement_pins = R.string.has_advertisement_pins
    val lab_blossom_desc = R.string.lab_blossom_desc
    val lab_blossom_preview_desc = R.string.lab_blossom_preview_desc
    val lab_blossom_preview_title = R.string.lab_blossom_preview_title
    val lab_blossom_title = R.string.lab_blossom_title
    val lab_drive_lab_warning_msg = R.string.lab_drive_lab_warning_msg
    val lab_drive_lab_warning_title = R.string.lab_drive_lab_warning_title
    val lab_fixed_drive_clipboard_preview_desc = R.string.lab_fixed_drive_clipboard_preview_desc
    val lab_fixed_drive_clipboard_preview_title = R.string.lab_fixed_drive_clipboard_preview_title
    val lab_fixed_drive_clipboard_text_desc = R.string.lab_fixed_drive_clipboard_text_desc
    val lab_fixed_drive_clipboard_text_title = R.string.lab_fixed_drive_clipboard_text_title
    val lab_fixed_north_direction_desc = R.string.lab_fixed_north_direction_desc
    val lab_fixed_north_direction_preview_desc = R.string.lab_fixed_north_direction_preview_desc
    val lab_fixed_north_direction_preview_title = R.string.lab_fixed_north_direction_preview_title
    val lab_fixed_north_direction_title = R.string.lab_fixed_north_direction_title
    val lab_indoor_desc = R.string.lab_indoor_desc
    val lab_indoor_preview_desc = R.string.lab_indoor_preview_desc
    val lab_indoor_preview_title = R.string.lab_indoor_preview_title
    val lab_indoor_title = R.string.lab_indoor_title
    val lab_profile_car_icon_desc = R.string.lab_profile_car_icon_desc
    val lab_profile_car_icon_preview_desc = R.string.lab_profile_car_icon_preview_desc
    val lab_profile_car_icon_preview_title = R.string.lab_profile_car_icon_preview_title
    val lab_profile_car_icon_title = R.string.lab_profile_car_icon_title
    val lab_snow_desc = R.string.lab_snow_desc
    val lab_snow_preview_desc = R.string.lab_snow_preview_desc
    val lab_snow_preview_title = R.string.lab_snow_preview_title
    val lab_snow_title = R.string.lab_snow_title
    val tab_tooltip_message = R.string.tab_tooltip_message
}
