package de.dw.mobile.classic.core.db.converter;

import com.google.gson.Gson;

import de.dw.mobile.classic.data.content.Image;

/**
 * Room converter of the classic database: an Image is stored as its JSON.
 */
public class ImageConverter {

    private final Gson gson = new Gson();

    public String serialize(Image image) {
        return image == null ? null : gson.toJson(image);
    }

    public Image deserialize(String json) {
        return json == null ? null : gson.fromJson(json, Image.class);
    }
}
