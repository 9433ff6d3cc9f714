package com.jalsalin.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;


import com.jalsalin.ws.Activity.MainActivity;
import com.jalsalin.ws.Activity.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAtTheMenuAndPlayShowsTheFirstWord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WordSearchApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());

        Activity menu = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
        menu.findViewById(R.id.play_btn).performClick();
        Intent play = shadowOf(menu).getNextStartedActivity();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, play).setup().get();

        TextView meaning = game.findViewById(R.id.tv_display_meaning_word);
        assertEquals("A small furry pet that purrs", meaning.getText().toString());
    }
}
