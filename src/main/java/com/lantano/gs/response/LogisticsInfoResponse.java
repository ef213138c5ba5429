/*
 * Reports delivery details for one shipment: the receiver's AddressEntity, the corp and odd
 * strings, and a list of LogsEntity records. Values pass in through setters and out through
 * getters unchanged. The list keeps whatever order the caller built it in, since nothing here
 * sorts it.
 */
package com.lantano.gs.response;

import com.lantano.gs.entry.LogsEntity;

import java.util.List;

public class LogisticsInfoResponse implements Data {

    private AddressEntity address;
    private String corp;
    /**
     * Held by reference and null until setLogs runs, so callers should check before iterating.
     */
    private List<LogsEntity> logs;
    private String odd;

    public void setAddress(AddressEntity address) {
        this.address = address;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public void setLogs(List<LogsEntity> logs) {
        this.logs = logs;
    }

    public void setOdd(String odd) {
        this.odd = odd;
    }

    public AddressEntity getAddress() {
        return address;
    }

    public String getCorp() {
        return corp;
    }

    public List<LogsEntity> getLogs() {
        return logs;
    }

    public String getOdd() {
        return odd;
    }

    /**
     * Every contact field is text, so a postcode or telephone number with leading zeros is kept as
     * given.
     */
    public static class AddressEntity {

        private String Address;
        private String Postcode;
        private String Telphone;
        private String Contact;

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setPostcode(String Postcode) {
            this.Postcode = Postcode;
        }

        public void setTelphone(String Telphone) {
            this.Telphone = Telphone;
        }

        public void setContact(String Contact) {
            this.Contact = Contact;
        }

        public String getAddress() {
            return Address;
        }

        public String getPostcode() {
            return Postcode;
        }

        public String getTelphone() {
            return Telphone;
        }

        public String getContact() {
            return Contact;
        }
    }
}
