/*
 * Mutable holder for a reward-video result: cash and coin amounts, a watched flag, a scene string
 * and a task id. Each field has one getter and one setter.
 */
package com.minovik.answerguess.model.response.ad;

import com.google.gson.annotations.SerializedName;

public class H5RewardVideoBean {

    @SerializedName("cash")
    private int cash;
    @SerializedName("coin")
    private int coin;
    /**
     * Gson maps the JSON key isWatched to this field, while the accessors are named isWatched and
     * setWatched; a missing key leaves it false.
     */
    @SerializedName("isWatched")
    private boolean isWatched;
    @SerializedName("scene")
    private String scene;
    @SerializedName("task_id")
    private int task_id;

    public int getCash() {
        return cash;
    }

    public int getCoin() {
        return coin;
    }

    public String getScene() {
        return scene;
    }

    public int getTask_id() {
        return task_id;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setWatched(boolean watched) {
        isWatched = watched;
    }
}
