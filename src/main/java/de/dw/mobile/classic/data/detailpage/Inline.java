/*
 * Wraps one Content as an element of a detail page body, set either by Gson from "content" or by
 * the constructor.
 */
package de.dw.mobile.classic.data.detailpage;

import de.dw.mobile.classic.data.content.Content;

import com.google.gson.annotations.SerializedName;

public class Inline {
    @SerializedName("content")
    private Content mContent;

    public Inline(Content content) {
        mContent = content;
    }

    public Content getContent() {
        return mContent;
    }
}
