/*
 * Shows the menu layout and, when the play button is tapped, starts MainActivity and plays the
 * touch sound; initEvent uses play_btn directly, so it depends on initView having found the button
 * first.
 */
package com.jalsalin.ws.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsalin.ws.Base.BaseActivity;
import com.jalsalin.ws.R;
import com.jalsalin.ws.Ultils.SoundPlayerUtils;

/**
 * Launcher screen. Its play button opens the game.
 */
public class MainMenuActivity extends BaseActivity {

    View play_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
    }

    @Override
    protected void initView() {
        super.initView();
        play_btn = findViewById(R.id.play_btn);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras or flags and the menu is not finished, so the menu
                // stays on the back stack under the game.
                startActivity(new Intent(MainMenuActivity.this, MainActivity.class));
                SoundPlayerUtils.playEffectSoundFromRaw(MainMenuActivity.this, R.raw.touch);
            }
        });
    }
}
