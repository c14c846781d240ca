/*
 * Serves as the base for help pages. It reads a GsonDescription from the arguments and, when that
 * description has at least one body item, loads the help terms URL from AppPrefs into the web
 * view. Subclasses read description and webView, so they must call super.onViewCreated before
 * using them.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.help;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.base.MapBaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonBodyItem;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;

import app.taxi.util.AppPrefs;

public class FragmentDescriptionBase extends MapBaseFragment {

	/**
	 * Both fields are package-private so FragmentDescription can read them, and both are null
	 * until onViewCreated runs.
	 */
	GsonDescription description;
	WebView webView;

	private void loadDescriptionPage() {
		String url = AppPrefs.getHelpTermsUrl();
		// The URL always comes from AppPrefs; the body items only decide whether any page is
		// loaded.
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this web view instead of handing it
		// to another app.
		webView.setWebViewClient(new WebViewClient());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragmentDescriptionBase, null);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		webView = view.findViewById(ViewIds.webView);
		// The fragment must have arguments. A missing description leaves the web view empty.
		description = (GsonDescription) getArguments().getSerializable(getString(StringIds.argumentsKey));
		if (description != null) {
			GsonBodyItem[] body = description.body;
			if (body != null && body.length >= 1) {
				loadDescriptionPage();
			}
		}
	}
}
