/*
 * Serializable goods reference made of Id and Quantity, written under those keys; AddCartFragment
 * sets Quantity to the chosen count.
 */
package com.lantano.gs.entry;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class Goods implements Serializable{

    @JsonProperty("Id")
    private int Id;
    @JsonProperty("Quantity")
    private int Quantity;

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }
}
