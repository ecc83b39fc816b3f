/*
 * Lists page modes: default, or registering a home or work.
 */
package app.checkpoint

enum class PageType {
    DEFAULT,
    REGISTER_HOME, REGISTER_WORK,
}
