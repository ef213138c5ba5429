/*
 * Gathers a product's detail, its SKU, promotion and stock lists, and a Code string into one
 * response. GoodsDetail mirrors the product fields used elsewhere but keeps Inventory and the
 * money values as strings. Promotion extends the promotion shape with SKUID and Years. The lists
 * are held by reference, and no method links a Promotion's SKUID or Goods to entries in the SKU or
 * Stock lists, so any matching is left to callers.
 */
package com.lantano.gs.response;

import java.util.List;

public class GoodsInfoStockResponse implements Data {

    /**
     * Code is stored and returned as given; nothing in this class reads it.
     */
    private String Code;

    private GoodsDetail Goods;
    private List<Sku> SKU;
    /**
     * The fields Goods, Promotion and Stock share their names with types. Java keeps type names
     * and variable names apart, so List<Promotion> Promotion compiles and both names resolve.
     */
    private List<Promotion> Promotion;

    private List<Stock> Stock;

    public List<Promotion> getPromotion() {
        return Promotion;
    }

    public void setPromotion(List<Promotion> promotion) {
        Promotion = promotion;
    }

    public GoodsDetail getGoods() {
        return Goods;
    }

    public void setGoods(GoodsDetail goods) {
        Goods = goods;
    }

    public List<Stock> getStock() {
        return Stock;
    }

    public void setStock(List<Stock> stock) {
        Stock = stock;
    }

    public List<Sku> getSKU() {
        return SKU;
    }

    public void setSKU(List<Sku> SKU) {
        this.SKU = SKU;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public static class GoodsDetail {
        private String Rental;
        /**
         * Inventory is text here, while GrabRentActivityListResponse keeps it as an int, so the
         * count must be parsed before any comparison.
         */
        private String Inventory;
        private String Price;
        private int Model;
        private String Id;
        private String Cost;
        /**
         * This class keeps a single Portrait string and no Photos array.
         */
        private String Portrait;
        private String Name;
        private String Spec;
        private String Brand;

        public String getBrand() {
            return Brand;
        }

        public void setBrand(String brand) {
            Brand = brand;
        }

        public String getSpec() {
            return Spec;
        }

        public void setSpec(String spec) {
            Spec = spec;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPortrait() {
            return Portrait;
        }

        public void setPortrait(String portrait) {
            Portrait = portrait;
        }

        public String getInventory() {
            return Inventory;
        }

        public void setInventory(String inventory) {
            Inventory = inventory;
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

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public int getModel() {
            return Model;
        }

        public void setModel(int model) {
            Model = model;
        }
    }

    /**
     * Unlike ActivityGoodsInfoResponse.PromotionEntity, Start and Expired are int fields with int
     * getters, and SKUID and Years are added, so the two promotion types are not interchangeable.
     */
    public static class Promotion {
        /**
         * Price, Rebate and Reduce are three independent doubles; no method combines them into a
         * final price.
         */
        private double Price;
        private double Rebate;
        private int Goods;
        private int Id;
        private String Caption;
        private int Quantity;
        private String Portrait;
        private String Name;
        private int Start;
        private int Expired;
        /**
         * SKUID defaults to 0 when unset, so 0 cannot be told apart from a missing value.
         */
        private int SKUID;
        private int Mold;
        /**
         * Years is only stored; nothing here derives it from Start or Expired.
         */
        private int Years;
        private double Reduce;

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public void setRebate(double Rebate) {
            this.Rebate = Rebate;
        }

        public void setReduce(double Reduce) {
            this.Reduce = Reduce;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public void setYears(int Years) {
            this.Years = Years;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setStart(int Start) {
            this.Start = Start;
        }

        public void setExpired(int Expired) {
            this.Expired = Expired;
        }

        public void setPortrait(String Portrait) {
            this.Portrait = Portrait;
        }

        public void setGoods(int Goods) {
            this.Goods = Goods;
        }

        public void setMold(int Mold) {
            this.Mold = Mold;
        }

        public void setCaption(String Caption) {
            this.Caption = Caption;
        }

        public void setSKUID(int SKUID) {
            this.SKUID = SKUID;
        }

        public double getPrice() {
            return Price;
        }

        public double getRebate() {
            return Rebate;
        }

        public double getReduce() {
            return Reduce;
        }

        public int getQuantity() {
            return Quantity;
        }

        public int getYears() {
            return Years;
        }

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public int getStart() {
            return Start;
        }

        public int getExpired() {
            return Expired;
        }

        public String getPortrait() {
            return Portrait;
        }

        public int getGoods() {
            return Goods;
        }

        public int getMold() {
            return Mold;
        }

        public String getCaption() {
            return Caption;
        }

        public int getSKUID() {
            return SKUID;
        }
    }
}
