/*
 * Wraps one Content item so that a page body can list content pieces in order; the item is set
 * once in the constructor and has no setter.
 */
package de.dw.mobile.data.detailpage;

import de.dw.mobile.data.content.Content;

import f.b.d.x.c;

public class Inline
{

    @c("content")
    private Content mContent;

    public Inline(final Content content)
    {
        mContent = content;
    }

    public Content getContent()
    {
        return mContent;
    }

}
