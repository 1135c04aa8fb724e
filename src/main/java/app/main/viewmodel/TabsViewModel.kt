package app.main.viewmodel

import androidx.lifecycle.ViewModel

/** The activity-wide model that the home tabs' web views share (they hold it, nothing reads it yet). */
class TabsViewModel : ViewModel()
