package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** Stand-in for Unity's player activity (the game engine): a plain full-screen view stands for the game. */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View game = new View(this);
        game.setBackgroundColor(0xFF2E7D32);
        setContentView(game);
    }
}
