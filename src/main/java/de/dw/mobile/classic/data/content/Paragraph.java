package de.dw.mobile.classic.data.content;

import com.google.gson.annotations.SerializedName;

/**
 * A single text block. The text is stored as received and may contain HTML.
 */
public class Paragraph extends Content {

    /**
     * Text of a paragraph, may contain HTML.
     */
    @SerializedName("text")
    private String mText;

    public static final String PARAGRAPH_TYPE_LABEL = "Paragraph";

    public String getText() {
        return mText;
    }
}
