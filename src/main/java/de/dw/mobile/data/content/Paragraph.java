/*
 * A single text block from JSON key text; ParagraphList wraps each item's text in li tags.
 */
package de.dw.mobile.data.content;

import com.google.gson.annotations.SerializedName;

public class Paragraph extends Content {

    public static final String PARAGRAPH_TYPE_LABEL = "Paragraph";

    @SerializedName("text")
    private String mText;

    public String getText() {
        return mText;
    }
}
