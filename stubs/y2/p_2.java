// Stand-in for Google Pay's client factory.
package y2;

import android.app.Activity;

public class p_2 {

    public static m_2 a(Activity activity, a_2 options) {
        return new m_2();
    }

    public static class a_2 {

        public static class a_3 {

            public a_3 b(int environment) {
                return this;
            }

            public a_2 a() {
                return new a_2();
            }
        }
    }
}
