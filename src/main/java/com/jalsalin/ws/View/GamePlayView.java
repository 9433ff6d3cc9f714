/*
 * Shows a square letter grid as absolutely positioned cell views and lets the user trace a path
 * through neighbouring cells by dragging, with white lines joining the centres of traced cells.
 * initViewWithMatrix must run before any touch or suggest call, because it lays out the cells,
 * stores the solution and resets the path, hint count and lock. Touch events grow, trim or reset
 * the shared arrPath, and each change is reported through OnPathChanged. On release, the letters
 * along the path are compared with the solution string. suggest locks in one more leading cell of
 * the stored solution path, and a matching path, traced or hinted, reports OnUserAnswer(true) and
 * blocks touches until the next initViewWithMatrix.
 */
package com.jalsalin.ws.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsalin.ws.Activity.MainActivity;
import com.jalsalin.ws.Entity.SolutionEntity;
import com.jalsalin.ws.Entity.TextViewItem;
import com.jalsalin.ws.Ultils.Utils;

import java.util.LinkedList;

public class GamePlayView extends FrameLayout implements View.OnTouchListener{

    /**
     * Read and converted to pixels on each initViewWithMatrix call. Both are public and mutable,
     * but cells that already exist keep the position they were given when created.
     */
    public static int PADDING_LEFT_RIGHT_SIZE_DP = 40;
    public static int MARGIN_PER_ITEM_DP = 15;

    /**
     * Cell views indexed [row][col]. They are created on the first initViewWithMatrix and reused
     * afterwards, with only their text and highlight refreshed.
     */
    private TextViewItem[][] gameArr;
    /**
     * Taken from the number of rows in the matrix and used for both dimensions, so the matrix is
     * treated as square.
     */
    private int MATRIX_SIZE;
    /**
     * Cells currently traced, in order. After suggest or a failed release, its first suggestNum
     * entries are the hinted prefix of the solution path.
     */
    private LinkedList<Point> arrPath;
    /**
     * Number of leading solution cells revealed by suggest. Dragging cannot trim the path back
     * past the last of them.
     */
    private int suggestNum;
    private SolutionEntity solutionEntity;
    /**
     * Set once the answer is correct; while it is true, onTouch ignores events.
     */
    private boolean isDisable;
    private OnUserTouchLisntener onUserTouchLisntener;

    /**
     * Each constructor registers the view as its own touch listener. setWillNotDraw(false) is
     * needed because FrameLayout skips onDraw by default, and without it the path lines would
     * never appear.
     */
    public GamePlayView(Context context) {
        super(context);
        arrPath = new LinkedList<>();
        setOnTouchListener(this);
        setWillNotDraw(false);
    }

    public GamePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrPath = new LinkedList<>();
        setOnTouchListener(this);
        setWillNotDraw(false);

    }

    public GamePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        arrPath = new LinkedList<>();
        setOnTouchListener(this);
        setWillNotDraw(false);
    }

    public void initViewWithMatrix(Context context, SolutionEntity solutionEntity_) {
        int PADDING_LEFT_RIGHT_SIZE_PX = (int) Utils.getInstance().convertDpToPixel(PADDING_LEFT_RIGHT_SIZE_DP, context);
        int MARGIN_PER_ITEM_PX = (int) Utils.getInstance().convertDpToPixel(MARGIN_PER_ITEM_DP, context);
        int screenWidth = Utils.getInstance().getScreenWidth(context);
        // The row count of the solution matrix, used for both rows and columns.
        MATRIX_SIZE = solutionEntity_.matrix.length;

        arrPath.clear();
        suggestNum = 0;
        isDisable = false;
        solutionEntity = solutionEntity_;

        // The array is allocated only once, so later puzzles reuse the existing cells.
        if (gameArr == null) {
            gameArr = new TextViewItem[MATRIX_SIZE][MATRIX_SIZE];
        }

        // Width left after both side paddings and the gaps between cells, split equally and
        // truncated by integer division. For example, a 1080 px screen with 120 px padding, 45 px
        // margins and 4 columns gives (1080 - 240 - 135) / 4 = 176 px.
        int ITEM_SIZE = (screenWidth - PADDING_LEFT_RIGHT_SIZE_PX * 2 - (MATRIX_SIZE - 1) * MARGIN_PER_ITEM_PX) / MATRIX_SIZE;
        // Starts one step above zero so the first row's increment lands at 0; with the numbers
        // above, rows then sit at 0, 221, 442 and so on.
        int top = -MARGIN_PER_ITEM_PX - ITEM_SIZE;
        for (int i = 0; i < MATRIX_SIZE; i++) {
            top += MARGIN_PER_ITEM_PX + ITEM_SIZE;
            int left = PADDING_LEFT_RIGHT_SIZE_PX;
            for (int j = 0; j < MATRIX_SIZE; j++) {
                if (gameArr[i][j] == null) {
                    gameArr[i][j] = new TextViewItem(context);
                    gameArr[i][j].setText(solutionEntity_.matrix[i][j]+"");
                    gameArr[i][j].unHighLightItem();
                    gameArr[i][j].setTypeface(Typeface.DEFAULT_BOLD);
                    gameArr[i][j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    gameArr[i][j].setGravity(Gravity.CENTER);
                    gameArr[i][j].setTextColor(Color.parseColor("#000000"));

                    // This rectangle is what hit-testing and onDraw use, so it must match the
                    // margins set below.
                    gameArr[i][j].setBoundingRect(left,top,ITEM_SIZE);

                    LayoutParams params = new LayoutParams(ITEM_SIZE, ITEM_SIZE);
                    params.topMargin = top;
                    params.leftMargin = left;
                    // Advances only for newly created cells; reused cells keep their earlier
                    // position.
                    left += MARGIN_PER_ITEM_PX + ITEM_SIZE;

                    addView(gameArr[i][j], params);
                }
                else{
                    // Reused cells receive the new letter and lose any highlight, but keep their
                    // size and position.
                    gameArr[i][j].setText(solutionEntity_.matrix[i][j]+"");
                    gameArr[i][j].unHighLightItem();
                }

            }

        }
    }

    /**
     * Always returns true, even when disabled, so this view keeps receiving the rest of the
     * gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!isDisable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    // Null when the finger is in a gap between cells or outside the grid; such
                    // moves change nothing but still trigger a redraw.
                    Point point = convertPointFromCordinate(event.getX(), event.getY());
                    if(point != null){
                        // The path is empty here when the press landed in a gap, so the first cell
                        // entered starts the path.
                        if (arrPath.size() == 0) {
                            gameArr[point.row][point.col].highLightItem();
                            arrPath.add(point);
                            if(onUserTouchLisntener != null){
                                onUserTouchLisntener.OnPathChanged(arrPath);
                            }
                        } else {
                            if (!isThisPointInPath(point, arrPath)) {
                                Point pointInPath = arrPath.getLast();
                                // Extends only to a cell one step from the last traced cell, as
                                // given by MainActivity's direction arrays. A cell further away,
                                // for example one reached by a fast swipe, is ignored.
                                for (int i = 0; i < MainActivity.ROW_DIRECTION.length; i++) {
                                    int newRow = pointInPath.row + MainActivity.ROW_DIRECTION[i];
                                    int newCol = pointInPath.col + MainActivity.COL_DIRECTION[i];
                                    if (newRow == point.row && newCol == point.col) {
                                        gameArr[point.row][point.col].highLightItem();
                                        arrPath.add(point);
                                        if (onUserTouchLisntener != null) {
                                            onUserTouchLisntener.OnPathChanged(arrPath);
                                        }
                                        break;
                                    }
                                }
                            } else {
                                // moving back onto an earlier point trims the path back to it, but never into the suggested part
                                if (arrPath.get(arrPath.size() - 1).row != point.row || arrPath.get(arrPath.size() - 1).col != point.col) {
                                    // Example: with suggestNum 2 and path A,B,C,D, moving onto A
                                    // (index 0 < 1) is refused, while moving onto B (index 1)
                                    // removes D and C. The last hinted cell can still be returned
                                    // to.
                                    boolean isThisPointIsSuggestedPointAndNotInTheLastposition = false;
                                    for (int i = 0; i < arrPath.size(); i++) {
                                        if (arrPath.get(i).row == point.row && arrPath.get(i).col == point.col && i < suggestNum - 1) {
                                            isThisPointIsSuggestedPointAndNotInTheLastposition = true;
                                            break;
                                        }
                                    }
                                    if (!isThisPointIsSuggestedPointAndNotInTheLastposition) {
                                        // Pops from the end until the touched cell is last. The
                                        // cell is known to be in the path, so the loop stops at
                                        // it.
                                        for (int i = arrPath.size() - 1; i >= 0; i--) {
                                            Point pointInPath = arrPath.get(i);
                                            if (pointInPath.row == point.row && pointInPath.col == point.col) {
                                                break;
                                            }
                                            Point pointRemove = arrPath.removeLast();
                                            gameArr[pointRemove.row][pointRemove.col].unHighLightItem();
                                        }
                                        if (onUserTouchLisntener != null) {
                                            onUserTouchLisntener.OnPathChanged(arrPath);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    Point point = convertPointFromCordinate(event.getX(), event.getY());
                    if (point != null) {
                        // With no hints, a press starts the path at the touched cell.
                        if (suggestNum == 0) {
                            gameArr[point.row][point.col].highLightItem();
                            arrPath.add(point);
                            if (onUserTouchLisntener != null) {
                                onUserTouchLisntener.OnPathChanged(arrPath);
                            }
                        } else {
                            // With hints, the path already holds the hinted prefix, so a press
                            // only continues it when it is adjacent to the last cell.
                            if (!isThisPointInPath(point, arrPath)) {
                                Point pointInPath = arrPath.getLast();
                                for (int i = 0; i < MainActivity.ROW_DIRECTION.length; i++) {
                                    int newRow = pointInPath.row + MainActivity.ROW_DIRECTION[i];
                                    int newCol = pointInPath.col + MainActivity.COL_DIRECTION[i];
                                    if (newRow == point.row && newCol == point.col) {
                                        gameArr[point.row][point.col].highLightItem();
                                        arrPath.add(point);
                                        if (onUserTouchLisntener != null) {
                                            onUserTouchLisntener.OnPathChanged(arrPath);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:{
                    // Joins the letters of the traced cells in path order, then compares the
                    // result with the solution string, ignoring case.
                    String result = "";
                    for(int i=0;i<arrPath.size();i++){
                        Point point_ = arrPath.get(i);
                        result += solutionEntity.matrix[point_.row][point_.col]+"";
                    }
                    if(result.equalsIgnoreCase(solutionEntity.getResultStr())){
                        if(onUserTouchLisntener != null){
                            onUserTouchLisntener.OnUserAnswer(true);
                        }
                        isDisable = true;
                    }
                    else{
                        // On a wrong answer, only cells past the hinted prefix are unhighlighted.
                        // The path is then rebuilt from the solution's first suggestNum cells, so
                        // hints survive a failed attempt.
                        for(int i=0;i<arrPath.size();i++) {
                            Point point = arrPath.get(i);
                            if (i >= suggestNum) {
                                gameArr[point.row][point.col].unHighLightItem();
                            }
                        }
                        arrPath.clear();
                        for(int i = 0 ;i< suggestNum ; i++){
                            arrPath.add(new Point(solutionEntity.arrRowPath.get(i),solutionEntity.arrColPath.get(i)));
                            gameArr[solutionEntity .arrRowPath.get(i)][solutionEntity .arrColPath.get(i)].highLightItem();
                        }
                        if(onUserTouchLisntener != null){
                            onUserTouchLisntener.OnPathChanged(arrPath);
                        }
                    }
                    invalidate();
                    break;
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint and its 17 dp stroke width are rebuilt on every draw.
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStrokeWidth(Utils.getInstance().convertDpToPixel(17,getContext()));

        // Draws one segment per consecutive pair, so n cells give n-1 lines and a path of 0 or 1
        // cells draws nothing. onDraw runs before children are drawn, so cell views paint over the
        // lines where they overlap.
        for(int i= 0 ; i< arrPath.size()-1;i++){
            Point fromPoint = arrPath.get(i);
            Point toPoint = arrPath.get(i+1);

            float fromMidX = gameArr[fromPoint.row][fromPoint.col].getRect().centerX();
            float fromMidY = gameArr[fromPoint.row][fromPoint.col].getRect().centerY();
            float toMidX = gameArr[toPoint.row][toPoint.col].getRect().centerX();
            float toMidY = gameArr[toPoint.row][toPoint.col].getRect().centerY();

            canvas.drawLine(fromMidX,fromMidY,toMidX,toMidY,paint);
        }
    }

    /**
     * Compares row and col directly, since Point defines no equals.
     */
    boolean isThisPointInPath(Point point , LinkedList<Point> path){
        for(int i=0;i<path.size();i++){
            Point pointInPath = path.get(i);
            if(point.row == pointInPath.row && point.col == pointInPath.col){
                return true;
            }
        }
        return false;
    }
    /**
     * Returns the first cell whose rectangle holds the touch coordinate, checking every cell row
     * by row, or null when none does.
     */
    Point convertPointFromCordinate(float x,float y){
        for(int i=0;i<MATRIX_SIZE;i++){
            for(int j = 0;j<MATRIX_SIZE;j++){
                if(gameArr[i][j].getRect().contains(x,y)){
                    return new Point(i,j);
                }
            }
        }
        return null;
    }

    public void setOnUserTouchLisntener(OnUserTouchLisntener onUserTouchLisntener_){
        onUserTouchLisntener = onUserTouchLisntener_;
    }

    /**
     * Callbacks for path changes and for a correct answer. The shown code only ever passes true to
     * OnUserAnswer.
     */
    public interface OnUserTouchLisntener{
        void OnPathChanged(LinkedList<Point> path);
        void OnUserAnswer(boolean isCorrect);
    }

    /**
     * An inner, non-static class, so each Point belongs to a GamePlayView instance.
     */
    public class Point{
        public int row;
        public int col;

        public Point(int row, int col){
            this.row = row;
            this.col = col;
        }
    }

    /**
     * Reveals one more solution cell and returns true, or returns false once every cell of the
     * solution path is revealed. The path is replaced by the hinted prefix and each of those cells
     * is highlighted.
     */
    public boolean suggest(){
        if(suggestNum < solutionEntity.arrRowPath.size()) {
            suggestNum++;
            arrPath.clear();
            for(int i = 0 ;i< suggestNum ; i++){
                arrPath.add(new Point(solutionEntity.arrRowPath.get(i),solutionEntity .arrColPath.get(i)));
                gameArr[solutionEntity .arrRowPath.get(i)][solutionEntity .arrColPath.get(i)].highLightItem();
            }
            // Uses the same check as the touch release, so revealing the final cell completes the
            // puzzle and locks the view.
            String result = "";
            for(int i=0;i<arrPath.size();i++){
                Point point_ = arrPath.get(i);
                result += solutionEntity.matrix[point_.row][point_.col]+"";
            }
            if(result.equalsIgnoreCase(solutionEntity.getResultStr())){
                if(onUserTouchLisntener != null){
                    onUserTouchLisntener.OnUserAnswer(true);
                }
                isDisable = true;
            }
            invalidate();
            return true;
        }
        return false;
    }


}
