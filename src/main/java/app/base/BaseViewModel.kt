package app.base

import androidx.lifecycle.ViewModel

/** Base of the app's view models (imported as app.base. and viewmodel.). */
abstract class BaseViewModel : ViewModel()
