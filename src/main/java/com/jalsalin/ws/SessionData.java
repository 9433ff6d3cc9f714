/*
 * Holds the player's lives, score and remove-ads flag in one lazily created shared instance that
 * the activities read directly. initResources loads the values from preferences at startup. Every
 * method that changes a value writes it straight back under the same key, so the stored copy
 * matches memory after each change.
 */
package com.jalsalin.ws;

import android.content.Context;

import com.jalsalin.ws.Ultils.Utils;

public class SessionData {

    public int currentLife;
    public int currentScore;
    public boolean isRemoveAds;

    private SessionData() {
    }

    private static SessionData instance;

    public static SessionData getInstance() {
        if (instance == null) {
            instance = new SessionData();
        }
        return instance;
    }


    /**
     * Does nothing at zero, so this method never takes lives below zero.
     */
    public void decLife(Context context) {
        if (currentLife > 0) {
            currentLife--;
            Utils.getInstance().saveToPreferences(context, "com.saolasoft.wordsearch.currentLife", currentLife);
        }
    }

    public void incLife(Context context) {
        currentLife++;
        Utils.getInstance().saveToPreferences(context, "com.saolasoft.wordsearch.currentLife", currentLife);
    }


    /**
     * Each purchase adds a fixed bundle of lives, 100 here and 500 in setPurchaseItem2, and saves
     * the new total.
     */
    public void setPurchaseItem1(Context context) {
        currentLife += 100;
        Utils.getInstance().saveToPreferences(context, "com.saolasoft.wordsearch.currentLife", currentLife);
    }

    public void setPurchaseItem2(Context context) {
        currentLife += 500;
        Utils.getInstance().saveToPreferences(context, "com.saolasoft.wordsearch.currentLife", currentLife);
    }


    public void setRemoveAds(Context context) {
        isRemoveAds = true;
        Utils.getInstance().saveToPreferences(context, "com.saolasoft.wordsearch.removeads", true);
    }

    public void initResources(Context context) {
        currentLife = Utils.getInstance().readFromPreferencesInt(context, "com.saolasoft.wordsearch.currentLife");
        // A stored -1 is treated as no saved value, so a first run starts with 20 lives and saves
        // them.
        if (currentLife == -1) {
            currentLife = 20;
            Utils.getInstance().saveToPreferences(context, "com.saolasoft.wordsearch.currentLife", currentLife);
        }

        isRemoveAds = Utils.getInstance().readFromPreferencesBoolean(context, "com.saolasoft.wordsearch.removeads", false);

        currentScore = Utils.getInstance().readFromPreferencesInt
                (context, "com.saolasoft.wordsearch.currentScore");

        // A negative stored score is reset to 0 and saved, so the score-based word numbering
        // starts at word 1.
        if (currentScore < 0) {
            currentScore = 0;
            Utils.getInstance().saveToPreferences(context, "com.saolasoft.wordsearch.currentScore", currentScore);
        }

    }

    public void updateScore(Context context) {
        currentScore++;
        Utils.getInstance().saveToPreferences(context, "com.saolasoft.wordsearch.currentScore", currentScore);
    }
}
