package de.dw.mobile.classic.data.detailpage;

import de.dw.mobile.classic.data.content.Content;

import ha.c_2;

/**
 * Wraps a single Content item as one entry of the page body.
 */
public class Inline {
    @c_2("content")
    private Content mContent;

    public Inline(Content content) {
        mContent = content;
    }

    public Content getContent() {
        return mContent;
    }
}
