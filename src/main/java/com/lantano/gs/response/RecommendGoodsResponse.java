/*
 * Bean for one recommended goods card: string Id, Name, Brand, Rental and Portrait, plus an int
 * Model code, each null or 0 when absent.
 */
package com.lantano.gs.response;

/**
 * 推荐商品
 */
public class RecommendGoodsResponse implements Data {

    private String Id;
    private String Name;
    private String Brand;
    private String Rental;
    /**
     * If passed to ModelUtils.getModel, codes 1 to 4 give unit labels and any other value gives an
     * empty string.
     */
    private int Model;
    private String Portrait;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String Brand) {
        this.Brand = Brand;
    }

    public String getRental() {
        return Rental;
    }

    public void setRental(String Rental) {
        this.Rental = Rental;
    }

    public int getModel() {
        return Model;
    }

    public void setModel(int Model) {
        this.Model = Model;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String Portrait) {
        this.Portrait = Portrait;
    }
}
