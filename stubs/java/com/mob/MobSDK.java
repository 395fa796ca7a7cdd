// Plain stand-in for MobSDK (com.mob), ShareSDK's base: takes the user's answer to the privacy
// terms; nothing is sent anywhere.
package com.mob;

public class MobSDK {

    /**
     * The callback is never called here, unlike MobSDK, which reports the result to it.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
