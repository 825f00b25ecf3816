package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Test
    public void aBadCardNumberIsRefused() {
        Billing billing = Robolectric.buildActivity(Billing.class).setup().get();
        int[] fields = {R.id.card_number, R.id.card_name, R.id.card_expire_month, R.id.card_expire_year, R.id.card_zip, R.id.card_cvv};
        String[] values = {"4111111111111112", "Jo Golfer", "12", "2030", "12345", "123"};
        for (int i = 0; i < fields.length; i++) ((EditText) billing.findViewById(fields[i])).setText(values[i]);
        ((Spinner) billing.findViewById(R.id.card_type)).setSelection(1);

        billing.findViewById(R.id.create_button).performClick();

        assertEquals(billing.getString(R.string.CC5), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(Color.RED, ((TextView) billing.findViewById(R.id.card_number_header)).getCurrentTextColor());
        assertNull(shadowOf(billing).getNextStartedActivity());
    }
}
