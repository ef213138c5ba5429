/*
 * One order line for JSON: the main goods, gift and offer goods lists, promotions and a year
 * count. The @JsonProperty annotations here give no name, so each field name is used as its key.
 */
package com.lantano.gs.entry;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Oders implements Serializable{
    @JsonProperty
    private Goods goods;
    @JsonProperty
    private List<Goods> gift;
    @JsonProperty
    private List<Goods> offer;
    @JsonProperty
    private List<Promotion> promotion;
    /**
     * AddCartFragment sets years from its time_rental, which stays within 1..3, and leaves
     * promotion unset.
     */
    @JsonProperty
    private int years;

    public void setYears(int years) {
        this.years = years;
    }

    public void setPromotion(List<Promotion> promotion) {
        this.promotion = promotion;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setGift(List<Goods> gift) {
        this.gift = gift;
    }

    public void setOffer(List<Goods> offer) {
        this.offer = offer;
    }

    /**
     * A promotion carries only an Id, written under the key "Id".
     */
    public static class Promotion implements Serializable {

        @JsonProperty("Id")
        private int Id;

        public void setId(int Id) {
            this.Id = Id;
        }
    }

    public Goods getGoods() {
        return goods;
    }

    public List<Goods> getGift() {
        return gift;
    }

    public List<Goods> getOffer() {
        return offer;
    }


}
