/*
 * Builds one shared GsonBuilder that knows how to pick the concrete Content or Comment subclass
 * from a label field in the JSON and how to read Date values, and hands out Gson instances from
 * it.
 */
package de.dw.mobile.classic.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.dw.mobile.classic.data.comment.Comment;
import de.dw.mobile.classic.data.comment.DisqusComments;
import de.dw.mobile.classic.data.content.Audio;
import de.dw.mobile.classic.data.content.Content;
import de.dw.mobile.classic.data.content.Facebook;
import de.dw.mobile.classic.data.content.Image;
import de.dw.mobile.classic.data.content.ImageGallery;
import de.dw.mobile.classic.data.content.Instagram;
import de.dw.mobile.classic.data.content.LiveVideo;
import de.dw.mobile.classic.data.content.Paragraph;
import de.dw.mobile.classic.data.content.ParagraphList;
import de.dw.mobile.classic.data.content.ScribbleLive;
import de.dw.mobile.classic.data.content.Telegram;
import de.dw.mobile.classic.data.content.Twitter;
import de.dw.mobile.classic.data.content.Video;
import de.dw.mobile.classic.data.content.WebViewContent;
import de.dw.mobile.classic.data.content.Widget;
import de.dw.mobile.classic.data.content.YouTube;

import java.util.Date;

public final class GsonUtils
{
    /**
     * INSTANCE must be declared before sGsonBuilder: static fields initialise in textual order,
     * and createGsonBuilder is invoked on INSTANCE, which would still be null if the order were
     * swapped.
     */
    public static final GsonUtils INSTANCE = new GsonUtils();
    private static final GsonBuilder sGsonBuilder = INSTANCE.createGsonBuilder();

    private GsonUtils()
    {
        // Utility class
    }

    private GsonBuilder createGsonBuilder()
    {
        GsonBuilder builder = new GsonBuilder();

        RuntimeTypeAdapter<Content> contentRuntimeAdapter = RuntimeTypeAdapter.create(Content.class);
        // Each label must be unique, since registerSubtype throws IllegalArgumentException on a
        // repeat, which here would fail class initialisation. Labels need not equal class names: a
        // JSON object with type List becomes a ParagraphList, and one with type WebView becomes a
        // WebViewContent.
        contentRuntimeAdapter.registerSubtype(Paragraph.class, "Paragraph");
        contentRuntimeAdapter.registerSubtype(ScribbleLive.class, "ScribbleLive");
        contentRuntimeAdapter.registerSubtype(Image.class, "Image");
        contentRuntimeAdapter.registerSubtype(Audio.class, "Audio");
        contentRuntimeAdapter.registerSubtype(Video.class, "Video");
        contentRuntimeAdapter.registerSubtype(ImageGallery.class, "ImageGallery");
        contentRuntimeAdapter.registerSubtype(ParagraphList.class, "List");
contentRuntimeAdapter.registerSubtype(Twitter.class, "Twitter");
        contentRuntimeAdapter.registerSubtype(YouTube.class, "YouTube");
        contentRuntimeAdapter.registerSubtype(WebViewContent.class, "WebView");
        contentRuntimeAdapter.registerSubtype(Widget.class, "Widget");
        contentRuntimeAdapter.registerSubtype(Facebook.class, "Facebook");
        contentRuntimeAdapter.registerSubtype(Instagram.class, "Instagram");
        contentRuntimeAdapter.registerSubtype(LiveVideo.class, "LiveVideo");
        contentRuntimeAdapter.registerSubtype(Telegram.class, "Telegram");

        RuntimeTypeAdapter<Comment> commentRuntimeTypeAdapter = RuntimeTypeAdapter.create(Comment.class);
        commentRuntimeTypeAdapter.registerSubtype(DisqusComments.class, "Disqus");

        // registerTypeAdapter binds to the exact type Content, so when RuntimeTypeAdapter
        // delegates to a subclass such as Image, Gson uses its normal reflective handling instead
        // of recursing back here.
        builder.registerTypeAdapter(Content.class, contentRuntimeAdapter)
                .registerTypeAdapter(Date.class, new DateDeserializer());
        builder.registerTypeAdapter(Comment.class, commentRuntimeTypeAdapter);

        return builder;
    }

    public Gson getGson()
    {
        // Each call returns a new Gson; serializeNulls switches the shared builder so null fields
        // are written as JSON null rather than omitted.
        return sGsonBuilder.serializeNulls().create();
    }

}
