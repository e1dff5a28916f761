// Stand-in for the shrunk library that gives the WebView's user agent.
package i6;

import android.content.Context;
import android.webkit.WebSettings;

public class f_2 {

    public static String b(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
