// Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here). UnitySendMessage
// prints what the game would receive and keeps it, so a run or a test can read it.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }
}
