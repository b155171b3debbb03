// A plain stand-in for the Unity engine class, with a plain view for the game view.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class UnityPlayerActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        setContentView(new View(this));
    }

    public void onCustomContentChanged() {
        Log.d("Unity", "onCustomContentChanged");
    }
}
