package app.navigation2

import melneno.di.MelneNoDataModule

/**
 * Shared module list; it holds only MelneNoDataModule.dataModule.
 */
val commonModules = listOf(
    MelneNoDataModule.dataModule
)
