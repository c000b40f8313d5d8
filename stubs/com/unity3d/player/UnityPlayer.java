// Stand-in for Unity's engine, the host that loads the plug-in: it logs each message instead of delivering it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs; Unity calls the named method on the GameObject.
        Log.d("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
