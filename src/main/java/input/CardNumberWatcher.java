/*
 * The whole text is regrouped after every edit. Spaces are stripped, then one is inserted before
 * every fourth character, so a deletion or paste in the middle still regroups correctly.
 * Characters other than spaces are kept and counted like digits.
 */
package input;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows a card number in groups of four: "4111111111111111" becomes "4111 1111 1111 1111".
 */
public class CardNumberWatcher implements TextWatcher {
    /**
     * Set while the text is replaced, because replace calls afterTextChanged again; that nested
     * call returns at once.
     */
    private boolean formatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // i is the index in the text without spaces, so "411111" becomes "4111 11".
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        // Only text that differs is replaced, so a number already grouped is left as it is.
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }
}
