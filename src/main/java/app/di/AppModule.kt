package app.di

import org.koin.dsl.module

/** The app-wide singletons that DTWelleApp starts Koin with. */
object AppModule {
    val appModule = module {
    }
}
