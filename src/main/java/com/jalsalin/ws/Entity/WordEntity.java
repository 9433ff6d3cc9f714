/*
 * Holds a word and its meaning, set once in the constructor and never changed, as returned by
 * DBWordSearch.
 */
package com.jalsalin.ws.Entity;

public class WordEntity {
    private String word;
    private String meaning;

    public WordEntity(String word, String meaning) {
        this.word = word;
        this.meaning = meaning;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }
}
