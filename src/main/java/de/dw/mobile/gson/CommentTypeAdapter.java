/*
 * Resolves comment type strings to CommentType constants by upper-cased name, using DISQUS when
 * the value is null or unrecognized.
 */
package de.dw.mobile.gson;

import de.dw.mobile.data.comments.CommentType;

public class CommentTypeAdapter extends EnumTypeAdapter<CommentType> {

    @Override
    public CommentType getDefaultType() {
        return CommentType.DISQUS;
    }

    @Override
    public CommentType getTypeForName(final String typeName) {
        return CommentType.valueOf(typeName);
    }
}
