package de.dw.mobile.classic.adapter.viewholder;

import config.ActivityTracker;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.classic.activities.DetailActivity;

import fragments.BaseFragment;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Client for the comment WebView. It steers the login flow back to the article, shows load errors
 * in the status area, and opens article links in DetailActivity.
 */
public class SwAWebClient extends WebViewClient {

    @BindView(R.id.comment_scribblelive_wv)
    protected WebView mBodyWv;

    @BindView(R.id.status_message_tv)
    protected TextView mBodyTv;

    @BindView(R.id.base_status_area_ll)
    protected View mStatusArea;

    protected final String blankPage = "<html><head></head><body></body></html>";

    String reloadUrl;

    BaseFragment fragment;

    private final List<String> allowedHosts = Arrays.asList("www.broadcaster.example", "www.broadcaster-de.example", "www.broadcaster-intl.example",
            "broadcaster.example", "broadcaster-de.example", "broadcaster-intl.example", "m.broadcaster.example", "m.broadcaster-de.example", "m.broadcaster-intl.example");


    public SwAWebClient(String reloadUrl, BaseFragment fragment, View view) {
        this.reloadUrl = reloadUrl;
        this.fragment = fragment;

        // The given view must contain all three ids, or construction fails.
        ButterKnife.bind(this, view);
    }
    /**performs visual webbrowser related actions after the web content is loaded to webview
     performs special action after login to enable user to go back to comments
     @param webView
     @param URLString*/

    @Override
    public void onPageFinished(WebView webView, String URLString) {
        // check if URL contains disqus default URL for redirection after login
        if (URLString.contains("disqus.com/next/login-success")) {
            webView.loadUrl(reloadUrl);
        }
        // use regex to check for complete url of disqus login for article comments
        Pattern disqusCompletePattern = Pattern.compile(".*disqus\\.com/_ax/.*/complete.*\\?.*");
        Matcher disqusCompleteMatcher = disqusCompletePattern.matcher(URLString);
        // matches() needs the whole URL to fit, including a '?'. For example,
        // ".../disqus.com/_ax/x/complete/?a=1" matches, but the same URL without a query does not.
        if (disqusCompleteMatcher.matches()) {
            // clear the web view content to not show the disqus login-success page
            // as a replacement we load some static html code (blankPage = "<html><head></head><body></body></html>")
            webView.loadData(blankPage, "text/html", "UTF-8");
        }

        String dataColon = "data:";
        // checking for data: protocoll url in browser history - to force redirection to article reload url means return to article.
        if(0 == URLString.indexOf(dataColon)) {
            webView.loadUrl(reloadUrl);
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        showErrorMessage(errorCode);
    }

    private void showErrorMessage(int errorCode) {
        int resourceId = fragment.getErrorMessageResId(errorCode);
        // For -999 nothing is changed and the WebView stays visible.
        if (resourceId != -999) {
            // make sure the text views are showing
            mStatusArea.setVisibility(View.VISIBLE);
            mBodyWv.setVisibility(View.GONE);

            mBodyTv.setText(resourceId);
            mBodyTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final Uri uri = Uri.parse(url);
        return handleArticleUri(uri);
    }

    /**
     * Callback used from API 23. Both onReceivedError overloads end in showErrorMessage; this one
     * only for the page itself, not for a failed image or script in it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            final int errorCode = error.getErrorCode();
            showErrorMessage(errorCode);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final Uri uri = request.getUrl();
        return handleArticleUri(uri);
    }

    private boolean handleArticleUri(Uri uri) {
        if (allowedHosts.contains(uri.getHost()) && uri.getLastPathSegment() != null && uri.getLastPathSegment().startsWith("a-") && null != fragment.getContext()) {
            final Intent intent = new Intent(fragment.getContext(), DetailActivity.class);
            final String articleUrl = ActivityTracker.getArticleUrl(uri);
            // If no article URL can be derived, the link stays in the WebView.
            if (null != articleUrl) {
                intent.putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", articleUrl);
                fragment.getContext().startActivity(intent);
                return true;
            }
        }
        // false lets the WebView load the URL itself.
        return false;
    }

}
