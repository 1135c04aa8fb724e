/*
 * Holds a single author name, which can only be read, through getName.
 */
package de.dw.mobile.data.detailpage;

import f.b.d.x.c;

public class Author
{

    @c("name")
    private String mName;

    public String getName()
    {
        return mName;
    }

}
