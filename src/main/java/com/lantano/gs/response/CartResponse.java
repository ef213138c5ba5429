/*
 * Groups a cart's contents into three lists of GoodsInfo (items, gift and offer) next to one
 * Settle value. All three lists share one element type, so only the list an entry sits in tells
 * them apart. Each getter returns the stored reference, which is null until its setter runs.
 */
package com.lantano.gs.response;

import com.lantano.gs.entry.GoodsInfo;
import com.lantano.gs.entry.Settle;

import java.util.List;

public class CartResponse implements Data {

    private Settle settle;
    private List<GoodsInfo> items;
    private List<GoodsInfo> gift;
    private List<GoodsInfo> offer;

    public Settle getSettle() {
        return settle;
    }

    public void setSettle(Settle settle) {
        this.settle = settle;
    }

    public List<GoodsInfo> getItems() {
        return items;
    }

    public void setItems(List<GoodsInfo> items) {
        this.items = items;
    }

    public List<GoodsInfo> getGift() {
        return gift;
    }

    public void setGift(List<GoodsInfo> gift) {
        this.gift = gift;
    }

    public List<GoodsInfo> getOffer() {
        return offer;
    }

    public void setOffer(List<GoodsInfo> offer) {
        this.offer = offer;
    }
}
