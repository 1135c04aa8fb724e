/*
 * Turns detail page type strings into DetailPageType by uppercased constant name; a JSON null or
 * any unmatched string becomes ARTICLE.
 */
package de.dw.mobile.classic.gson;

import de.dw.mobile.classic.data.detailpage.DetailPageType;

public class DetailTypeTypeAdapter extends EnumTypeAdapter<DetailPageType>
{

    @Override
    public DetailPageType getDefaultType()
    {
        return DetailPageType.ARTICLE;
    }

    @Override
    public DetailPageType getTypeForName(String name)
    {
        return DetailPageType.valueOf(name);
    }
}
