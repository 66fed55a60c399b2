// Stand-in for the Fabric SDK, which is not served here: with() takes the kits and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
