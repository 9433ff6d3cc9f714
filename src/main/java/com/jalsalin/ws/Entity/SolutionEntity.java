/*
 * Holds a square grid of cell strings sized by MainActivity.DEFAULT_MATRIX_SIZE, a path through it
 * stored as parallel row and column index lists, and a found flag. getResultStr reads the cells
 * along the path, and clearSolution resets everything to empty.
 */
package com.jalsalin.ws.Entity;

import com.jalsalin.ws.Activity.MainActivity;

import java.util.ArrayList;

public class SolutionEntity {
    public boolean hasFoundSolution = false;
    /**
     * Parallel to arrRowPath: entry i of each list together names one cell, so both lists must
     * grow together and keep equal length.
     */
    public ArrayList<Integer> arrColPath;
    public ArrayList<Integer> arrRowPath;
    public String[][] matrix;

    public SolutionEntity(){
        arrColPath = new ArrayList<>();
        arrRowPath = new ArrayList<>();
        matrix = new String[MainActivity.DEFAULT_MATRIX_SIZE][MainActivity.DEFAULT_MATRIX_SIZE];
        for (int i=0; i<MainActivity.DEFAULT_MATRIX_SIZE; i++){
            for (int j=0; j<MainActivity.DEFAULT_MATRIX_SIZE; j++){
                matrix[i][j] = "";
            }
        }
    }
    public void clearSolution(){
        arrRowPath.clear();
        arrColPath.clear();
        hasFoundSolution = false;
        for (int i=0; i<MainActivity.DEFAULT_MATRIX_SIZE; i++){
            for (int j=0; j<MainActivity.DEFAULT_MATRIX_SIZE; j++){
                matrix[i][j] = "";
            }
        }
    }
    /**
     * Walks the path in order and joins its cells; with rows [0,0,1], columns [0,1,1] and cells
     * "C", "A", "T" at those positions, the result is "CAT". An empty path gives "".
     */
    public String getResultStr(){
        String resultStr = "";
        for (int i=0; i < arrColPath.size(); i++){
            int r = arrRowPath.get(i);
            int c = arrColPath.get(i);
            resultStr += matrix[r][c];
        }
        return resultStr;
    }
}
