/*
 * Maps quality strings to ResourceLink.Quality by uppercased constant name, falling back to MEDIUM
 * for null or unrecognised input.
 */
package de.dw.mobile.classic.gson;

import de.dw.mobile.classic.data.content.ResourceLink;

public class QualityTypeAdapter extends EnumTypeAdapter<ResourceLink.Quality>
{

    @Override
    public ResourceLink.Quality getDefaultType()
    {
        return ResourceLink.Quality.MEDIUM;
    }

    @Override
    public ResourceLink.Quality getTypeForName(String name)
    {
        return ResourceLink.Quality.valueOf(name);
    }

}
