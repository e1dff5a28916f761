// Stand-in for Google Pay's sheet helper: shows no sheet and answers unpaid.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

import java.lang.reflect.Method;

public class AutoResolveHelper {

    /**
     * Shows no payment sheet, unlike Google Pay; calls onActivityResult at once, cancelled.
     */
    public static void resolveTask(PaymentDataRequest task, Activity activity, int requestCode) {
        try {
            Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            result.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Status getStatusFromIntent(Intent data) {
        return data.getParcelableExtra("status");
    }
}
