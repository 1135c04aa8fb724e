/*
 * Describes one GraphQL query for Apollo that fetches a fixed set of translated labels for a given
 * language and models the result as Data wrapping one optional LocalizedNavigationGroup. Apollo
 * takes the text, name and id from the companion constants, calls serializeVariables() to write
 * the lang variable, and uses adapter() to parse the reply into Data. Renaming an alias in
 * QUERY_DOCUMENT changes the JSON keys the response adapter receives.
 */
package app.queries

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import adapters.LanguageOnlyAdapter
import adapters.LocalizedNavigationGroupAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.graphql.type.Language

/**
 * lang is the only input; it feeds the $lang variable and is the sole basis for equality and
 * hashing below.
 */
class LocalizedNavigationGroupQuery(
    val lang: Language,
) : Query<LocalizedNavigationGroupQuery.Data> {
    override fun document(): String = QUERY_DOCUMENT

    override fun name(): String = OPERATION_NAME

    /**
     * Builds a new root field descriptor named data, of object type Query, on every call; nothing
     * is cached here.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun id(): String = OPERATION_ID

    /**
     * obj() wraps the response adapter so it reads and writes the Data fields as a JSON object.
     */
    override fun adapter(): Adapter<Data> = LocalizedNavigationGroupAdapter.obj()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // The whole query is handed over, not just lang; whatever LanguageOnlyAdapter writes must
        // supply the $lang variable that QUERY_DOCUMENT declares as non-null.
        return LanguageOnlyAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Equality ignores everything but lang, matching hashCode; for example, two queries built with
     * the same Language are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean = this === other || (other is LocalizedNavigationGroupQuery && lang == other.lang)

    override fun hashCode(): Int = lang.hashCode()

    override fun toString(): String = "LocalizedNavigationGroupQuery(lang=$lang)"

    /**
     * Each property holds the translation returned for one t key in QUERY_DOCUMENT, and is null
     * when the response has no string for it.
     */
    class LocalizedNavigationGroup(
        val infocus: String?,
        val regions: String?,
        val topics: String?,
        val categories: String?,
        val legal: String?,
        val accessibility: String?,
        val policy: String?,
        val contact: String?,
        val learnGerman: String?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LocalizedNavigationGroup) return false
            if (infocus != other.infocus) return false
            if (regions != other.regions) return false
            if (topics != other.topics) return false
            if (categories != other.categories) return false
            if (legal != other.legal) return false
            if (accessibility != other.accessibility) return false
            if (policy != other.policy) return false
            if (contact != other.contact) return false
            if (learnGerman != other.learnGerman) return false
            return true
        }

        /**
         * Folds the nine fields in declaration order with the usual factor 31, counting each null
         * field as 0; if every field is null the result is 0.
         */
        override fun hashCode(): Int {
            var result = infocus?.hashCode() ?: 0
            result = 31 * result + (regions?.hashCode() ?: 0)
            result = 31 * result + (topics?.hashCode() ?: 0)
            result = 31 * result + (categories?.hashCode() ?: 0)
            result = 31 * result + (legal?.hashCode() ?: 0)
            result = 31 * result + (accessibility?.hashCode() ?: 0)
            result = 31 * result + (policy?.hashCode() ?: 0)
            result = 31 * result + (contact?.hashCode() ?: 0)
            result = 31 * result + (learnGerman?.hashCode() ?: 0)
            return result
        }

        /**
         * The labels use the uppercase alias names from QUERY_DOCUMENT rather than the property
         * names.
         */
        override fun toString(): String =
            "LocalizedNavigationGroup(INFOCUS=$infocus, REGIONS=$regions, " +
                "TOPICS=$topics, CATEGORIES=$categories, LEGAL=$legal, " +
                "ACCESSIBILITY=$accessibility, POLICY=$policy, CONTACT=$contact, " +
                "LEARNGERMAN=$learnGerman)"
    }

    class Data(
        val localizedNavigationGroup: LocalizedNavigationGroup?,
    ) : Query.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (localizedNavigationGroup != other.localizedNavigationGroup) return false
            return true
        }

        /**
         * Kotlin's nullable hashCode() extension returns 0 when localizedNavigationGroup is null,
         * so a Data with no group hashes to 0.
         */
        override fun hashCode(): Int = localizedNavigationGroup.hashCode()

        override fun toString(): String = "Data(localizedNavigationGroup=$localizedNavigationGroup)"
    }

    companion object {
        val OPERATION_ID: String =
            "623ca3ef972060ed66e546ab3d482929581d7f6ffdf015ff9d7b5ce28fce8ea3"

        /**
         * ${'$'} emits a literal dollar sign, because a bare $ would start a Kotlin string
         * template. The aliases (localizedNavigationGroup, INFOCUS and the others) become the JSON
         * keys in the response. The i18nByLang arguments apart from lang, and every t key, are
         * fixed in the text; only lang varies per query.
         */
        val QUERY_DOCUMENT: String =
            "query LocalizedNavigationGroupQuery(${'$'}lang: Language!) { localizedNavigationGroup:" +
                " i18nByLang(lang: ${'$'}lang, appName: \"road\") { INFOCUS: t(key: \"component.focus_navigation.headline\") " +
                "REGIONS: t(key: \"component.navigation.groups.regions\") " +
                "TOPICS: t(key: \"component.navigation.groups.topics\") " +
                "CATEGORIES: t(key: \"component.navigation.groups.categories\") " +
                "LEGAL: t(key: \"component.footer.legal\") " +
                "ACCESSIBILITY: t(key: \"component.footer.accessibility\") " +
                "POLICY: t(key: \"component.footer.policy\") " +
                "CONTACT: t(key: \"component.footer.contact\") " +
                "LEARNGERMAN: t(key: \"component.navigation.more_products.learngerman.label\") } }"

        /**
         * Must equal the operation name written after query in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: String = "LocalizedNavigationGroupQuery"
    }
}
