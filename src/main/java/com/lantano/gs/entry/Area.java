/*
 * Plain bean for one region record, filled through field-named setters with no validation of ids
 * or level.
 */
package com.lantano.gs.entry;

/**
 * 地区：Level 1 省，2 市，3 区
 */
public class Area {

    private int Id;
    private int Circleid;
    private String Circlename;
    /**
     * An unset level reads as 0, which matches none of the three tiers named in the class note.
     */
    private int Level;
    private int Parentid;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getCircleid() {
        return Circleid;
    }

    public void setCircleid(int Circleid) {
        this.Circleid = Circleid;
    }

    public String getCirclename() {
        return Circlename;
    }

    public void setCirclename(String Circlename) {
        this.Circlename = Circlename;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public int getParentid() {
        return Parentid;
    }

    public void setParentid(int Parentid) {
        this.Parentid = Parentid;
    }
}
