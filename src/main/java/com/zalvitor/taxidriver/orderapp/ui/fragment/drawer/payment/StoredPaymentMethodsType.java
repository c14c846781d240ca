/*
 * Subclasses TypeToken so that getType() returns the full List<GsonAdyenStoredPaymentMethod> type,
 * which lets Gson build typed elements when parsing stored cards.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import com.google.gson.reflect.TypeToken;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdyenStoredPaymentMethod;

import java.util.List;

class StoredPaymentMethodsType extends TypeToken<List<GsonAdyenStoredPaymentMethod>> {
    final AdyenStoredCardsFragment fragment;

    StoredPaymentMethodsType(AdyenStoredCardsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
