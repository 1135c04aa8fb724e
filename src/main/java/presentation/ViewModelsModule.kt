package presentation

import app.main.viewmodel.MainActivityViewModel
import app.main.viewmodel.TabsViewModel
import app.settings.SettingsViewModel
import bookmark.ui.RoadBookmarkViewModel
import consent.manager.ConsentViewModel
import de.dw.mobile.core.api.ApiService
import deeplink.DeeplinkViewModel
import languageselection.ui.LanguageListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import shortcuts.BookmarkStore
import splash.LaunchViewModel
import startup.StartupController
import structure.StructureRepository
import torvetro.ConnectivityViewModel
import viewmodel.AppViewModel
import viewmodel.BookmarkManager
import webview.WebViewModel

/** The screens' view models. */
fun viewModelsModule(): Module = module {
    viewModel { AppViewModel(androidContext(), get()) }
    viewModel { MainActivityViewModel(androidContext(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { TabsViewModel() }
    viewModel { DeeplinkViewModel(get()) }
    viewModel { LaunchViewModel(get(), get(), get()) }
    viewModel { SettingsViewModel(get(), get()) }
    viewModel { LanguageListViewModel(get(), get(), get()) }
    viewModel { WebViewModel(androidContext(), get()) }
    // One consent layer for the whole app: its screens share this instance.
    single { ConsentViewModel(androidContext(), get(), get()) }
    viewModel { ConnectivityViewModel(androidContext(), get()) }
    viewModel { RoadBookmarkViewModel(get(), get(), get(), get(), get()) }
    // Classic app: its structure and lists, My Section, the bookmark shortcuts, the home screen's start
    viewModel { StructureRepository(classicApi()) }
    viewModel { BookmarkManager(get()) }
    viewModel { BookmarkStore(androidContext(), get()) }
    viewModel { StartupController(androidContext(), get(), get()) }
}

/** The classic API service, which lives in the FETCH_DATA_SCOPE scope. */
fun Scope.classicApi(): ApiService = getKoin().getOrCreateScope("FETCH_DATA_SCOPE", named("FETCH_DATA_SCOPE")).get()
