// Stand-in for Adyen Drop-in (com.adyen.checkout:drop-in 4.x); see DropIn.
package com.adyen.checkout.dropin;

/**
 * How a Drop-in payment ended: finished with a result code, failed, or cancelled by the user.
 */
public abstract class DropInResult {

    public static class Finished extends DropInResult {
        private final String result;

        public Finished(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }

    public static class Error extends DropInResult {
        private final String reason;

        public Error(String reason) {
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }
    }

    public static class CancelledByUser extends DropInResult {
    }
}
