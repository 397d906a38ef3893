package com.unity3d.player;

import android.util.Log;

/** Stand-in for Unity's player (the game engine): logs what the game would receive. */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // This stub only logs, whereas Unity passes the message to the named game object's method.
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
