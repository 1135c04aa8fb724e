package de.dw.mobile.data.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * model for paragraph lists.
 *
 */
public class ParagraphList extends Content {

    /**
     * Matches ContentType.LIST's "List" rather than the class name.
     */
    public static final String PARAGRAPH_LIST_TYPE_LABEL = "List";

    private static final String UNORDERED_LIST_OPENING_TAG = "<ul>";
    private static final String UNORDERED_LIST_CLOSING_TAG = "</ul>";
    private static final String ORDERED_LIST_OPENING_TAG = "<ol>";
    private static final String ORDERED_LIST_CLOSING_TAG = "</ol>";

    private static final String LIST_ITEM_OPENING_TAG = "<li>";
    private static final String LIST_ITEM_CLOSING_TAG = "</li>";

    @SerializedName("ordered")
    private boolean mOrdered;

    @SerializedName("items")
    private List<Paragraph> mItems;

    public List<Paragraph> getItems() {
        return mItems;
    }

	/**
	 * List items are provided as list of Paragraphs. The text of each item is wrapped in list item tags
	 * and the items are wrapped with the appropriate list tags.
	 * @return the list's content as a html formatted string
	 */
	public String getListItemsAsHtmlString() {

		// Null items give "", while an empty list still gives a bare tag pair such as "<ul></ul>".
		if (mItems == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(mOrdered ? ORDERED_LIST_OPENING_TAG : UNORDERED_LIST_OPENING_TAG);

		for (Paragraph item : mItems) {
			// Text is inserted as is. For example, ordered items "a" and "b" give
			// <ol><li>a</li><li>b</li></ol>.
			sb.append(LIST_ITEM_OPENING_TAG).append(item.getText()).append(LIST_ITEM_CLOSING_TAG);
		}
		sb.append(mOrdered ? ORDERED_LIST_CLOSING_TAG : UNORDERED_LIST_CLOSING_TAG);
		return sb.toString();
	}
}
