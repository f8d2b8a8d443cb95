/*
 * Plain serializable data holder for one guess log record, with one getter and setter per field
 * and no logic between them. Values such as gold and guess_value are kept as strings, while
 * award_gold and is_hit are ints.
 */
package com.zendeno.live.model.entity;

import java.io.Serializable;

/**
 * Serializing an instance with a non-null guess also requires GuessItem to be serializable.
 */
public class GuessLog implements Serializable {

    /**
     * Fields are package-private, so code in the same package can bypass these accessors.
     */
    int award_gold;
    float result_rate;
    String create_time;
    String gold;
    String guess_value;
    String guessid;
    String id;
    /**
     * Nested guess object, null until set.
     */
    GuessItem guess;
    int is_hit;

    String uid;

    public int getAward_gold() {
        return award_gold;
    }

    public void setAward_gold(int award_gold) {
        this.award_gold = award_gold;
    }

    public float getResult_rate() {
        return result_rate;
    }

    public void setResult_rate(float result_rate) {
        this.result_rate = result_rate;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGuess_value() {
        return guess_value;
    }

    public void setGuess_value(String guess_value) {
        this.guess_value = guess_value;
    }

    public String getGuessid() {
        return guessid;
    }

    public void setGuessid(String guessid) {
        this.guessid = guessid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public GuessItem getGuess() {
        return guess;
    }

    public void setGuess(GuessItem guess) {
        this.guess = guess;
    }


    public int getIs_hit() {
        return is_hit;
    }

    public void setIs_hit(int is_hit) {
        this.is_hit = is_hit;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
