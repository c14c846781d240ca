/*
 * Builds one plain string: each item is written as its title, a colon and its formatted price on a
 * line of its own, then comes the given total with no newline after it. The text goes into a
 * padded white TextView made in code and is shown below the anchor.
 */
package popup;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonPriceDetails;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPriceDetailsItem;

/**
 * A popup under the anchor that lists the parts of a ride's price, one per line, and the total
 * last. A touch outside closes it.
 */
public class PriceDetailsDialog {

    public void show(View anchor, GsonPriceDetails details, String formattedPrice) {
        StringBuilder text = new StringBuilder();
        for (GsonPriceDetailsItem item : details.getItems()) {
            text.append(item.getTitle()).append(": ").append(item.getPrice().getFormatted()).append('\n');
        }
        TextView view = new TextView(anchor.getContext());
        view.setText(text.append(formattedPrice));
        view.setBackgroundColor(Color.WHITE);
        // Converts 16 dp to pixels; at density 2.0 the padding is 32 px.
        int padding = (int) (16 * anchor.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // The last argument makes the popup focusable, which lets a touch outside close it. The
        // window is not kept, so every show call opens a new popup.
        new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).showAsDropDown(anchor);
    }
}
