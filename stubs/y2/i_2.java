// Stand-in for Google Pay's payment data.
package y2;

import android.content.Intent;

public class i_2 {

    private final Intent data;

    private i_2(Intent data) {
        this.data = data;
    }

    public static i_2 f(Intent data) {
        return new i_2(data);
    }

    public String j() {
        return data.getStringExtra("payment");
    }
}
