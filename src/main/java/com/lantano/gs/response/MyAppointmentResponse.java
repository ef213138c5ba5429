/*
 * Describes one booked entry as a flat record: product name and brand, photo, spec, price, rent
 * text, a date string, an expiry value and several ids. Goods is a text field while GoodsID is a
 * number. Both are set independently, so nothing keeps them in step.
 */
package com.lantano.gs.response;

/**
 * 我的预定
 */
public class MyAppointmentResponse implements Data {

    private String Brand;
    /**
     * Price is a double while Rent is text, so the two cannot be combined without first parsing
     * Rent.
     */
    private double Price;
    private String Goods;
    private String Photo;
    private int GoodsID;
    private String Date;
    private int Mold;
    private String Name;
    private String Rent;
    private String Spec;
    /**
     * Expired is a long while Date is a String; the two fields use different types and are not
     * checked against each other.
     */
    private long Expired;
    private int MID;

    public int getMID() {
        return MID;
    }

    public void setMID(int MID) {
        this.MID = MID;
    }

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String spec) {
        Spec = spec;
    }

    public long getExpired() {
        return Expired;
    }

    public void setExpired(long expired) {
        Expired = expired;
    }

    public void setBrand(String Brand) {
        this.Brand = Brand;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public void setGoods(String Goods) {
        this.Goods = Goods;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public void setGoodsID(int GoodsID) {
        this.GoodsID = GoodsID;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public void setMold(int Mold) {
        this.Mold = Mold;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setRent(String Rent) {
        this.Rent = Rent;
    }

    public String getBrand() {
        return Brand;
    }

    public double getPrice() {
        return Price;
    }

    public String getGoods() {
        return Goods;
    }

    public String getPhoto() {
        return Photo;
    }

    public int getGoodsID() {
        return GoodsID;
    }

    public String getDate() {
        return Date;
    }

    public int getMold() {
        return Mold;
    }

    public String getName() {
        return Name;
    }

    public String getRent() {
        return Rent;
    }
}
