package presentation

import org.koin.core.module.Module
import org.koin.dsl.module

/** The screens' view models. */
fun viewModelsModule(): Module = module {
}
