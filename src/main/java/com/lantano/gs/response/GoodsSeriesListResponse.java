/*
 * Bean for one goods row in a category listing. Id, Cost and Rental are strings as received while
 * Model is an int code, so any numeric use requires parsing first.
 */
package com.lantano.gs.response;

/**
 * 分类下的商品
 */
public class GoodsSeriesListResponse implements Data {

    private String Id;
    private String Name;
    private String Spec;
    private String Cost;
    private String Rental;
    /**
     * If passed to ModelUtils.getModel, codes 1 to 4 become unit labels and any other value,
     * including an unset 0, becomes an empty string.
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

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String Spec) {
        this.Spec = Spec;
    }

    public String getCost() {
        return Cost;
    }

    public void setCost(String Cost) {
        this.Cost = Cost;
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
