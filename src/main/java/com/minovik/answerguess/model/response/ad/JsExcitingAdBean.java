/*
 * Mutable holder for an ad code id together with an integer food type and reward amount, read and
 * written through plain accessors.
 */
package com.minovik.answerguess.model.response.ad;

public class JsExcitingAdBean {

    private String code_id;
    /**
     * Both ints are 0 until set, and no setter limits their range.
     */
    private int food_type;
    private int reward_amount;

    public String getCode_id() {
        return code_id;
    }

    public int getFood_type() {
        return food_type;
    }

    public int getReward_amount() {
        return reward_amount;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public void setFood_type(int food_type) {
        this.food_type = food_type;
    }

    public void setReward_amount(int reward_amount) {
        this.reward_amount = reward_amount;
    }
}
