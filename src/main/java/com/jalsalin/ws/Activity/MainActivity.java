/*
 * Runs one word-search round at a time. A word is chosen from the current score and placed into a
 * 4x4 letter grid by a backtracking search. The grid goes to GamePlayView, whose touch callbacks
 * drive the chosen-word label, scoring and the result overlay. Score, lives and the ad flag live
 * in the SessionData singleton, which the handlers update before refreshing their labels.
 * initEvent wires the listeners and ends with initData, which draws the first question; each press
 * of continue calls nextQuestion again and reuses the same SolutionEntity.
 */
package com.jalsalin.ws.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jraska.falcon.Falcon;
import com.jalsalin.ws.Base.BaseActivity;
import com.jalsalin.ws.Entity.SolutionEntity;
import com.jalsalin.ws.Entity.WordEntity;
import com.jalsalin.ws.R;
import com.jalsalin.ws.SessionData;
import com.jalsalin.ws.Ultils.DBWordSearch;
import com.jalsalin.ws.Ultils.SoundPlayerUtils;
import com.jalsalin.ws.View.GamePlayView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;

public class MainActivity extends BaseActivity {

    GamePlayView game_play_view;
    TextView tv_display_chosen_word, tv_display_meaning_word, tv_score, tv_life, tv_life_result, tv_continue, tv_score_result;
    LinearLayout overlay_result;
    AdView adView;

    //GENERATE SOLUTION
    public static int DEFAULT_MATRIX_SIZE = 4;
    /**
     * Pool for the random letters that fill grid cells the word does not use.
     */
    public static String[] ALPHABET = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Paired by index with COL_DIRECTION, giving the eight neighbour offsets, diagonals included;
     * index 4 is (0, +1), the cell to the right. The order sets which neighbour the path search
     * tries first.
     */
    public static int[] ROW_DIRECTION = {-1, -1, -1, 0, 0, 1, 1, 1};
    public static int[] COL_DIRECTION = {-1, 0, 1, -1, 1, -1, 0, 1};
    WordEntity wordEntity;
    DBWordSearch dbWordSearch;
    ImageView help_btn, facebook_btn, back_btn;
    FrameLayout frame_life;
    CallbackManager callbackManager;

    /**
     * Sent with the purchase screen request. onActivityResult refreshes lives and ads only when
     * this code comes back together with RESULT_CODE_TO_PURCHASE_ACTIVITY.
     */
    public static int REQUEST_CODE_TO_PURCHASE_ACTIVITY = 10001;
    public static int RESULT_CODE_TO_PURCHASE_ACTIVITY = 10002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ad loading goes through the base class. showOverLayResult calls it again when no ad is
        // ready at a scoring milestone.
        loadAds();
    }

    @Override
    protected void initView() {
        super.initView();

        game_play_view = findViewById(R.id.game_play_view);
        tv_display_chosen_word = findViewById(R.id.tv_display_chosen_word);
        tv_display_meaning_word = findViewById(R.id.tv_display_meaning_word);
        tv_score = findViewById(R.id.tv_score);
        tv_life = findViewById(R.id.tv_life);
        overlay_result = findViewById(R.id.overlay_result);
        tv_life_result = findViewById(R.id.tv_life_result);
        tv_continue = findViewById(R.id.tv_continue);
        tv_score_result = findViewById(R.id.tv_score_result);
        help_btn = findViewById(R.id.help_btn);
        facebook_btn = findViewById(R.id.fb_btn);
        frame_life = findViewById(R.id.frame_life);
        back_btn = findViewById(R.id.back_btn);
        callbackManager = CallbackManager.Factory.create();
        adView = findViewById(R.id.adView);
        // The banner request is always made; only its visibility depends on the remove-ads flag,
        // and onActivityResult can hide it again after a purchase.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        if (!SessionData.getInstance().isRemoveAds) {
            adView.setVisibility(View.VISIBLE);
        }
        tv_score.setText("" + SessionData.getInstance().currentScore);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        game_play_view.setOnUserTouchLisntener(new GamePlayView.OnUserTouchLisntener() {
            @Override
            public void OnPathChanged(LinkedList<GamePlayView.Point> arrPath) {
                // Rebuilds the whole word on each path change by joining the grid strings under
                // each point in path order. The label therefore always matches the current
                // selection and shows nothing for an empty path.
                if (solutionEntity != null) {
                    String chosenWord = "";

                    for (int i = 0; i < arrPath.size(); i++) {
                        GamePlayView.Point point = arrPath.get(i);
                        chosenWord += solutionEntity.matrix[point.row][point.col];
                    }
                    tv_display_chosen_word.setText("" + chosenWord);

                    SoundPlayerUtils.playEffectSoundFromRaw(MainActivity.this, R.raw.ting);
                }
            }

            @Override
            public void OnUserAnswer(boolean isTrue) {
                // Score and life are both raised before the overlay appears; showOverLayResult
                // relies on this when it first shows each value minus one.
                if (isTrue) {
                    SessionData.getInstance().updateScore(MainActivity.this);
                    SoundPlayerUtils.playEffectSoundFromRaw(MainActivity.this, R.raw.correct);

                    //so current life va score la so truoc khi + 1
                    SessionData.getInstance().incLife(MainActivity.this);

                    // The one-second delay lets the correct sound play and keeps the found word
                    // visible before the overlay covers the board.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showOverLayResult();
                        }
                    }, 1000);
                }
            }
        });


        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOverLayResultAndNextQuestion();
            }
        });

        help_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hint costs one life, so it is refused when no life is left. The life is taken
                // only when suggest reports that it gave a hint.
                if (SessionData.getInstance().currentLife > 0) {
                    boolean isSuggestable = game_play_view.suggest();
                    if (isSuggestable) {
                        //tru diem suggest la 1.
                        //Health
                        SessionData.getInstance().decLife(MainActivity.this);
                        tv_life.setText("" + SessionData.getInstance().currentLife);
                        SoundPlayerUtils.playEffectSoundFromRaw(MainActivity.this, R.raw.suggest);
                    } else {
                        SoundPlayerUtils.playEffectSoundFromRaw(MainActivity.this, R.raw.touch);

                    }
                } else {
                    SoundPlayerUtils.playEffectSoundFromRaw(MainActivity.this, R.raw.touch);

                }

            }
        });

        facebook_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a valid token the share waits for login. The callback registered here
                // takes the screenshot only in onSuccess; cancel and error share nothing.
                if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {

                    LoginManager.getInstance().registerCallback(callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    shareWithFacebook(Falcon.takeScreenshotBitmap(MainActivity.this));
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onError(FacebookException error) {

                                }
                            });

                    LoginManager.getInstance().logInWithReadPermissions(MainActivity.this, Arrays.asList("public_profile", "user_friends"));
                } else {
                    shareWithFacebook(Falcon.takeScreenshotBitmap(MainActivity.this));
                }

                SoundPlayerUtils.playEffectSoundFromRaw(MainActivity.this, R.raw.touch);

            }
        });

        // Returning true consumes every touch on the overlay, so the board beneath cannot be
        // played while the result is showing.
        overlay_result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        frame_life.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, PurchaseActivity.class);
                startActivityForResult(intent, REQUEST_CODE_TO_PURCHASE_ACTIVITY);

                SoundPlayerUtils.playEffectSoundFromRaw(MainActivity.this, R.raw.touch);
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MainMenuActivity.class);
                // Clearing the task drops this activity and anything below it, so the menu starts
                // fresh instead of returning here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                SoundPlayerUtils.playEffectSoundFromRaw(MainActivity.this, R.raw.touch);
            }
        });

        // Called last so that the view fields from initView and the listeners above are in place
        // before the first question is drawn.
        initData();
    }

    /**
     * Shared across questions: generateRandomMatrixFromWord refills this same object each time,
     * and OnPathChanged reads its matrix to spell the selection.
     */
    SolutionEntity solutionEntity = new SolutionEntity();

    void initData() {
        dbWordSearch = new DBWordSearch(this);
        tv_score.setText("" + SessionData.getInstance().currentScore);
        tv_life.setText("" + SessionData.getInstance().currentLife);
        nextQuestion();
    }

    /**
     * True during the 500 ms before the overlay shows its final numbers; while it is set, the
     * continue button is ignored.
     */
    boolean isResultAnimating = false;

    void showOverLayResult() {

        try {
            overlay_result.setVisibility(View.VISIBLE);
            // Shows the values from before this answer first, because OnUserAnswer has already
            // added one to each. With a score now at 5, the label reads 4 and switches to 5 after
            // 500 ms.
            tv_life_result.setText("" + (SessionData.getInstance().currentLife - 1));
            tv_score_result.setText("" + (SessionData.getInstance().currentScore - 1));
            isResultAnimating = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_score_result.setText("" + SessionData.getInstance().currentScore);
                    tv_life_result.setText("" + SessionData.getInstance().currentLife);
                    isResultAnimating = false;
                    SoundPlayerUtils.playEffectSoundFromRaw(MainActivity.this, R.raw.show_result);
                }
            }, 500);


            //hien thi advert
            //moi 3 la hien thi Ads.
            if (SessionData.getInstance().currentScore != 0 && SessionData.getInstance().currentScore % 3 == 0) {

                // Reached when the score is a non-zero multiple of three, for example 3, 6 or 9.
                // If no ad is ready, a load is started instead and nothing is shown this time.
                if (isLoaded()) {
                    showAds(null);
                } else {
                    loadAds();
                }

            }
        } catch (Exception ex) {

        }
    }

    void hideOverLayResultAndNextQuestion() {
        if (isResultAnimating == false) {
            SoundPlayerUtils.playEffectSoundFromRaw(MainActivity.this, R.raw.touch);
            overlay_result.setVisibility(View.GONE);
            // The top labels are synced with SessionData here because they were not updated when
            // the answer was scored.
            tv_score.setText("" + SessionData.getInstance().currentScore);
            tv_life.setText("" + SessionData.getInstance().currentLife);
            nextQuestion();
        }
    }

    void nextQuestion() {

        // Word numbers follow the score: with score 7 the eighth word is requested. When getWord
        // returns null for that number, the number from getWordNumber is used instead.
        wordEntity = dbWordSearch.getWord(SessionData.getInstance().currentScore + 1);
        if (wordEntity == null) {
            wordEntity = dbWordSearch.getWord(dbWordSearch.getWordNumber());
        }

        Log.d("wordddd", "" + wordEntity.getWord());
        // Returns the same object it was given. If no path fits, hasFoundSolution stays unset and
        // the board view is not reinitialized; only the texts change.
        solutionEntity = generateRandomMatrixFromWord(wordEntity.getWord(), solutionEntity);


        tv_display_meaning_word.setText("" + wordEntity.getMeaning());
        tv_display_chosen_word.setText("");

        if (solutionEntity.hasFoundSolution) {
            game_play_view.initViewWithMatrix(this, solutionEntity);
            game_play_view.invalidate();
        } else {
            Toast.makeText(this, "Can not get question for this word", Toast.LENGTH_LONG).show();
        }
    }


    // shareDialog doesn't require permission
    void shareWithFacebook(final Bitmap bmp) {

        ShareDialog shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // The screenshot is recycled only after a successful share; it is not recycled on
                // cancel or error.
                if (bmp != null) {
                    bmp.recycle();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });

        SharePhoto.Builder photoBuider = new SharePhoto.Builder();

        if (bmp != null) {
            photoBuider.setBitmap(bmp);
        }
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photoBuider.build())
                .build();
        // When the dialog cannot show this content, nothing is shown.
        if (shareDialog.canShow(content)) {
            shareDialog.show(content);
        }
    }

    /**
     * Left empty so the system back button does nothing; leaving the game goes through back_btn.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded first, whatever the request code, so the Facebook SDK can complete the login
        // and share flows started from this activity.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_TO_PURCHASE_ACTIVITY && resultCode == RESULT_CODE_TO_PURCHASE_ACTIVITY) {
            tv_life.setText("" + SessionData.getInstance().currentLife);
            if (SessionData.getInstance().isRemoveAds == false) {
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    //generate 1 matrix from 1 word
    SolutionEntity generateRandomMatrixFromWord(String word, SolutionEntity solutionEntity) {
        // The word must fit in the 16 cells of the 4x4 grid, since each letter takes its own cell.
        if (word.length() <= DEFAULT_MATRIX_SIZE * DEFAULT_MATRIX_SIZE) {
            // randomize the order of the start cells
            ArrayList<Integer> arrIndex = new ArrayList<>();
            for (int i = 0; i < DEFAULT_MATRIX_SIZE * DEFAULT_MATRIX_SIZE; i++) {
                arrIndex.add(i);
            }
            // Drawing without replacement yields each of the 16 cell indexes once in random order,
            // so each start cell is tried at most once.
            ArrayList<Integer> indexs = new ArrayList<>();
            while (arrIndex.size() > 0) {
                Random rand = new Random();
                int index = rand.nextInt(arrIndex.size());
                indexs.add(arrIndex.get(index));
                arrIndex.remove(index);
            }

            // Loop from start index go to end to find a possitive answer

            int row = 0, col = 0;
            // Each start is tried from a cleared solution so that a failed attempt leaves no
            // letters behind. The first start that places the whole word wins.
            for (int k = 0; k < indexs.size(); k++) {
                //first, clear the old data
                solutionEntity.clearSolution();
                // For example, index 9 gives row 2, col 1.
                row = indexs.get(k) / DEFAULT_MATRIX_SIZE;
                col = indexs.get(k) % DEFAULT_MATRIX_SIZE;
                findPathForWordAtIndex(0, row, col, solutionEntity, word);
                if (solutionEntity.hasFoundSolution) break;
            }

            if (solutionEntity.hasFoundSolution) {
                Random rand = new Random();

                //Let's make random for the rest of cell
                for (int i = 0; i < DEFAULT_MATRIX_SIZE; i++) {
                    for (int j = 0; j < DEFAULT_MATRIX_SIZE; j++) {
                        // Only cells still holding the empty string are filled, so the word's
                        // letters stay intact.
                        if (solutionEntity.matrix[i][j].equalsIgnoreCase("")) {
                            solutionEntity.matrix[i][j] = "" + ALPHABET[rand.nextInt(ALPHABET.length)];
                        }
                    }
                }

                return solutionEntity;
            } else {
                //neu khong tim duoc -> Can not get a solution for this word
                return solutionEntity;
            }
        } else {
            // The returned solution is cleared, and nextQuestion reports failure when
            // hasFoundSolution is not set.
            Toast.makeText(this, "Can not create matrix with lenghth > 16", Toast.LENGTH_LONG).show();
            solutionEntity.clearSolution();
            return solutionEntity;
        }

    }

    /**
     * Depth-first backtracking that writes letter index of the upper-cased word at (row, col) and
     * appends the cell to the path lists. It then tries the eight neighbours in direction-table
     * order, stepping only onto empty-string cells, so no cell is used twice. For CAT from (0,0):
     * C goes at (0,0), the first in-range free neighbour (0,1) takes A, and from there (0,2) takes
     * T. This gives rows [0,0,0] and cols [0,1,2]. A dead end clears the cell and pops its path
     * entries, so the caller can try another neighbour.
     */
    void findPathForWordAtIndex(int index, int row, int col, SolutionEntity solutionEntity, String word) {
        solutionEntity.matrix[row][col] = "" + word.toUpperCase().charAt(index);
        solutionEntity.arrRowPath.add(row);
        solutionEntity.arrColPath.add(col);

        //neu xem nhu done,
        if (index == word.length() - 1) {
            // The last letter ends the search, and the early returns above this frame keep the
            // filled path.
            solutionEntity.hasFoundSolution = true;
        } else {

            for (int i = 0; i < ROW_DIRECTION.length; i++) {
                int newRow = row + ROW_DIRECTION[i];
                int newCol = col + COL_DIRECTION[i];
                if (newRow >= 0 && newRow < DEFAULT_MATRIX_SIZE) {
                    if (newCol >= 0 && newCol < DEFAULT_MATRIX_SIZE) {
                        //chi chon tren vi tri con trong
                        if (solutionEntity.matrix[newRow][newCol].equalsIgnoreCase("")) {
                            findPathForWordAtIndex(index + 1, newRow, newCol, solutionEntity, word);
                            if (solutionEntity.hasFoundSolution) {
                                return;
                            }
                        }
                    }
                }
            }

            //neu khong the xoay di xoay lai -> khong thay duong -> tra cell nay ve vi tri con trong
            solutionEntity.matrix[row][col] = "";
            // The path lists are popped together with clearing the cell, so they stay as long as
            // the number of placed letters.
            solutionEntity.arrRowPath.remove(solutionEntity.arrRowPath.size() - 1);
            solutionEntity.arrColPath.remove(solutionEntity.arrColPath.size() - 1);
        }
    }

}
