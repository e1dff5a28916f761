// Stand-in for Google Pay's payment sheet helper.
package y2;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

import java.lang.reflect.Method;

public class b_2 {

    // Shows no sheet and answers unpaid, as when a buyer closes it.
    public static void c(j_2 task, Activity activity, int requestCode) {
        try {
            Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            result.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Status a(Intent data) {
        return data.getParcelableExtra("status");
    }
}
