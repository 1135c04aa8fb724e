package app.interactor

import model.Language

/** Turns breaking-news pushes on for a language, or off (imported as app.push. and app.interactor.). */
interface PushInteractor {
    fun enablePush(selectedLanguage: Language)
    fun disablePush()
}
