package item

import model.Language

/** One row of the language list: one language on phones, two or three side by side on tablets. */
sealed class LanguageRow

class SingleRow(private val language: Language) : LanguageRow() {
    fun language() = language
}

class PairRow(private val first: Language, private val second: Language) : LanguageRow() {
    fun first() = first
    fun second() = second
}

class TripleRow(private val first: Language, private val second: Language, private val third: Language) : LanguageRow() {
    fun first() = first
    fun second() = second
    fun third() = third
}
