/*
 * Wraps one product's basic details in a single nested holder, BasicGoodsInfo, reached through
 * getBasic. The nested class stores Id and the three money values as strings, unlike the numeric
 * fields of ActivityGoodsInfoResponse.GoodsEntity, so callers must parse them before any
 * arithmetic. Everything is set and read by plain accessors with no checking or copying.
 */
package com.lantano.gs.response;

import com.lantano.gs.entry.Attribute;

import java.util.List;

public class GoodsInfoResponse implements Data{


    /**
     * Null until setBasic runs. getBasic hands back that same object, so edits made through it
     * change this response.
     */
    private BasicGoodsInfo basic;

    public BasicGoodsInfo getBasic() {
        return basic;
    }

    public void setBasic(BasicGoodsInfo basic) {
        this.basic = basic;
    }

    public static class BasicGoodsInfo{
        /**
         * Id is a String here but an int in the other product classes, so comparing them needs a
         * conversion, e.g. Integer.parseInt("42") == 42.
         */
        private String Id;
        private List<Attribute> Attrs;
        private String Name;
        /**
         * Price, Cost and Rental hold text as received, so a value like "19.90" keeps its trailing
         * zero, which a double would drop.
         */
        private String Price;
        private String Cost;
        private String Rental;
        private int Model;
        private String Brand;
        private String Spec;
        private String Detail;
        private int Plat;
        private String URL;
        /**
         * The array is stored and returned by reference.
         */
        private String[] Photos;

        public String getBrand() {
            return Brand;
        }

        public void setBrand(String brand) {
            Brand = brand;
        }

        public int getPlat() {
            return Plat;
        }

        public void setPlat(int plat) {
            Plat = plat;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public List<Attribute> getAttrs() {
            return Attrs;
        }

        public void setAttrs(List<Attribute> attrs) {
            Attrs = attrs;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getCost() {
            return Cost;
        }

        public void setCost(String cost) {
            Cost = cost;
        }

        public String getRental() {
            return Rental;
        }

        public void setRental(String rental) {
            Rental = rental;
        }

        public int getModel() {
            return Model;
        }

        public void setModel(int model) {
            Model = model;
        }

        public String getSpec() {
            return Spec;
        }

        public void setSpec(String spec) {
            Spec = spec;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            Detail = detail;
        }

        public String[] getPhotos() {
            return Photos;
        }

        public void setPhotos(String[] photos) {
            Photos = photos;
        }
    }
}
