/*
 * Plain bean for one goods line of an order, with price, quantity and SKU details, plus optional
 * rent terms held in the nested RentEntity. Every field has a matching getter and setter with no
 * checks, so values are stored and returned exactly as given. Its fields carry no @JsonProperty
 * annotations, unlike the other entry classes here.
 */
package com.lantano.gs.entry;

public class OrderGoods {

    private String Brand;
    private double Price;
    private int Quantity;
    private String Photo;
    private int SKUID;
    private String SKU;
    private String Spec;
    private int Mold;
    private String Name;

    /**
     * Null until setRent is called, so callers of getRent must handle a missing rent.
     */
    private RentEntity Rent;

    public void setBrand(String Brand) {
        this.Brand = Brand;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public void setSKUID(int SKUID) {
        this.SKUID = SKUID;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public void setSpec(String Spec) {
        this.Spec = Spec;
    }

    public void setMold(int Mold) {
        this.Mold = Mold;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setRent(RentEntity Rent) {
        this.Rent = Rent;
    }

    public String getBrand() {
        return Brand;
    }

    public double getPrice() {
        return Price;
    }

    public int getQuantity() {
        return Quantity;
    }

    public String getPhoto() {
        return Photo;
    }

    public int getSKUID() {
        return SKUID;
    }

    public String getSKU() {
        return SKU;
    }

    public String getSpec() {
        return Spec;
    }

    public int getMold() {
        return Mold;
    }

    public String getName() {
        return Name;
    }

    public RentEntity getRent() {
        return Rent;
    }

    /**
     * Rent terms of a goods line: years, a price, a deadline and a Mold number, stored as given
     * without range checks.
     */
    public static class RentEntity {
        private int Years;
        private double Price;
        private int Deadline;
        private int Mold;

        public void setYears(int Years) {
            this.Years = Years;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public void setDeadline(int Deadline) {
            this.Deadline = Deadline;
        }

        public void setMold(int Mold) {
            this.Mold = Mold;
        }

        public int getYears() {
            return Years;
        }

        public double getPrice() {
            return Price;
        }

        public int getDeadline() {
            return Deadline;
        }

        public int getMold() {
            return Mold;
        }
    }
}
