/*
 * Describes a variable-free GraphQL query listing the languages offered on the APPS display
 * channel. Each entry carries its URL name, visibility flags, live state and an optional welcome
 * link. SupportedLanguagesAdapter turns the response into Data, a nullable list of nullable
 * SupportedLanguage entries. With no inputs, every instance of the query is interchangeable, and
 * the equality methods reflect that.
 */
package app.queries

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import adapters.SupportedLanguagesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.graphql.type.Language

class SupportedLanguagesQuery : Query<SupportedLanguagesQuery.Data> {
    override fun document(): String = QUERY_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun id(): String = OPERATION_ID

    override fun adapter(): Adapter<Data> = SupportedLanguagesAdapter.obj()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // The query takes no variables.
    }

    /**
     * Compares exact runtime classes, so any two SupportedLanguagesQuery objects are equal, while
     * a subclass instance never equals one. hashCode returns the class's hash to stay consistent
     * with this.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class == SupportedLanguagesQuery::class

    override fun hashCode(): Int = SupportedLanguagesQuery::class.hashCode()

    class WelcomeInfo(
        val namedUrl: String?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WelcomeInfo) return false
            if (namedUrl != other.namedUrl) return false
            return true
        }

        // A null namedUrl hashes to 0 through Kotlin's nullable hashCode() extension.
        override fun hashCode(): Int = namedUrl.hashCode()

        override fun toString(): String = "WelcomeInfo(namedUrl=$namedUrl)"
    }

    /**
     * language is the only non-nullable property, so a constructed entry always has a language;
     * each other field may be null.
     */
    class SupportedLanguage(
        val language: Language,
        val namedUrl: String?,
        val visibleInApps: Boolean?,
        val visibleInWebApp: Boolean?,
        val isLive: Boolean?,
        val welcomeInfo: WelcomeInfo?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SupportedLanguage) return false
            if (language != other.language) return false
            if (namedUrl != other.namedUrl) return false
            if (visibleInApps != other.visibleInApps) return false
            if (visibleInWebApp != other.visibleInWebApp) return false
            if (isLive != other.isLive) return false
            if (welcomeInfo != other.welcomeInfo) return false
            return true
        }

        /**
         * Starts from language's hash, which needs no null case, and folds in the rest with factor
         * 31, with nulls counting as 0.
         */
        override fun hashCode(): Int {
            var result = language.hashCode()
            result = 31 * result + (namedUrl?.hashCode() ?: 0)
            result = 31 * result + (visibleInApps?.hashCode() ?: 0)
            result = 31 * result + (visibleInWebApp?.hashCode() ?: 0)
            result = 31 * result + (isLive?.hashCode() ?: 0)
            result = 31 * result + (welcomeInfo?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "SupportedLanguage(language=$language, namedUrl=$namedUrl, " +
                "visibleInApps=$visibleInApps, visibleInWebApp=$visibleInWebApp, " +
                "isLive=$isLive, welcomeInfo=$welcomeInfo)"
    }

    /**
     * Both the list and its elements may be null, so callers must handle a missing list as well as
     * gaps inside it.
     */
    class Data(
        val supportedLanguages: List<SupportedLanguage?>?,
    ) : Query.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (supportedLanguages != other.supportedLanguages) return false
            return true
        }

        override fun hashCode(): Int = supportedLanguages.hashCode()

        override fun toString(): String = "Data(supportedLanguages=$supportedLanguages)"
    }

    companion object {
        val OPERATION_ID: String =
            "6909728ba4a97cbebdc92b5324b409ed69a76a6a3ae3053394a7bd2d9446aea4"

        /**
         * topStoriesNavigations is aliased to supportedLanguages, which becomes the JSON key in
         * the response and matches the Data property name. welcomeInfo selects only its own
         * namedUrl.
         */
        val QUERY_DOCUMENT: String =
            "query SupportedLanguages { supportedLanguages: topStoriesNavigations(displayChannel: APPS) " +
                "{ language namedUrl visibleInApps visibleInWebApp isLive welcomeInfo { namedUrl } } }"

        val OPERATION_NAME: String = "SupportedLanguages"
    }
}
