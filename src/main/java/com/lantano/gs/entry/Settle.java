/*
 * Cart settlement summary: an int Quantity plus Total and Rental amounts held as strings, so
 * callers format or parse them themselves. All fields default to 0 or null when unset.
 */
package com.lantano.gs.entry;

/**
 * 租箱结算
 */
public class Settle {

    private int Quantity;
    private String Total;
    private String Rental;

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String Total) {
        this.Total = Total;
    }

    public String getRental() {
        return Rental;
    }

    public void setRental(String Rental) {
        this.Rental = Rental;
    }
}
