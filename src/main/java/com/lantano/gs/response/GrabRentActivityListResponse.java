/*
 * Describes one activity listing in three parts: InfoEntity for the activity itself, ConfigEntity
 * carrying a single Quantity, and a list of GoodsEntity items. The parts are set independently and
 * none refers to another. No method checks InfoEntity.Goods or ConfigEntity.Quantity against the
 * goods list. Each getter returns the stored reference, which is null until its setter runs.
 */
package com.lantano.gs.response;

import java.util.List;

public class GrabRentActivityListResponse implements Data {

    /**
     * The list is kept by reference, so appending to it after setGoods changes what getGoods
     * returns.
     */
    private List<GoodsEntity> goods;
    private ConfigEntity config;
    private InfoEntity info;

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    public void setConfig(ConfigEntity config) {
        this.config = config;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public ConfigEntity getConfig() {
        return config;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Unlike the other GoodsEntity types, this one adds Sales, Inventory and Rebate as numbers and
     * keeps a single Portrait instead of Photos.
     */
    public static class GoodsEntity {

        private int Model;
        private int Sales;
        private double Rental;
        private double Price;
        /**
         * Inventory and Sales are ints, so an unset value reads 0, the same as an explicit zero.
         */
        private int Inventory;
        private double Cost;
        private String Portrait;
        private String Name;
        private String Spec;
        private int Id;
        /**
         * Rebate is stored alongside Price and no value is derived from them; for example, setting
         * Price to 100.0 and Rebate to 0.8 leaves getPrice() at 100.0.
         */
        private double Rebate;
        private String Brand;

        public void setModel(int Model) {
            this.Model = Model;
        }

        public void setSales(int Sales) {
            this.Sales = Sales;
        }

        public void setRental(double Rental) {
            this.Rental = Rental;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public void setInventory(int Inventory) {
            this.Inventory = Inventory;
        }

        public void setCost(double Cost) {
            this.Cost = Cost;
        }

        public void setPortrait(String Portrait) {
            this.Portrait = Portrait;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setSpec(String Spec) {
            this.Spec = Spec;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setRebate(double Rebate) {
            this.Rebate = Rebate;
        }

        public void setBrand(String Brand) {
            this.Brand = Brand;
        }

        public int getModel() {
            return Model;
        }

        public int getSales() {
            return Sales;
        }

        public double getRental() {
            return Rental;
        }

        public double getPrice() {
            return Price;
        }

        public int getInventory() {
            return Inventory;
        }

        public double getCost() {
            return Cost;
        }

        public String getPortrait() {
            return Portrait;
        }

        public String getName() {
            return Name;
        }

        public String getSpec() {
            return Spec;
        }

        public int getId() {
            return Id;
        }

        public double getRebate() {
            return Rebate;
        }

        public String getBrand() {
            return Brand;
        }
    }

    /**
     * Holds only Quantity. A missing config and a zero Quantity differ: config is null until set,
     * while Quantity defaults to 0.
     */
    public static class ConfigEntity {

        private int Quantity;

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public int getQuantity() {
            return Quantity;
        }
    }

    /**
     * Start and Expired are ints here, unlike the long versions in GrabRentResponse, so a value
     * above 2147483647 cannot be stored.
     */
    public static class InfoEntity {

        private int Mold;
        private int Start;
        /**
         * Goods is a plain int and is not tied to any entry in the goods list.
         */
        private int Goods;
        private int Expired;
        private String Portrait;
        private int Id;
        private String Name;
        private String Caption;

        public int getMold() {
            return Mold;
        }

        public void setMold(int mold) {
            Mold = mold;
        }

        public String getCaption() {
            return Caption;
        }

        public void setCaption(String caption) {
            Caption = caption;
        }

        public void setStart(int Start) {
            this.Start = Start;
        }

        public void setGoods(int Goods) {
            this.Goods = Goods;
        }

        public void setExpired(int Expired) {
            this.Expired = Expired;
        }

        public void setPortrait(String Portrait) {
            this.Portrait = Portrait;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getStart() {
            return Start;
        }

        public int getGoods() {
            return Goods;
        }

        public int getExpired() {
            return Expired;
        }

        public String getPortrait() {
            return Portrait;
        }

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }
    }
}
