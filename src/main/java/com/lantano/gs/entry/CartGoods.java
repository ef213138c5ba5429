/*
 * Bean for one locally stored cart entry: a goods id, a quantity and a Years count, all plain ints
 * that default to 0 when never set.
 */
package com.lantano.gs.entry;

/**
 * 本地租箱中的一件商品
 */
public class CartGoods {

    private int Id;
    private int Quantity;
    private int Years;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }

    public int getYears() {
        return Years;
    }

    public void setYears(int Years) {
        this.Years = Years;
    }
}
