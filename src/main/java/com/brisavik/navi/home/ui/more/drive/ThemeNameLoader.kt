/*
 * Maps the DriveTheme given at construction to its localized display name through the view model's
 * app context, then publishes that name on the view model's theme-name holder. Failures other than
 * cancellation, such as a failed string lookup, are logged and leave the previous name in place.
 */
package com.brisavik.navi.home.ui.more.drive

import app.lab.DriveTheme

import app.resources4.StringResourceIds

import java.util.concurrent.CancellationException

import timber.log.Timber

internal class ThemeNameLoader(
    private val theme: DriveTheme,
    private val viewModel: MoreDriveViewModel,
) {
    suspend operator fun invoke() {
        try {
            // This is an exhaustive when expression with no else branch, so every DriveTheme value
            // must map to a string resource here. Adding a theme without its own branch stops
            // compilation.
            val themeName: String =
                when (theme) {
                    DriveTheme.Basic -> viewModel.appContext.getString(StringResourceIds.more_navi_drive_theme_basic)
                    DriveTheme.Accessible_LowVision -> viewModel.appContext.getString(StringResourceIds.more_navi_drive_theme_low_vision)
                    DriveTheme.Friends_LovelyApeach -> viewModel.appContext.getString(StringResourceIds.more_navi_drive_theme_lovely_apeach)
                    DriveTheme.Friends_ChoonSik -> viewModel.appContext.getString(StringResourceIds.more_navi_drive_theme_choonsik)
                    DriveTheme.Friends_Jordi -> viewModel.appContext.getString(StringResourceIds.more_navi_drive_theme_jordi)
                    DriveTheme.Color_Red -> viewModel.appContext.getString(StringResourceIds.more_navi_drive_theme_red)
                    DriveTheme.Color_Orange -> viewModel.appContext.getString(StringResourceIds.more_navi_drive_theme_orange)
                    DriveTheme.Color_Yellow -> viewModel.appContext.getString(StringResourceIds.more_navi_drive_theme_yellow)
                    DriveTheme.Color_Green -> viewModel.appContext.getString(StringResourceIds.more_navi_drive_theme_green)
                    DriveTheme.Color_Purple -> viewModel.appContext.getString(StringResourceIds.more_navi_drive_theme_purple)
                    DriveTheme.Color_Black -> viewModel.appContext.getString(StringResourceIds.more_navi_drive_theme_black)
                }
            // This assignment runs only after a name has been resolved, so a lookup that throws
            // never publishes anything.
            viewModel._moreDriveTheme.value = themeName
        } catch (e: CancellationException) {
            // Rethrown so cancelling the calling coroutine is not swallowed by the Throwable catch
            // below.
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
}
