package modules

import org.koin.core.module.Module
import org.koin.dsl.module

/** Helpers and device services that the app injects. */
fun utilsModule(): Module = module {
}
