/*
 * Robolectric tests of the rules beneath the user flows. They reuse JobsTest's static helpers and
 * set state directly on the shared SessionData singleton or on a hand-built solution grid. They
 * cover how saved session values are loaded, the shape of the path along which the grid builder
 * hides a word, how a traced path reacts to jumps, backtracking and hinted cells, and when an
 * interstitial ad appears.
 */
package com.jalsalin.ws.Activity;

import static com.jalsalin.ws.Activity.JobsTest.LIFE_KEY;
import static com.jalsalin.ws.Activity.JobsTest.SCORE_KEY;
import static com.jalsalin.ws.Activity.JobsTest.cell;
import static com.jalsalin.ws.Activity.JobsTest.idle;
import static com.jalsalin.ws.Activity.JobsTest.openGame;
import static com.jalsalin.ws.Activity.JobsTest.selected;
import static com.jalsalin.ws.Activity.JobsTest.slide;
import static com.jalsalin.ws.Activity.JobsTest.solutionPath;
import static com.jalsalin.ws.Activity.JobsTest.text;
import static com.jalsalin.ws.Activity.JobsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import com.jalsalin.ws.Entity.SolutionEntity;
import com.jalsalin.ws.R;
import com.jalsalin.ws.SessionData;
import com.jalsalin.ws.Ultils.Utils;
import com.jalsalin.ws.View.GamePlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules the jobs rest on: saved session values, the grid builder, the path rules of the grid
 * and the interstitial on every third point.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The same singleton the app uses, so values set here are what the game sees.
     */
    SessionData session = SessionData.getInstance();

    @Test
    public void sessionKeepsLivesAtZeroResetsANegativeScoreAndKeepsRemovedAds() {
        // Stored 0 lives differs from the -1 that means nothing is stored, so the first-run 20 is
        // not applied and 0 is kept; the stored score of -5 is reset to 0 and saved back.
        Utils.getInstance().saveToPreferences(app, LIFE_KEY, 0);
        Utils.getInstance().saveToPreferences(app, SCORE_KEY, -5);
        session.setRemoveAds(app);
        session.initResources(app);
        assertEquals(0, session.currentLife);
        assertEquals(0, session.currentScore);
        assertEquals(0, Utils.getInstance().readFromPreferencesInt(app, SCORE_KEY));
        assertTrue(session.isRemoveAds);

        // Losing a life at 0 stays at 0 and saves 0.
        session.decLife(app);
        assertEquals(0, session.currentLife);
        assertEquals(0, Utils.getInstance().readFromPreferencesInt(app, LIFE_KEY));
    }

    @Test
    public void gridHidesTheWordAlongAChainOfDistinctNeighboursAndRefusesLongWords() {
        MainActivity game = openGame(app);
        // 16 letters, exactly filling the grid.
        String word = "Uncharacteristic";
        SolutionEntity solution = game.generateRandomMatrixFromWord(word, new SolutionEntity());
        assertEquals(word.toUpperCase(), solution.getResultStr());
        Set<Integer> cells = new HashSet<>();
        for (int i = 0; i < word.length(); i++) {
            int row = solution.arrRowPath.get(i);
            int col = solution.arrColPath.get(i);
            // Each cell is used once, and each step moves at most one row and one column,
            // diagonals included.
            assertTrue(cells.add(row * 4 + col));
            if (i > 0) {
                assertTrue(Math.abs(row - solution.arrRowPath.get(i - 1)) <= 1);
                assertTrue(Math.abs(col - solution.arrColPath.get(i - 1)) <= 1);
            }
        }
        for (String[] row : solution.matrix) {
            for (String letter : row) {
                assertTrue(letter.matches("[A-Z]"));
            }
        }

        // One letter more, 17, cannot fit, so no solution is found.
        assertFalse(game.generateRandomMatrixFromWord(word + "s", new SolutionEntity()).hasFoundSolution);
    }

    /** A grid holding CAT along the top row, X elsewhere. */
    static GamePlayView catGrid(MainActivity game) {
        // Puts C, A and T at row 0, cols 0 to 2, records that path, and rebuilds the grid view
        // from it so tests get a known layout.
        SolutionEntity solution = new SolutionEntity();
        for (String[] row : solution.matrix) {
            Arrays.fill(row, "X");
        }
        for (int col = 0; col < 3; col++) {
            solution.matrix[0][col] = "" + "CAT".charAt(col);
            solution.arrRowPath.add(0);
            solution.arrColPath.add(col);
        }
        solution.hasFoundSolution = true;
        game.solutionEntity = solution;
        GamePlayView grid = game.findViewById(R.id.game_play_view);
        grid.initViewWithMatrix(game, solution);
        return grid;
    }

    @Test
    public void pathIgnoresJumpsTrimsBackAndKeepsHintedCells() {
        MainActivity game = openGame(app);
        GamePlayView grid = catGrid(game);
        // The move from (0,0) straight to (0,2) skips a cell and is ignored; (0,1) and then (0,2)
        // give CAT.
        slide(grid, Arrays.asList(new int[]{0, 0}, new int[]{0, 2}, new int[]{0, 1}, new int[]{0, 2}), false);
        assertEquals("CAT", text(game, R.id.tv_display_chosen_word));
        // Moving back onto an earlier cell trims the path to it and unselects the cells after it.
        touch(grid, MotionEvent.ACTION_MOVE, 0, 0);
        assertEquals("C", text(game, R.id.tv_display_chosen_word));
        assertFalse(selected(cell(grid, 0, 2)));
        touch(grid, MotionEvent.ACTION_UP, 0, 0);

        // Two hints reveal C and A, and touching (1,2), next to A, extends them to CAX.
        grid.suggest();
        grid.suggest();
        touch(grid, MotionEvent.ACTION_DOWN, 1, 2);
        assertEquals("CAX", text(game, R.id.tv_display_chosen_word));
        // (0,0) is not next to (1,2), so this move is ignored.
        touch(grid, MotionEvent.ACTION_MOVE, 0, 0);
        assertEquals("CAX", text(game, R.id.tv_display_chosen_word));
        // Returning to the hinted A trims off the X.
        touch(grid, MotionEvent.ACTION_MOVE, 0, 1);
        assertEquals("CA", text(game, R.id.tv_display_chosen_word));
        touch(grid, MotionEvent.ACTION_MOVE, 1, 1);
        touch(grid, MotionEvent.ACTION_UP, 1, 1);
        // On release the wrong trace falls back to the hinted CA: (1,1) is cleared, the hinted
        // cells stay selected, and no point is given.
        assertEquals("CA", text(game, R.id.tv_display_chosen_word));
        assertFalse(selected(cell(grid, 1, 1)));
        assertTrue(selected(cell(grid, 0, 0)) && selected(cell(grid, 0, 1)));
        assertEquals(0, session.currentScore);
    }

    static boolean interstitialShownOnAnswer(Application app) {
        MainActivity game = openGame(app);
        ShadowLog.clear();
        List<int[]> path = solutionPath(game);
        slide(game.findViewById(R.id.game_play_view), path, true);
        // Waits long enough for any interstitial to be posted, then checks for a log under its
        // tag.
        idle(1500);
        return !ShadowLog.getLogsForTag("InterstitialAd").isEmpty();
    }

    @Test
    public void interstitialShowsOnEveryThirdPointUnlessAdsAreRemoved() {
        // Going from 0 to 1 shows no ad and 2 to 3 does; 5 to 6 would too, but removed ads
        // suppress it.
        assertFalse(interstitialShownOnAnswer(app));
        session.currentScore = 2;
        assertTrue(interstitialShownOnAnswer(app));
        assertEquals(3, session.currentScore);
        session.currentScore = 5;
        session.isRemoveAds = true;
        assertFalse(interstitialShownOnAnswer(app));
    }
}
