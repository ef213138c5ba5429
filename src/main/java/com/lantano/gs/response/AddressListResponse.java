/*
 * Bean for one saved delivery address. CityId and CityName hold comma-joined values, and
 * AddressUtils strips the commas from CityName and appends Address to build the display line.
 * Fields default to 0 or null when absent.
 */
package com.lantano.gs.response;

/**
 * 收货地址，CityId 与 CityName 为 "省,市,区"
 */
public class AddressListResponse implements Data {

    private int Id;
    /**
     * Comma-joined like CityName, one part per level in the class note; nothing here splits the
     * value or checks how many parts it has.
     */
    private String CityId;
    private String CityName;
    private String Address;
    private String ZipCode;
    private String Contact;
    /**
     * Mobile and Telphone are separate fields, and neither is validated here; CommonUtil.isPhone
     * checks the 11-digit form only if a caller uses it.
     */
    private String Mobile;
    private String Telphone;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String CityId) {
        this.CityId = CityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String Contact) {
        this.Contact = Contact;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getTelphone() {
        return Telphone;
    }

    public void setTelphone(String Telphone) {
        this.Telphone = Telphone;
    }
}
