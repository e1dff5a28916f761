// Stand-in for Google Pay's client factory.
package com.google.android.gms.wallet;

import android.app.Activity;

public class Wallet {

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    public static class WalletOptions {

        public static class Builder {

            /**
             * Ignores the environment, unlike Google Pay's builder.
             */
            public Builder setEnvironment(int environment) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
