/*
 * Helpers for a WebView-hosted video player and for the home-screen widget. Two JavaScript
 * snippets are held as constants. getStyleScript hands out the first, which enlarges the player's
 * controls and hides a feedback button. pauseMedia runs the second, which pauses media.
 * isTelevision also drives refreshWidgetState, which enables the widget on other devices and
 * disables it on TVs.
 */
package app.common

import android.content.ComponentName
import android.content.Context
import android.app.UiModeManager
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.webkit.WebView
import de.dw.mobile.road.widget.RoadAppWidget

object WebPlayerHelper {
    /**
     * An immediately invoked function that appends one style element to the document head. Running
     * it before the head exists fails, and running it twice adds a second identical element. Its
     * rules size the control-bar buttons to 60px with 30px margins and the icons inside them to
     * 48px. They set the remaining-time text to 34px and centre the playback-rate value using
     * !important so player styles cannot override it. They also hide the element with id
     * feedback-button.
     */
    private val injectStyleScript = """
        (function() {
            var style = document.createElement('style');
            style.innerHTML = `
                .vjs-control-bar .vjs-button {
                    width: 60px; 
                    height: 60px;
                    padding: 10px; 
                    color: white; 
                    margin: 30px; 
                    border-radius: 5px;
                }
                .dw-player.video-js .vjs-quality-selector .vjs-icon-placeholder:before {
                    width: 48px; 
                    height: 48px; 
                    visibility: visible;
                    padding: 10px; 
                    display: block;
                    background-size: contain; 
                }
                .dw-player.video-js .vjs-picture-in-picture-control .vjs-icon-placeholder:before {
                    width: 48px; 
                    height: 48px; 
                    visibility: visible;
                    padding: 20px; 
                    display: block; 
                    background-size: contain; 
                }
                .dw-player.video-js .vjs-volume-panel .vjs-icon-placeholder:before {
                    width: 48px; 
                    height: 48px; 
                    visibility: visible;
                    padding: 20px; 
                    display: block; 
                    background-size: contain; 
                }
                .dw-player.video-js .vjs-play-control .vjs-icon-placeholder:before {
                    width: 48px; 
                    height: 48px; 
                    visibility: visible;
                    padding: 20px; 
                    display: block; 
                    background-size: contain; 
                }
                .dw-player.video-js .vjs-remaining-time-display  {
                    width: auto; 
                    height: 32px; 
                    font-size: 34px;
                    visibility: visible;
                    padding: 16px; 
                    display: flex; 
                    margin: 0 70px;
                    justify-content: center;
                    align-items: center; 
                    background-size: contain; 
                }
                .dw-player.video-js .vjs-fullscreen-control .vjs-icon-placeholder:before {
                    width: 48px; 
                    height: 48px; 
                    visibility: visible;
                    padding: 20px; 
                    display: block; 
                    background-size: contain; 
                }
                .dw-player.video-js .vjs-subs-caps-button .vjs-icon-placeholder:before {
                    width: 48px; 
                    height: 48px; 
                    visibility: visible;
                    padding: 20px; 
                    display: block; 
                    background-size: contain; 
                }
                 .vjs-seek-button.skip-back .vjs-icon-placeholder:before,
                 .vjs-seek-button.skip-forward .vjs-icon-placeholder:before {
                     width: 48px; 
                     height: 48px; 
                     visibility: visible;
                     padding: 20px; 
                     display: block; 
                     background-size: contain;
                }
                 .vjs-playback-rate {
                    display: flex !important;
                    align-items: center !important;
                    justify-content: center !important;
                    height: 60px !important;
                    margin: 30px !important;
                }
                .vjs-playback-rate .vjs-playback-rate-value {
                    position: static !important;
                    width: 48px !important;
                    height: 48px !important;
                    line-height: 48px !important;
                    font-size: 24px !important;
                    display: flex !important;
                    align-items: center !important;
                    justify-content: center !important;
                    padding: 0 !important;
                    margin: 0 !important;
                    transform: none !important;
                }
                
                 #feedback-button {      
                          display: none !important;    
                 }
            `;
            document.head.appendChild(style);
        })();
    """.trimIndent()

    /**
     * Calls pause() on every video and audio element, and on any elements with the tag name
     * "media".
     */
    private val pauseMediaScript = """
    (function() {
        var videos = document.getElementsByTagName('video');
        for(var i = 0; i < videos.length; i++) {
            videos[i].pause();
        }
        var audios = document.getElementsByTagName('audio');
        for(var i = 0; i < audios.length; i++) {
            audios[i].pause();
        }
        var medias = document.getElementsByTagName('media');
        for(var i = 0; i < medias.length; i++) {
            medias[i].pause();
        }
    })()
""".trimIndent()

    /**
     * Returns only the script text; the caller has to evaluate it in the WebView once the page has
     * a head element.
     */
    fun getStyleScript(): String = injectStyleScript

    fun isTelevision(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // True only in the television UI mode; any other mode type gives false.
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    fun pauseMedia(webView: WebView) {
        // evaluateJavascript runs asynchronously and must be called on the UI thread; the null
        // callback discards the script's result.
        webView.evaluateJavascript(pauseMediaScript, null)
    }

    fun refreshWidgetState(context: Context) {
        val isTelevision = isTelevision(context)
        // TVs get the widget component disabled and every other device gets it enabled; setting
        // the same state again leaves it unchanged.
        if (!isTelevision) {
            val componentName = ComponentName(context, RoadAppWidget::class.java)
            // DONT_KILL_APP keeps the app process running while the component state changes.
            context.packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }else{
            val componentName = ComponentName(context, RoadAppWidget::class.java)
            context.packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }

    }


}
