/*
 * Fills the business-profile form of FragmentEditProfile whenever the profile spinner selection
 * changes. It holds the fragment, the array the spinner adapter was built from and the phone
 * field, and writes directly into the fragment's package-visible fields. Those fields are bound
 * only in the business branch of onViewCreated, which is also the only path that installs this
 * listener. The last array slot clears the form; other entries copy their user data and switch
 * between the private and business sections.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserProfile;

class ProfileSelectedListener implements AdapterView.OnItemSelectedListener {
    final FragmentEditProfile fragment;
    final GsonUserProfile[] profiles;
    final EditText phoneField;

    ProfileSelectedListener(FragmentEditProfile f, GsonUserProfile[] profiles, EditText phone) {
        fragment = f;
        this.profiles = profiles;
        this.phoneField = phone;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        // Relies on populateProfileSpinner appending the placeholder last. With the two-entry
        // fallback array, position 1 is the blank entry and position 0 is the locally stored
        // profile.
        if (position == profiles.length - 1) {
            // this is the last, e.g. "new profile" item
            fragment.profileNameField.setText("");
            fragment.firstNameInput.setText("");
            fragment.lastNameInput.setText("");
            fragment.emailInput.setText("");
            phoneField.setText("");
            phoneField.setEnabled(true);
            fragment.privateUserLayout.setVisibility(View.GONE);
            fragment.businessLayout.setVisibility(View.VISIBLE);
            fragment.orderCodeField.setText("");
        } else {
            GsonUserProfile p = profiles[position];
            fragment.profileNameField.setText(p.user.getProfileName());
            fragment.firstNameInput.setText(p.user.getFirstName());
            fragment.lastNameInput.setText(p.user.getLastName());
            // Email and phone are nested objects; a missing object and a missing value both become
            // an empty string.
            String emailText =
                    (p.user.getEmail() == null || p.user.getEmail().getEmail() == null
                            ? ""
                            : p.user.getEmail().getEmail());
            fragment.emailInput.setText(emailText);
            String phoneText =
                    (p.user.getPhoneNumber() == null
                            || p.user.getPhoneNumber().getNumber() == null
                            ? ""
                            : p.user.getPhoneNumber().getNumber());
            phoneField.setText(phoneText);
            if (p.isPrivateUser()) {
                fragment.privateUserLayout.setVisibility(View.VISIBLE);
                fragment.businessLayout.setVisibility(View.GONE);

                // Private profiles keep the phone read-only, while business and new profiles make
                // it editable.
                phoneField.setEnabled(false);

                String taxNumber =
                        (p.user.getTaxNumForInvoice() == null
                                ? ""
                                : p.user.getTaxNumForInvoice());
                fragment.taxNumberField.setText(taxNumber);
                fragment.invoiceEmailField.setText(
                        (p.user.getEmailForInvoice() != null
                                ? p.user.getEmailForInvoice()
                                : ""));

            } else {
                fragment.privateUserLayout.setVisibility(View.GONE);
                fragment.businessLayout.setVisibility(View.VISIBLE);

                phoneField.setEnabled(true);

                fragment.orderCodeField.setText((p.user.getOrderCode() != null
                        ? p.user.getOrderCode()
                        : ""));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
