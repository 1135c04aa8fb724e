package de.dw.mobile.classic.data.listpages;

import de.dw.mobile.classic.data.paginator.PaginatedPage;
import de.dw.mobile.classic.data.reference.ReferenceGroup;
import de.dw.mobile.classic.data.teaser.Teaser;

import ha.c_2;

import java.util.List;

public final class SearchResultListPage extends PaginatedPage<Teaser> {


    @c_2("referenceGroups")
    private List<? extends ReferenceGroup> referenceGroups;

    @c_2("resultCount")
    private int resultCount;

    /**
     * The cast from the wildcard list is unchecked. The same list instance that was set is
     * returned, not a copy.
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
