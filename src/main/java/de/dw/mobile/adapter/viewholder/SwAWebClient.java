/*
 * A WebViewClient for the comment WebView. It binds the WebView, status area and message text from
 * a given view, and when a page fails it shows an error text in place of the WebView. After some
 * login pages finish it reloads a fixed URL, and it sends article links on listed hosts to
 * DetailActivity instead of loading them. The fragment supplies the error texts and the context
 * used to start activities.
 */
package de.dw.mobile.adapter.viewholder;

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

import de.dw.mobile.activities.DetailActivity;
import de.dw.mobile.fragments.WebFragment;
import de.dw.mobile.utils.UrlUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SwAWebClient extends WebViewClient {
    /**
     * Only exact matches count: a host such as news.broadcaster.example is not in the list.
     */
    private final List<String> allowedHosts = Arrays.asList(
            "www.broadcaster.example", "www.broadcaster-de.example", "www.broadcaster-intl.example",
            "broadcaster.example", "broadcaster-de.example", "broadcaster-intl.example",
            "m.broadcaster.example", "m.broadcaster-de.example", "m.broadcaster-intl.example"
    );

    @BindView(R.id.comment_scribblelive_wv)
    protected WebView mBodyWv;
    @BindView(R.id.base_status_area_ll)
    protected View mStatusArea;
    @BindView(R.id.status_message_tv)
    protected TextView mBodyTv;

    String redirectUrl;
    WebFragment fragment;

    /**
     * ButterKnife.bind uses SwAWebClient_ViewBinding to fill the three view fields, so view must
     * contain all three ids.
     */
    public SwAWebClient(String url, WebFragment frag, View view){
        redirectUrl = url;
        fragment = frag;
        ButterKnife.bind(this, view);
    }

    private void showError(int errorCode) {
        int msg = fragment.getErrorMessageRes(errorCode);
        // For a code where getErrorMessageRes returns -999, nothing changes and the WebView stays
        // visible.
        if (msg != -999) {
            mStatusArea.setVisibility(View.VISIBLE);
            mBodyWv.setVisibility(View.GONE);
            mBodyTv.setText(msg);
            mBodyTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // If user is trying to login disqus, webview will show
        // success page. So manually load the post url again.
        if(url.contains("disqus.com/next/login-success")) {
            webView.loadUrl(redirectUrl);
        }
        Pattern p = Pattern.compile(".*disqus\\.com/_ax/.*/complete.*\\?.*");
        Matcher matcher = p.matcher(url);
        if (matcher.matches()) {
            // The blank page finishes on a data: URL, so its own onPageFinished reaches the check
            // below and loads redirectUrl.
            webView.loadData("<html><head></head><body></body></html>", "text/html", "UTF-8");
        }
        // if the webview ended up on a "data:" url, load the redirect url again
        if(url.indexOf("data:") == 0 ) {
            webView.loadUrl(redirectUrl);
        }
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showError(errorCode);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlAsString) {
        // Returning true stops the WebView from loading the link; false lets it load the link
        // normally.
        return handleArticleUri(Uri.parse(urlAsString));
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors from sub-resources such as images or scripts are ignored, so one failing asset
        // does not hide the page.
        if (request.isForMainFrame()) {
            showError(error.getErrorCode());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleArticleUri(request.getUrl());
    }


    // Opens article links on the known hosts in the DetailActivity
    private boolean handleArticleUri (Uri deepLinkUri) {
        if(allowedHosts.contains(deepLinkUri.getHost())) {
            String lastSegment = deepLinkUri.getLastPathSegment();
            boolean isArticleLink = lastSegment != null && lastSegment.startsWith("a-");
            if (isArticleLink) {
                Intent intent = new Intent(fragment.getContext(), DetailActivity.class);
                String url = UrlUtils.getArticleUrl(deepLinkUri);
                if (url != null) {
                    intent.putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", url);
                    // With no context the activity is not started, but true is still returned, so
                    // the link is neither opened nor loaded.
                    if(fragment.getContext() != null) {
                        fragment.getContext().startActivity(intent);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
