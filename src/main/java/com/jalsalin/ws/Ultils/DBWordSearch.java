/*
 * Reads word and meaning pairs from a prepackaged SQLite asset database through SQLiteAssetHelper,
 * using a single table. Callers can load every row, fetch one row by rowid, or pick a random row.
 * The random pick counts the rows and then fetches by rowid, so it depends on rowids running from
 * 1 to the row count.
 */
package com.jalsalin.ws.Ultils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalsalin.ws.Entity.WordEntity;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Random;

public class DBWordSearch extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "WordSearch Avanced Data.sqlite";
    private static final String TABLE_NAME = "Sheet1";
    private static final int DATABASE_VERSION = 1;
    private Context context;

    public DBWordSearch(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // With forced upgrade, a change to DATABASE_VERSION replaces the stored database with the
        // copy from the assets.
        setForcedUpgrade();
    }
    /**
     * The type argument is not used; every row in the table is returned, in the order the query
     * yields them.
     */
    public ArrayList<WordEntity> getAllWord(String type) {
        ArrayList<WordEntity> mListWord = new ArrayList<WordEntity>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor =  db.rawQuery("select * from "+TABLE_NAME,null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String word = cursor.getString(cursor.getColumnIndex("word"));
                String meaning = cursor.getString(cursor.getColumnIndex("meaning"));

                WordEntity wordEntity = new WordEntity(word,meaning);
                mListWord.add(wordEntity);

            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return mListWord;
    }
    /**
     * Returns null when no row has that rowid.
     */
    public WordEntity getWord(int id){
        WordEntity wordEntity = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor =  db.rawQuery("select * from "+TABLE_NAME+ " where rowid= "+ id,null);
        if (cursor != null && cursor.moveToFirst()) {
            String word = cursor.getString(cursor.getColumnIndex("word"));
            String meaning = cursor.getString(cursor.getColumnIndex("meaning"));
             wordEntity = new WordEntity(word,meaning);
        }
        if (cursor != null) cursor.close();
        return wordEntity;
    }
    public WordEntity getRandomWordFromTable(){
        Random rand = new Random();
        int wordNumber = getWordNumber();
        Log.d("wordNumber", ""+wordNumber);
        // nextInt(n) + 1 gives a rowid from 1 to n; for 500 rows that is 1 to 500. On an empty
        // table getWordNumber returns -1, and nextInt throws IllegalArgumentException for a bound
        // that is not positive.
        WordEntity wordEntity = getWord(rand.nextInt(wordNumber)+1);
        return wordEntity;
    }
    public int getWordNumber(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts rows by running the full select; an empty table yields -1 rather than 0.
        Cursor cursor =  db.rawQuery("select * from "+TABLE_NAME,null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getCount();
            }else return -1;
        } finally {
            // The finally block closes the cursor even though the try block returns.
            if (cursor != null) cursor.close();
        }
    }

}
