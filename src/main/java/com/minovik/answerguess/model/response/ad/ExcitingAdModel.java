/*
 * Mutable holder for five string values describing an ad: type, code id, question id, tag and
 * token. Each is read and written through a plain getter and setter with no checks.
 */
package com.minovik.answerguess.model.response.ad;

public class ExcitingAdModel {

    /**
     * Every field starts as null and stays so until its setter runs, and no setter validates or
     * trims its argument.
     */
    private String adType;
    private String code_id;
    private String question_id;
    private String tag;
    private String token;

    public String getAdType() {
        return adType;
    }

    public String getCode_id() {
        return code_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getTag() {
        return tag;
    }

    public String getToken() {
        return token;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
