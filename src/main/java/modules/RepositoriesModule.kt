/*
 * Koin module that wires storage into the app: DAOs come from the two Room databases, and
 * repositories and interactors receive them by type through get(). Every entry is a single, so one
 * instance serves the whole process.
 */
package modules

import androidx.room.Room
import app.language.LanguageSelectionRepository
import app.language.interactor.LanguageSelectionInteractor
import app.language.interactor.LanguageSelectionInteractorImpl
import app.topstory.TopStoryRepository
import app.topstory.TopStoryRepositoryImpl
import bookmark.data.BookmarkInteractor
import bookmark.data.BookmarkInteractorImpl
import de.dw.mobile.classic.core.db.AppDatabase
import de.dw.mobile.road.database.RoadDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import road.repository.RoadRepository

/** Repositories and interactors over the network and the database. */
fun repositoriesModule(): Module = module {
    // Each DAO is taken from the RoadDatabase single when first requested and then reused.
    single { get<RoadDatabase>().getSettingsDao() }
    single { get<RoadDatabase>().getLanguageSelectionDao() }
    single { get<RoadDatabase>().getRoadEntryDao() }
    single<BookmarkInteractor> { BookmarkInteractorImpl(get()) }
    single { LanguageSelectionRepository(get()) }
    single<LanguageSelectionInteractor> { LanguageSelectionInteractorImpl(get()) }
    single<TopStoryRepository> { TopStoryRepositoryImpl(get(), get()) }
    // The classic app's database: bookmarks and programme reminders.
    single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "AppDatabase.db").build() }
    single { get<AppDatabase>().bookmarkDao() }
    single { get<AppDatabase>().epgAlarmDao() }
    // Each get() resolves by the constructor's parameter type, so the six arguments take the
    // matching singles.
    single { RoadRepository(androidContext(), get(), get(), get(), get(), get()) }
}
