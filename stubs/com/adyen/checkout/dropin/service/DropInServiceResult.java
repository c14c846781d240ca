// Stand-in for Adyen Drop-in's DropInServiceResult (com.adyen.checkout:drop-in 4.x); see
// com.adyen.checkout.dropin.DropIn.
package com.adyen.checkout.dropin.service;

/**
 * What the Drop-in service answers a payment or details call with: a further action for the
 * shopper, the final result code, or an error.
 */
public abstract class DropInServiceResult {

    public static class Action extends DropInServiceResult {
        private final com.adyen.checkout.components.model.payments.response.Action action;

        public Action(com.adyen.checkout.components.model.payments.response.Action action) {
            this.action = action;
        }

        public com.adyen.checkout.components.model.payments.response.Action getAction() {
            return action;
        }
    }

    public static class Finished extends DropInServiceResult {
        private final String result;

        public Finished(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }

    public static class Error extends DropInServiceResult {
        private final String reason;

        public Error() {
            this(null, null, false);
        }

        /**
         * errorMessage and dismissDropIn are dropped and only reason is kept, unlike Adyen's,
         * which uses the message and the dismiss flag.
         */
        public Error(String errorMessage, String reason, boolean dismissDropIn) {
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }
    }
}
