// Stand-in for com.mukesh.OnOtpCompletionListener (android-otpview-pinview), which no registry
// here serves: OtpView calls it with the code once all its digits are typed.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
