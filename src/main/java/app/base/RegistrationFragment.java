/*
 * Base for registration forms. It holds the name, email and photo views plus a fixed list of
 * Facebook permissions. Validation requires the email to match Android's address pattern and each
 * name to have at least two characters.
 */
package app.base;

import android.graphics.Bitmap;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

public class RegistrationFragment extends MapBaseFragment {
	protected static final List facebookPermissions = Arrays.asList("email", "public_profile");
	public EditText firstNameInput;
	public EditText lastNameInput;
	public EditText emailInput;
	protected Bitmap photo;
	protected ImageView photoView;

	/**
	 * All three inputs must be assigned first; for example, first and last names "Al" and "Li"
	 * pass, while "A" fails.
	 */
	protected boolean isFormValid() { return Patterns.EMAIL_ADDRESS.matcher(emailInput.getText()).matches()
			&& firstNameInput.getText().length() >= 2 && lastNameInput.getText().length() >= 2; }
}
