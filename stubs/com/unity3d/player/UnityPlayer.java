// A plain stand-in for the Unity engine class: it logs what the game is told.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.d("Unity", gameObject + "." + method + "(" + argument + ")");
    }
}
