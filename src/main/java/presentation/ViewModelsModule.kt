package presentation

import app.main.viewmodel.MainActivityViewModel
import app.settings.SettingsViewModel
import bookmark.ui.RoadBookmarkViewModel
import app.main.viewmodel.TabsViewModel
import consent.manager.ConsentViewModel
import deeplink.DeeplinkViewModel
import languageselection.ui.LanguageListViewModel
import splash.LaunchViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import torvetro.ConnectivityViewModel
import viewmodel.AppViewModel
import webview.WebViewModel

/** The screens' view models. */
fun viewModelsModule(): Module = module {
    viewModel { AppViewModel(androidContext(), get()) }
    viewModel { MainActivityViewModel() }
    viewModel { TabsViewModel() }
    viewModel { DeeplinkViewModel(get()) }
    viewModel { LaunchViewModel(get(), get()) }
    viewModel { SettingsViewModel(get(), get()) }
    viewModel { LanguageListViewModel(get(), get(), get()) }
    viewModel { WebViewModel(androidContext(), get()) }
    // One consent layer for the whole app: its screens share this instance.
    single { ConsentViewModel(androidContext(), get(), get()) }
    viewModel { ConnectivityViewModel(androidContext(), get()) }
    viewModel { RoadBookmarkViewModel(get(), get(), get(), get(), get()) }
}
