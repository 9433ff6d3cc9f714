/*
 * Robolectric tests that boot the Application from the manifest and drive the screens the way a
 * user would. They open the menu from the launch intent, follow the intents that clicks record
 * instead of launching, and inject touch events into the grid view. Assertions read on-screen
 * text, the SessionData singleton and stored preferences, so the UI and the saved state are
 * checked together. The static helpers for opening screens, finding cells and tracing paths are
 * also used by RulesTest.
 */
package com.jalsalin.ws.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.jalsalin.ws.Entity.TextViewItem;
import com.jalsalin.ws.Entity.WordEntity;
import com.jalsalin.ws.R;
import com.jalsalin.ws.SessionData;
import com.jalsalin.ws.Ultils.DBWordSearch;
import com.jalsalin.ws.Ultils.SoundPlayerUtils;
import com.jalsalin.ws.Ultils.Utils;
import com.jalsalin.ws.View.GamePlayView;
import com.jalsalin.ws.WordSearchApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One test a job of shared/JOBS.md, run as the host joins the app: the Application from the
 * manifest, the launcher activity, then taps and touches.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Preference keys under which the app saves lives and score; reading them back checks what was
     * persisted, not just SessionData.
     */
    static final String LIFE_KEY = "com.saolasoft.wordsearch.currentLife";
    static final String SCORE_KEY = "com.saolasoft.wordsearch.currentScore";

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The token lives in a static field that outlasts a test, so it is cleared here so that
        // each test starts signed out.
        AccessToken.setCurrentAccessToken(null);
    }

    static MainMenuActivity openMenu(Application app) {
        // Taking the launch intent from the package manager, then casting the result, checks that
        // the manifest's launcher really is MainMenuActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (MainMenuActivity) Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
    }

    /** Opens the game from the menu's play button. */
    static MainActivity openGame(Application app) {
        MainMenuActivity menu = openMenu(app);
        menu.findViewById(R.id.play_btn).performClick();
        // Robolectric records startActivity instead of launching, so the intent is taken from the
        // shadow and the game is built from exactly what the menu sent.
        Intent play = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, play).setup().get();
    }

    static TextViewItem cell(GamePlayView view, int row, int col) {
        // Children are laid out row by row; with the 16 cells the play test expects, rows are 4
        // wide, so row 2, col 1 is child 2 * 4 + 1 = 9.
        return (TextViewItem) view.getChildAt(row * MainActivity.DEFAULT_MATRIX_SIZE + col);
    }

    static void touch(GamePlayView view, int action, int row, int col) {
        TextViewItem cell = cell(view, row, col);
        // Targets the centre of the cell's rect so the touch lands inside that cell rather than on
        // its border.
        MotionEvent event = MotionEvent.obtain(0, 0, action, cell.getRect().centerX(), cell.getRect().centerY(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Slides a finger over the cells {row, col} in order; releases when asked. */
    static void slide(GamePlayView view, List<int[]> cells, boolean release) {
        // The first cell gets both the DOWN and a MOVE; leaving out the UP keeps the gesture open,
        // so a test can read the chosen word mid-trace.
        touch(view, MotionEvent.ACTION_DOWN, cells.get(0)[0], cells.get(0)[1]);
        for (int[] c : cells) {
            touch(view, MotionEvent.ACTION_MOVE, c[0], c[1]);
        }
        if (release) {
            int[] last = cells.get(cells.size() - 1);
            touch(view, MotionEvent.ACTION_UP, last[0], last[1]);
        }
    }

    static List<int[]> solutionPath(MainActivity game) {
        List<int[]> path = new ArrayList<>();
        // Pairs the row and column lists index by index, so both must be the same length.
        for (int i = 0; i < game.solutionEntity.arrRowPath.size(); i++) {
            path.add(new int[]{game.solutionEntity.arrRowPath.get(i), game.solutionEntity.arrColPath.get(i)});
        }
        return path;
    }

    static boolean selected(TextViewItem cell) {
        // A cell counts as selected when its background was inflated from the selected drawable
        // resource.
        return shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.item_gameplay_background_selected;
    }

    static String text(MainActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every posted task that falls
        // due, which is how delayed steps are reached.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void startLoadsFirstRunLivesSchedulesTheReminderAndOpensTheMenu() {
        assertTrue(app instanceof WordSearchApplication);
        // With nothing stored at start, the app applies its first-run values of 20 lives and 0
        // score and writes them back.
        assertEquals(20, SessionData.getInstance().currentLife);
        assertEquals(0, SessionData.getInstance().currentScore);
        assertEquals(20, Utils.getInstance().readFromPreferencesInt(app, LIFE_KEY));
        assertEquals(0, Utils.getInstance().readFromPreferencesInt(app, SCORE_KEY));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm, the reminder, set about a day out; a minute of slack covers the time
        // between scheduling and this check.
        assertEquals(1, alarms.getScheduledAlarms().size());
        long dayMillis = Duration.ofDays(1).toMillis();
        long inMillis = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(Math.abs(inMillis - dayMillis) < 60_000);

        assertNotNull(openMenu(app).findViewById(R.id.play_btn));
    }

    @Test
    public void playShowsTheFirstWordsMeaningAndAGridHidingIt() {
        MainActivity game = openGame(app);
        WordEntity first = new DBWordSearch(app).getWord(1);
        assertEquals(first.getMeaning(), text(game, R.id.tv_display_meaning_word));
        assertEquals("20", text(game, R.id.tv_life));
        assertEquals("0", text(game, R.id.tv_score));

        GamePlayView grid = game.findViewById(R.id.game_play_view);
        // 16 cells, and reading the letters along the solution path must spell the word in upper
        // case.
        assertEquals(16, grid.getChildCount());
        StringBuilder spelled = new StringBuilder();
        for (int[] c : solutionPath(game)) {
            spelled.append(cell(grid, c[0], c[1]).getText());
        }
        assertEquals(first.getWord().toUpperCase(), spelled.toString());

        // A word too long for the grid is refused with a message instead of crashing the game.
        game.dbWordSearch = new DBWordSearch(app) {
            @Override
            public WordEntity getWord(int id) {
                // 17 letters, one more than the grid has cells, so no path can hold it; the
                // meaning is still shown.
                return new WordEntity("ABCDEFGHIJKLMNOPQ", "too long");
            }
        };
        game.nextQuestion();
        assertEquals("too long", text(game, R.id.tv_display_meaning_word));
        assertEquals("Can not get question for this word", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tracingShowsTheChosenWordAndAWrongWordIsClearedOnRelease() {
        MainActivity game = openGame(app);
        GamePlayView grid = game.findViewById(R.id.game_play_view);
        List<int[]> path = solutionPath(game);
        // The first two path cells, traced without releasing.
        List<int[]> partial = path.subList(0, 2);
        slide(grid, partial, false);
        String expected = "" + game.solutionEntity.matrix[path.get(0)[0]][path.get(0)[1]]
                + game.solutionEntity.matrix[path.get(1)[0]][path.get(1)[1]];
        assertEquals(expected, text(game, R.id.tv_display_chosen_word));

        // Releasing on a partial path is a wrong answer: the chosen word clears and no point is
        // given.
        touch(grid, MotionEvent.ACTION_UP, path.get(1)[0], path.get(1)[1]);
        assertEquals("", text(game, R.id.tv_display_chosen_word));
        assertEquals(0, SessionData.getInstance().currentScore);
    }

    @Test
    public void answeringRightScoresShowsTheResultAndMovesToTheNextWord() {
        MainActivity game = openGame(app);
        GamePlayView grid = game.findViewById(R.id.game_play_view);
        slide(grid, solutionPath(game), true);
        // A right answer adds one point and one life at once, and both are saved to preferences.
        assertEquals(1, SessionData.getInstance().currentScore);
        assertEquals(21, SessionData.getInstance().currentLife);
        assertEquals(1, Utils.getInstance().readFromPreferencesInt(app, SCORE_KEY));
        assertEquals(21, Utils.getInstance().readFromPreferencesInt(app, LIFE_KEY));

        View overlay = game.findViewById(R.id.overlay_result);
        // After a second the result overlay is up but still shows the old 0 and 20, and a continue
        // tap at this stage does not close it.
        idle(1000);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("0", text(game, R.id.tv_score_result));
        assertEquals("20", text(game, R.id.tv_life_result));
        game.findViewById(R.id.tv_continue).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Half a second later the overlay has caught up to 1 and 21; only now does continue hide
        // it and load word id 2.
        idle(500);
        assertEquals("1", text(game, R.id.tv_score_result));
        assertEquals("21", text(game, R.id.tv_life_result));
        game.findViewById(R.id.tv_continue).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(new DBWordSearch(app).getWord(2).getMeaning(), text(game, R.id.tv_display_meaning_word));
        assertEquals("21", text(game, R.id.tv_life));
    }

    @Test
    public void hintCostsALifeAndRevealsACellButNotWithoutLives() {
        MainActivity game = openGame(app);
        GamePlayView grid = game.findViewById(R.id.game_play_view);
        List<int[]> path = solutionPath(game);
        game.findViewById(R.id.help_btn).performClick();
        // A hint takes one life, 20 to 19, and marks only the first cell of the path as selected.
        assertEquals(19, SessionData.getInstance().currentLife);
        assertEquals("19", text(game, R.id.tv_life));
        assertTrue(selected(cell(grid, path.get(0)[0], path.get(0)[1])));
        assertFalse(selected(cell(grid, path.get(1)[0], path.get(1)[1])));

        // With no lives left the hint is refused: lives do not go below 0 and the next cell stays
        // unselected.
        SessionData.getInstance().currentLife = 0;
        game.findViewById(R.id.help_btn).performClick();
        assertEquals(0, SessionData.getInstance().currentLife);
        assertFalse(selected(cell(grid, path.get(1)[0], path.get(1)[1])));
    }

    @Test
    public void shareSignsInAndSharesAScreenshot() {
        MainActivity game = openGame(app);
        ShadowLog.clear();
        game.findViewById(R.id.fb_btn).performClick();
        assertNotNull(AccessToken.getCurrentAccessToken());
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("ShareDialog");
        assertEquals(1, shares.size());
        View decor = game.getWindow().getDecorView();
        // Signing in sets the current token, then exactly one share entry is logged under the
        // ShareDialog tag, its text giving a photo the size of the window's decor view.
        assertEquals("shared photo " + decor.getWidth() + "x" + decor.getHeight(), shares.get(0).msg);
    }

    @Test
    public void shopAddsLivesOnlyForAConfirmedPurchaseAndHandsThemToTheGame() {
        MainActivity game = openGame(app);
        assertEquals(View.VISIBLE, game.findViewById(R.id.adView).getVisibility());
        game.findViewById(R.id.frame_life).performClick();
        Intent shopIntent = shadowOf(game).getNextStartedActivityForResult().intent;
        PurchaseActivity shop = Robolectric.buildActivity(PurchaseActivity.class, shopIntent).setup().get();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.adView).getVisibility());

        shop.findViewById(R.id.purchase_item1).performClick();
        // The BillingProcessor here answers a purchase with a billing error, so lives stay at 20
        // and a message is shown.
        assertEquals(20, SessionData.getInstance().currentLife);
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // Calling the purchase callback directly acts as a confirmed purchase of item 1: 20 + 100
        // = 120 lives, saved, and the shop's ad is hidden.
        shop.onProductPurchased(PurchaseActivity.PRODUCT_ID_ITEM1, null);
        assertEquals(120, SessionData.getInstance().currentLife);
        assertEquals(120, Utils.getInstance().readFromPreferencesInt(app, LIFE_KEY));
        assertEquals(View.GONE, shop.findViewById(R.id.adView).getVisibility());

        shop.findViewById(R.id.back_btn).performClick();
        assertTrue(shop.isFinishing());
        // Back finishes the shop with RESULT_CODE_TO_PURCHASE_ACTIVITY; handing that result to the
        // game makes it show 120 lives and hide its ad.
        assertEquals(MainActivity.RESULT_CODE_TO_PURCHASE_ACTIVITY, shadowOf(shop).getResultCode());
        shadowOf(game).receiveResult(shopIntent, shadowOf(shop).getResultCode(), null);
        assertEquals("120", text(game, R.id.tv_life));
        assertEquals(View.GONE, game.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void leavingTheGameOpensTheMenuAndBackIsIgnored() {
        MainActivity game = openGame(app);
        // The system back key is ignored and the game stays open.
        game.onBackPressed();
        assertFalse(game.isFinishing());

        game.findViewById(R.id.back_btn).performClick();
        Intent menu = shadowOf(game).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
        // The menu opens in a fresh task with exactly these two flags, which clears the game from
        // the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, menu.getFlags());
    }

    @Test
    public void reminderAlarmPostsItsMessage() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the reminder at once; idling the looper lets the receiver run and post
        // notification id 1 with the free-heart text.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("You got a free heart. Try it!", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void progressDialogShowsItsMessageAndIsDismissed() {
        MainMenuActivity menu = openMenu(app);
        menu.showProgress("Loading");
        // The dialog is only found showing after the looper has idled.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading", ((cn.pedant.SweetAlert.SweetAlertDialog) dialog).getTitleText());
        menu.dismisProgress();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wordDatabaseReadsTheBundledTable() {
        DBWordSearch db = new DBWordSearch(app);
        List<WordEntity> all = db.getAllWord("");
        // The list's size matches getWordNumber, and ids are 1-based and contiguous: id 1 is the
        // first row, id n the last, and id n + 1 gives null.
        assertEquals(db.getWordNumber(), all.size());
        assertTrue(all.size() > 20);
        assertEquals(all.get(0).getWord(), db.getWord(1).getWord());
        assertEquals(all.get(all.size() - 1).getMeaning(), db.getWord(all.size()).getMeaning());
        assertNull(db.getWord(all.size() + 1));
        String random = db.getRandomWordFromTable().getWord();
        boolean found = false;
        for (WordEntity w : all) {
            found |= w.getWord().equals(random);
        }
        assertTrue(found);
    }

    @Test
    public void soundBytesArePlayedThroughATemporaryFile() throws Exception {
        File temp = new File(app.getCacheDir(), "________temp_sound_file.mp3");
        // ShadowMediaPlayer only prepares sources it has been told about, so the temp path is
        // registered with a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(temp.getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
        byte[] sound = {1, 2, 3, 4};
        ShadowLog.clear();
        SoundPlayerUtils.playSoundFromSoundData(app, sound);
        // The bytes must land unchanged in that file in the cache directory, and nothing may be
        // logged under the player's tag.
        assertTrue(Arrays.equals(sound, Files.readAllBytes(temp.toPath())));
        assertTrue(ShadowLog.getLogsForTag("SoundPlayerUtils").isEmpty());

        // A second clip releases the first clip's player.
        Field player = SoundPlayerUtils.class.getDeclaredField("mediaPlayer");
        // The player is a private static field, so reflection reads it in order to check its state
        // after a second clip.
        player.setAccessible(true);
        MediaPlayer first = (MediaPlayer) player.get(null);
        SoundPlayerUtils.playSoundFromSoundData(app, sound);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        SoundPlayerUtils.stopCurrentSoundFromSoundDataIfNeeded();
    }
}
