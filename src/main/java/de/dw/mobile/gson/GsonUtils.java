package de.dw.mobile.gson;

import de.dw.mobile.data.comments.Comment;
import de.dw.mobile.data.comments.DisqusComments;
import de.dw.mobile.data.content.Audio;
import de.dw.mobile.data.content.Content;
import de.dw.mobile.data.content.Facebook;
import de.dw.mobile.data.content.Image;
import de.dw.mobile.data.content.ImageGallery;
import de.dw.mobile.data.content.Instagram;
import de.dw.mobile.data.content.LiveVideo;
import de.dw.mobile.data.content.Paragraph;
import de.dw.mobile.data.content.ParagraphList;
import de.dw.mobile.data.content.ScribbleLive;
import de.dw.mobile.data.content.Telegram;
import de.dw.mobile.data.content.Twitter;
import de.dw.mobile.data.content.Video;
import de.dw.mobile.data.content.WebViewContent;
import de.dw.mobile.data.content.Widget;
import de.dw.mobile.data.content.YouTube;

import f.b.d.f_2;
import f.b.d.g_2;

import java.util.Date;

/**
 * Utility class used to get a specific Gson builder instance.
 * Modify the implementation below to register new classes with specific Gson type adapters.
 */
public final class GsonUtils {
    // private constructor to prevent instantiation
    private GsonUtils() {
    }

    // single instance
    public static final GsonUtils INSTANCE = new GsonUtils();

    /**
     * The reusable {@link g_2} builder.
     */
    private static final g_2 sGsonBuilder = INSTANCE.createGsonBuilder();

    /**
     * Builds a new {@link g_2} with specific type adapters registered.
     *
     * @return a newly configured {@link g_2} instance.
     */
    private g_2 createGsonBuilder() {

        // This is called while GsonUtils is being initialised, through INSTANCE. INSTANCE must
        // stay declared before sGsonBuilder; otherwise INSTANCE is still null at that call.
        final g_2 gsonBuilder = new g_2();

        // Content subtypes are chosen by the label in "type", or in "serviceName" when "type" is
        // absent. Registering a label or a class twice throws, which makes class initialisation
        // fail.
        final RuntimeTypeAdapter<Content> adapter = RuntimeTypeAdapter.create(Content.class);

        adapter.registerSubtype(Paragraph.class, "Paragraph");
        adapter.registerSubtype(ScribbleLive.class, "ScribbleLive");
        adapter.registerSubtype(Image.class, "Image");
        adapter.registerSubtype(Audio.class, "Audio");
        adapter.registerSubtype(Video.class, "Video");
        adapter.registerSubtype(ImageGallery.class, "ImageGallery");
        // The label "List" differs from the class name. Labels must match the values in the JSON,
        // not the Java names.
        adapter.registerSubtype(ParagraphList.class, "List");
        adapter.registerSubtype(Twitter.class, "Twitter");
        adapter.registerSubtype(YouTube.class, "YouTube");
        adapter.registerSubtype(WebViewContent.class, "WebView");
        adapter.registerSubtype(Widget.class, "Widget");
        adapter.registerSubtype(Facebook.class, "Facebook");
        adapter.registerSubtype(Instagram.class, "Instagram");
        adapter.registerSubtype(LiveVideo.class, "LiveVideo");
        adapter.registerSubtype(Telegram.class, "Telegram");

        // Only Disqus is registered, so any other comment label deserializes to null.
        final RuntimeTypeAdapter<Comment> commentAdapter = RuntimeTypeAdapter.create(Comment.class);
        commentAdapter.registerSubtype(DisqusComments.class, "Disqus");

        // RUNTIME TYPE ADAPTERS
        gsonBuilder.c(Content.class, adapter);
        gsonBuilder.c(Date.class, new DateDeserializer());
        gsonBuilder.c(Comment.class, commentAdapter);

        return gsonBuilder;
    }

    /**
     * Gets a newly created instance of {@link f_2} with specific type adapters registered.
     *
     * @return an instance of {@link f_2} with specific type adapters registered.
     */
    public f_2 getGson() {
        // Every call uses the single shared builder that was configured once when the class
        // loaded.
        return sGsonBuilder.e().b();
    }
}
