/*
 * Holds a delivery address as strings for JSON. Each private field carries @JsonProperty with its
 * capitalized key, so Jackson can write it without getters. The class has only setters;
 * AddCartFragment fills one from the chosen address and stores it on the order request.
 */
package com.lantano.gs.entry;

import org.codehaus.jackson.annotate.JsonProperty;

public class AddressInfo {

    @JsonProperty("Address")
    private String Address;
    @JsonProperty("CityId")
    private String CityId;
    @JsonProperty("CityName")
    private String CityName;
    @JsonProperty("Contact")
    private String Contact;
    @JsonProperty("Mobile")
    private String Mobile;
    @JsonProperty("Telphone")
    private String Telphone;
    @JsonProperty("ZipCode")
    private String ZipCode;

    public void setCityId(String CityId) {
        this.CityId = CityId;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setContact(String Contact) {
        this.Contact = Contact;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setTelphone(String Telphone) {
        this.Telphone = Telphone;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

}
