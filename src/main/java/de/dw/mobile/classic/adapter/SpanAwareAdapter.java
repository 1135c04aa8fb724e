package de.dw.mobile.classic.adapter;

/** An adapter whose rows may take the whole width of the teaser grid (CustomCategoryGridView asks it on tablets). */
public interface SpanAwareAdapter {
    boolean isFullSpan(int position);
}
