/*
 * Represents one page of search results as teasers, using the paging behaviour inherited from
 * PaginatedPage. It adds the reference groups and the total hit count decoded from the JSON keys
 * referenceGroups and resultCount.
 */
package de.dw.mobile.classic.data.listpages;

import de.dw.mobile.classic.data.paginator.PaginatedPage;
import de.dw.mobile.classic.data.reference.ReferenceGroup;
import de.dw.mobile.classic.data.teaser.Teaser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SearchResultListPage extends PaginatedPage<Teaser> {


    @SerializedName("referenceGroups")
    private List<? extends ReferenceGroup> referenceGroups;

    @SerializedName("resultCount")
    private int resultCount;

    /**
     * An unchecked cast that returns the stored list itself, or null when the key was absent.
     */
    public final List<ReferenceGroup> getReferenceGroups() {
        return (List<ReferenceGroup>) referenceGroups;
    }

    public final int getResultCount() {
        return resultCount;
    }

    public final void setReferenceGroups(List<? extends ReferenceGroup> list) {
        referenceGroups = list;
    }

    public final void setResultCount(int i) {
        this.resultCount = i;
    }
}
