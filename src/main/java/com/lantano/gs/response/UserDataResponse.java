/*
 * Holds Balance, Frozen and Rent as strings that are never parsed here. Arithmetic on them needs
 * conversion first, which fails on null or non-numeric text.
 */
package com.lantano.gs.response;

public class UserDataResponse implements Data {

    private String Balance;
    private String Frozen;
    private String Rent;

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
    }

    public String getFrozen() {
        return Frozen;
    }

    public void setFrozen(String Frozen) {
        this.Frozen = Frozen;
    }

    public String getRent() {
        return Rent;
    }

    public void setRent(String Rent) {
        this.Rent = Rent;
    }
}
