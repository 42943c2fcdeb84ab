// Stand-in for MobSDK: the privacy consent call.
package com.mob;

public class MobSDK {
    private static boolean granted;

    public static void submitPolicyGrantResult(boolean granted) {
        MobSDK.granted = granted;
    }
}
