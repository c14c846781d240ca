package com.zalvitor.taxidriver.orderapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvitor.taxidriver.orderapp.AppTestBase;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.res.ViewIds;

public class ActivityOrderTest extends AppTestBase {
    @Test
    public void routePreviewShowsTheServersPriceAndTime() throws Exception {
        // signs in as the splash does, so the app knows the server and its settings
        signIn();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrder.class)
                .putExtra("pp", point(50.0810, 14.4280))
                .putExtra("dp", point(50.0833, 14.4353));
        ActivityOrder activity = Robolectric.buildActivity(ActivityOrder.class, intent).setup().get();
        TextView price = activity.findViewById(ViewIds.money);
        waitFor(() -> price.getText().length() > 0);

        // 580 m: 3.00 + 1.20 a km, up to a fifth more; 70 s at 30 km/h
        assertEquals("3.70 - 4.44", price.getText().toString());
        assertEquals("~1 min", ((TextView) activity.findViewById(ViewIds.car_time)).getText().toString());
    }

    private static GsonWayPoint point(double lat, double lng) {
        return new Gson().fromJson("{\"type\":\"P_VALID\",\"address\":{\"location\":{\"lat\":" + lat + ",\"lng\":" + lng + "}}}", GsonWayPoint.class);
    }
}
