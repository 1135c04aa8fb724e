/*
 * List block holding paragraphs and an ordered flag; getListItemsAsHtmlString joins them into one
 * HTML list string.
 */
package de.dw.mobile.classic.data.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParagraphList extends Content {

    @SerializedName("items")
    private List<Paragraph> mItems;

    /** Boolean variable to indicate, if the list is an ordered (numbered) or unordered list. */
    @SerializedName("ordered")
    private boolean mOrdered;

    public static final String PARAGRAPH_LIST_TYPE_LABEL = "List";
    private static final String ORDERED_LIST_OPENING_TAG = "<ol>";
    private static final String ORDERED_LIST_CLOSING_TAG = "</ol>";
    private static final String UNORDERED_LIST_OPENING_TAG = "<ul>";
    private static final String UNORDERED_LIST_CLOSING_TAG = "</ul>";
    private static final String LIST_ITEM_OPENING_TAG = "<li>";
    private static final String LIST_ITEM_CLOSING_TAG = "</li>";

    /**
     * Returns the list items as an HTML list.
     */
    public String getListItemsAsHtmlString() {
        // With no items list the result is an empty string, not an empty pair of list tags.
        if (mItems == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        final String listOpeningTag;
        final String listClosingTag;
        // The flag picks numbered ol tags or bulleted ul tags; both ends come from the same
        // branch, so the opening and closing tags always match.
        if (mOrdered) {
            listOpeningTag = ORDERED_LIST_OPENING_TAG;
            listClosingTag = ORDERED_LIST_CLOSING_TAG;
        } else {
            listOpeningTag = UNORDERED_LIST_OPENING_TAG;
            listClosingTag = UNORDERED_LIST_CLOSING_TAG;
        }
        // An empty items list still produces the bare pair, such as <ul></ul>.
        sb.append(listOpeningTag);
        // Paragraph text is appended unchanged, so any HTML in it passes through. For items a and
        // b in an ordered list, the result is <ol><li>a</li><li>b</li></ol>.
        for (Paragraph paragraph : mItems) {
            sb.append(LIST_ITEM_OPENING_TAG)
                    .append(paragraph.getText())
                    .append(LIST_ITEM_CLOSING_TAG);
        }
        sb.append(listClosingTag);
        return sb.toString();
    }

    public List<Paragraph> getItems() {
        return mItems;
    }
}
