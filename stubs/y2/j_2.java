// Stand-in for Google Pay's payment data request.
package y2;

import org.json.JSONException;
import org.json.JSONObject;

public class j_2 {

    public static j_2 f(String json) {
        try {
            new JSONObject(json);
            return new j_2();
        } catch (JSONException e) {
            return null;
        }
    }
}
