package common

import android.content.Context
import androidx.fragment.app.Fragment
import article.ArticleFragment
import de.dw.mobile.classic.data.reference.ReferenceType
import de.dw.mobile.classic.fragments.CategoryPageFragment

/** The page for a reference: a list page for structure references, an article for the others. */
object ReferenceFragmentFactory {
    @JvmStatic
    fun createFragment(context: Context, type: ReferenceType?, url: String?): Fragment =
        createFragmentWithComments(context, type, url, false)

    @JvmStatic
    fun createFragmentWithComments(context: Context, type: ReferenceType?, url: String?, showComments: Boolean): Fragment =
        if (type == ReferenceType.STRUCTUREREF) CategoryPageFragment.newInstance(url ?: "")
        else ArticleFragment.create(context, type, url ?: "", showComments)
}
