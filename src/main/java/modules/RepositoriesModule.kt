package modules

import org.koin.core.module.Module
import org.koin.dsl.module

/** Repositories and interactors over the network and the database. */
fun repositoriesModule(): Module = module {
}
