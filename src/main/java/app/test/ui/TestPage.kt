/*
 * Lists the pages the test view can switch between.
 */
package app.test.ui

enum class TestPage {
    DEFAULT,
    CAMERA
}
