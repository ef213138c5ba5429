/*
 * Bean for the stock of one spec combination: an int Id and Inventory, a Code string and a Price
 * string. Inventory defaults to 0 when absent.
 */
package com.lantano.gs.response;

/**
 * 规格组合的库存与押金
 */
public class Stock implements Data {

    private int Id;
    private String Code;
    private int Inventory;
    private String Price;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public int getInventory() {
        return Inventory;
    }

    public void setInventory(int Inventory) {
        this.Inventory = Inventory;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }
}
