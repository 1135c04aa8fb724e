package remote

import org.koin.core.module.Module
import org.koin.dsl.module

/** The HTTP and GraphQL clients. */
fun remoteModule(): Module = module {
}
