/*
 * Parses comment type strings, uppercased by EnumTypeAdapter, into CommentType, with null or
 * unmatched values becoming DISQUS.
 */
package de.dw.mobile.classic.gson;

import de.dw.mobile.classic.data.comment.CommentType;

public class CommentTypeAdapter extends EnumTypeAdapter<CommentType>
{
    @Override
    public CommentType getDefaultType()
    {
        return CommentType.DISQUS;
    }

    @Override
    public CommentType getTypeForName(String name)
    {
        return CommentType.valueOf(name);
    }
}
