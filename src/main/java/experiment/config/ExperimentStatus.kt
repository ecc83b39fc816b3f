package experiment.config

/**
 * Each constant is annotated with its lowercase string, which must match when renaming.
 */
enum class ExperimentStatus {
    @fj.c_2("running") RUNNING,
    @fj.c_2("testing") TESTING,
    @fj.c_2("winner") WINNER
}
