/*
 * Holds one page of search-result teasers, with paging inherited from PaginatedPage, plus
 * reference groups and a result count that plain setters and getters expose without checks.
 */
package de.dw.mobile.data.listpages;

import de.dw.mobile.data.paginator.PaginatedPage;
import de.dw.mobile.data.reference.ReferenceGroup;
import de.dw.mobile.data.teaser.Teaser;

import f.b.d.x.c;

import java.util.List;

public final class SearchResultListPage extends PaginatedPage<Teaser> {
    /**
     * Groups der Suchergebnisse.
     */
    @c("referenceGroups")
    private List<? extends ReferenceGroup> referenceGroups;
    /**
     * Anzahl der Suchergebnisse.
     */
    @c("resultCount")
    private int resultCount;

    public final List<ReferenceGroup> getReferenceGroups() {
        // The unchecked cast returns the same list, not a copy, so changes made through it reach
        // this page.
        return (List<ReferenceGroup>) referenceGroups;
    }

    public final int getResultCount() {
        return resultCount;
    }

    public final void setReferenceGroups(List<? extends ReferenceGroup> list) {
        this.referenceGroups = list;
    }

    public final void setResultCount(int i) {
        this.resultCount = i;
    }
}
