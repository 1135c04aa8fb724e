/*
 * Serializable holder of one subject name, which can only be read, through getName.
 */
package de.dw.mobile.data.detailpage;

import f.b.d.x.c;

import java.io.Serializable;

public class DWSubject implements Serializable
{

    @c("name")
    private String mName;

    public String getName()
    {
        return mName;
    }

}
