/*
 * Screen with back navigation that shows a web view set up by ViewUtils.setupWebView. It loads a
 * fixed document address after passing it through HttpClient.mapUrl.
 */
package com.tortavan.jxb;

import android.os.Bundle;
import android.webkit.WebView;

import com.tortavan.jxb.common.http.HttpClient;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.util.ViewUtils;

public class TermsActivity extends BackActivity
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_terms;
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void initViews()
    {
        WebView web = (WebView) findViewById(R.id.webView);

        ViewUtils.setupWebView(web);

        try
        {
            // Any exception from mapping or loading the address is caught and ignored, so the
            // screen still opens.
            web.loadUrl(HttpClient.mapUrl("http://203.0.113.10/doc/jxb-agreement.doc"));
        }
        catch (Exception e)
        {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
