// Stand-in for the Fabric SDK entry point: a no-op, the kits given are not started.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context aContext, Object... aKits) {
    }
}
