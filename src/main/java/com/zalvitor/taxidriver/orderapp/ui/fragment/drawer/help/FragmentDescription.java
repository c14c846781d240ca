/*
 * Adds a comment box to a help page. After the base class reads the description and loads the web
 * page, onViewCreated wires the input and send button unless the title is the no-comments one.
 * Typing shows the send button. Sending disables the input until ApiClient answers, then clears it
 * and shows a toast on success.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.help;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.net.ApiClient;
import app.net.ApiResponse;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

public class FragmentDescription extends FragmentDescriptionBase implements TextWatcher {

	/**
	 * Both fields stay null on the no-comments page.
	 */
	private EditText inputField;
	private View sendButton;

	private void onSendClick(View v) {
		submitDescription();
	}

	private void submitDescription() {
		// Disabling the field blocks a second send or further edits while the request is in
		// flight. Every response path enables it again.
		inputField.setEnabled(false);
		ApiClient.comment(description.id, inputField.getText().toString(), new Response.Listener<ApiResponse>() {
			public void onResponse(ApiResponse response) {
				if (FragmentDescription.this.processResponse(response)) {
					// When processResponse returns true, the typed text is kept so the user can
					// send it again.
					FragmentDescription.this.inputField.setEnabled(true);
					return;
				}
				// Clearing the text fires afterTextChanged with length zero, which hides the send
				// button.
				FragmentDescription.this.inputField.setText("");
				FragmentDescription.this.inputField.setEnabled(true);
				FragmentDescription.this.activity.showToastRes(StringIds.commentSent);
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				FragmentDescription.this.showError(error);
				// The error can arrive after the fragment has left its activity, so the field is
				// enabled again only while the fragment is still added.
				if (FragmentDescription.this.isAdded()) {
					FragmentDescription.this.inputField.setEnabled(true);
				}
			}
		});
	}

	public void afterTextChanged(Editable s) {
		// The button shows only while there is text.
		sendButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragmentDescription, null);
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ActivityMain.applyInsetMargins(view, true);
		// For the no-comments title none of the comment views are wired, so inputField and
		// sendButton stay null. The no-page title also hides the web view.
		if (!getString(StringIds.titleNoComments).equals(description.title)) {
			// The no-page title hides the web view but still wires the comment views.
			if (getString(StringIds.titleNoPage).equals(description.title)) {
				webView.setVisibility(View.GONE);
			}
			inputField = view.findViewById(ViewIds.commentInput);
			inputField.addTextChangedListener(this);
			// The terms page takes no comments.
			int commentVisibility = "TERMS".equals(description.id) ? View.GONE : View.VISIBLE;
			view.findViewById(ViewIds.commentFrame).setVisibility(commentVisibility);
			inputField.setVisibility(commentVisibility);
			// The send button is wired even when the comment frame is hidden. Its visibility
			// changes only once text is typed.
			sendButton = view.findViewById(ViewIds.sendButton);
			sendButton.setOnClickListener(this::onSendClick);
		}
	}
}
