package presentation

import org.koin.core.module.Module
import org.koin.dsl.module

/** Dispatchers and schedulers that the app's work runs on. */
fun executionModule(): Module = module {
}
