package app.model

/** RoadRepository's name for the app's language: the asset list and the stored list are one type. */
typealias LanguageModel = model.Language
