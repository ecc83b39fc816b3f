package app.config5

/**
 * Stand the build targets: development, testing or the real one.
 */
enum class Environment2 {
    ALPHA,        // стенд для разработки
    SANDBOX,      // стенд для тестирования
    REAL          // реальный стенд
}
