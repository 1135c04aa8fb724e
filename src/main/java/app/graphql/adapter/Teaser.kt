/*
 * Holds the decoded teaser response as nested data classes with read-only properties: a nullable
 * list of nullable Content items. Each item carries its __typename and one optional property per
 * inline fragment that matched.
 */
package app.graphql.adapter

data class Teaser(
        val contents: List<Teaser.Content?>?
) {
    /**
     * __typename is the only non-null field because ContentAdapter fails without it; each of the
     * six aspect fields is null for types missing from that fragment's check.
     */
    data class Content(
            val __typename: String,
            val onNamedAspect: Teaser.OnNamedAspect?,
            val onUrlAspect: Teaser.OnUrlAspect?,
            val onVideo: Teaser.OnVideo?,
            val onTextualAspect: Teaser.OnTextualAspect?,
            val onAssociationsAspect: Teaser.OnAssociationsAspect?,
            val onArticle: Teaser.OnArticle?
    )

    data class Target(
            val typename: String,
            val onImage: Teaser.OnImage?
    )

    data class OnArticle(
            val creationDate: String?
    )

    data class MainContentImageLink(
            val target: Teaser.Target?
    )

    data class OnNamedAspect(
            val title: String?
    )

    data class OnUrlAspect(
            val namedUrl: String?
    )

    data class OnImage(
            val staticUrl: String?
    )

    data class OnVideo(
            val posterImageUrl: String?
    )

    data class OnTextualAspect(
            val teaser: String?
    )

    data class ThematicFocusCategory(
            val name: String?
    )

    data class OnAssociationsAspect(
            val mainContentImageLink: Teaser.MainContentImageLink?,
            val thematicFocusCategory: Teaser.ThematicFocusCategory?
    )
}
