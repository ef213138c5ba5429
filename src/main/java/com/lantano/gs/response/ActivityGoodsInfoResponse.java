/*
 * Carries one product together with the promotions that apply to it, as plain holders filled
 * through setters and read back through getters. The outer object holds one GoodsEntity and a list
 * of PromotionEntity. Neither nested class refers to the other, so the only link between the
 * product and its promotions is that they sit in the same response. No method checks or copies
 * anything: a getter returns the very list or array that was set, and a field never set reads as
 * null, 0 or 0.0.
 */
package com.lantano.gs.response;

import com.lantano.gs.entry.Attribute;

import java.util.List;

public class ActivityGoodsInfoResponse implements Data {

    /**
     * Stays null until setGoods is called; nothing builds a default.
     */
    private GoodsEntity goods;
    /**
     * The list reference is kept as given, so later changes the caller makes to that list show
     * through getPromotion.
     */
    private List<PromotionEntity> promotion;

    public void setGoods(GoodsEntity goods) {
        this.goods = goods;
    }

    public void setPromotion(List<PromotionEntity> promotion) {
        this.promotion = promotion;
    }

    public GoodsEntity getGoods() {
        return goods;
    }

    public List<PromotionEntity> getPromotion() {
        return promotion;
    }

    /**
     * Fields use capitalised names while the accessors follow bean naming (field Model, property
     * model). Whether a JSON mapper binds the key Model or model therefore depends on whether it
     * reads fields or accessors.
     */
    public static class GoodsEntity {
        private int Model;
        private String Spec;
        private String Detail;
        /**
         * The array itself is stored and returned, not a copy; changing an element through
         * getPhotos changes this object.
         */
        private String[] Photos;
        private int Plat;
        private String Name;
        private int Id;
        private String URL;
        /**
         * Cost, Rental and Price are doubles, unlike the text prices in GoodsInfoResponse, so a
         * value such as 0.1 is held only approximately.
         */
        private double Cost;
        private String Brand;
        private double Rental;
        private double Price;
        private List<Attribute> Attrs;

        public void setModel(int Model) {
            this.Model = Model;
        }

        public void setSpec(String Spec) {
            this.Spec = Spec;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }

        public void setPhotos(String[] Photos) {
            this.Photos = Photos;
        }

        public void setPlat(int plat) {
            Plat = plat;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public void setCost(double Cost) {
            this.Cost = Cost;
        }

        public void setBrand(String Brand) {
            this.Brand = Brand;
        }

        public void setRental(double Rental) {
            this.Rental = Rental;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public void setAttrs(List<Attribute> Attrs) {
            this.Attrs = Attrs;
        }

        public int getModel() {
            return Model;
        }

        public String getSpec() {
            return Spec;
        }

        public String getDetail() {
            return Detail;
        }

        public String[] getPhotos() {
            return Photos;
        }

        public int getPlat() {
            return Plat;
        }

        public String getName() {
            return Name;
        }

        public int getId() {
            return Id;
        }

        public String getURL() {
            return URL;
        }

        public double getCost() {
            return Cost;
        }

        public String getBrand() {
            return Brand;
        }

        public double getRental() {
            return Rental;
        }

        public double getPrice() {
            return Price;
        }

        public List<Attribute> getAttrs() {
            return Attrs;
        }

    }

    /**
     * Describes one promotion. Goods is a plain int rather than a nested object, so it holds only
     * a number.
     */
    public static class PromotionEntity {
        private int Mold;
        /**
         * Start and Expired are stored as long, but their setters take int. Only values within the
         * int range can be set through them, while the getters return long.
         */
        private long Start;
        private double Reduce;
        private double Rebate;
        private int Goods;
        private double Price;
        private String Caption;
        private int Quantity;
        private String Portrait;
        private int Id;
        private String Name;
        private long Expired;

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        public void setMold(int Mold) {
            this.Mold = Mold;
        }

        /**
         * The int argument widens to long on assignment; for example, setStart(100) makes
         * getStart() return 100L.
         */
        public void setStart(int Start) {
            this.Start = Start;
        }

        public void setReduce(double Reduce) {
            this.Reduce = Reduce;
        }

        public void setRebate(double Rebate) {
            this.Rebate = Rebate;
        }

        public void setGoods(int Goods) {
            this.Goods = Goods;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public void setCaption(String Caption) {
            this.Caption = Caption;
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

        public void setExpired(int Expired) {
            this.Expired = Expired;
        }

        public int getMold() {
            return Mold;
        }

        public long getStart() {
            return Start;
        }

        public double getReduce() {
            return Reduce;
        }

        public double getRebate() {
            return Rebate;
        }

        public int getGoods() {
            return Goods;
        }

        public double getPrice() {
            return Price;
        }

        public String getCaption() {
            return Caption;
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

        public long getExpired() {
            return Expired;
        }
    }
}
