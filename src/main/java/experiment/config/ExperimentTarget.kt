package experiment.config

/**
 * Only two targets; each is annotated with its lowercase string.
 */
enum class ExperimentTarget {
    @fj.c_2("all") ALL,
    @fj.c_2("experiment") EXPERIMENT
}
