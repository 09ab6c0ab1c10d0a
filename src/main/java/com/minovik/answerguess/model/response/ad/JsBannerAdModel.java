/*
 * Mutable holder for a banner ad's code id and its placement rectangle, given as a start x and y
 * plus a width and height in doubles, with plain accessors.
 */
package com.minovik.answerguess.model.response.ad;

public class JsBannerAdModel {

    private String code_id;
    /**
     * No setter checks the size or position values, so zero or negative widths and heights pass
     * through unchanged.
     */
    private double height;
    private double start_x;
    private double start_y;
    private double width;

    public String getCode_id() {
        return code_id;
    }

    public double getHeight() {
        return height;
    }

    public double getStart_x() {
        return start_x;
    }

    public double getStart_y() {
        return start_y;
    }

    public double getWidth() {
        return width;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setStart_x(double start_x) {
        this.start_x = start_x;
    }

    public void setStart_y(double start_y) {
        this.start_y = start_y;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
