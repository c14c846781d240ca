package dialog;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * The time picker of the order options.
 */
public class AppTimePickerDialog extends TimePickerDialog {
    public AppTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
