/*
 * Holds one review entry: a score, a text remark, a photo list and the reviewer's display fields,
 * all set and read through plain accessors.
 */
package com.lantano.gs.response;

import java.util.List;

public class CommentResponse implements Data {

    /**
     * Date is kept as text, not a date type, so nothing here parses or checks it.
     */
    private String Date;
    /**
     * An unset Score reads 0.0, which cannot be told apart from a real zero.
     */
    private double Score;
    private String Name;
    private String Portrait;
    private String Spec;
    /**
     * Photos is a List here, while the product classes hold photos as String arrays.
     */
    private List<String> Photos;
    private String Remark;

    public void setPhotos(List<String> Photos) {
        this.Photos = Photos;
    }

    public void setScore(double Score) {
        this.Score = Score;
    }

    public void setPortrait(String Portrait) {
        this.Portrait = Portrait;
    }

    public void setSpec(String Spec) {
        this.Spec = Spec;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public List<String> getPhotos() {
        return Photos;
    }

    public double getScore() {
        return Score;
    }

    public String getPortrait() {
        return Portrait;
    }

    public String getSpec() {
        return Spec;
    }

    public String getDate() {
        return Date;
    }

    public String getName() {
        return Name;
    }

    public String getRemark() {
        return Remark;
    }
}
