/*
 * Shows a web page inside a navigation destination. onCreateView inflates the layout and keeps its
 * root, and onViewCreated makes the toolbar's navigation icon pop the back stack. When arguments
 * are present, it sets the activity title from BUNDLE_KEY_TITLE and loads BUNDLE_KEY_URL with
 * JavaScript enabled. Without arguments, the title is cleared and a warning is logged.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.common;

import app.res.StringIds;
import app.res.ViewIds;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

public class FragmentWebView extends Fragment {

    private View root;

    private void goBack(View view) {
        NavHostFragment.findNavController(this).popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup viewGroup, Bundle savedInstanceState) {
        root = li.inflate(StringIds.fragmentWebView, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(ViewIds.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> goBack(v));
        }

        Bundle b = getArguments();
        if (b != null) {
            requireActivity().setTitle(b.getString("BUNDLE_KEY_TITLE"));

            WebView webView = root.findViewById(ViewIds.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView rather than handing
            // URLs to another app.
            webView.setWebViewClient(new WebViewClient());

            webView.loadUrl(b.getString("BUNDLE_KEY_URL"));
       } else {
            requireActivity().setTitle("");
            Log.w("FragmentWebView", "onViewCreated: empty url arg");
        }

    }
}
