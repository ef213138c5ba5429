/*
 * Pairs a goods record with a years value and a selection flag for one cart entry, while the
 * nested GoodsEntity carries the item's display and pricing fields. Price and Rental are kept as
 * strings, so any arithmetic must parse them first.
 */
package com.lantano.gs.entry;

/**
 * 租箱中的一件商品
 */
public class GoodsInfo {

    private GoodsEntity goods;
    private int years;
    /**
     * Selected starts false. Its setter is named setIsSelected while the getter is isSelected, so
     * property names derived from setters differ from those derived from getters.
     */
    private boolean Selected;

    public GoodsEntity getGoods() {
        return goods;
    }

    public void setGoods(GoodsEntity goods) {
        this.goods = goods;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setIsSelected(boolean Selected) {
        this.Selected = Selected;
    }

    /**
     * Static nested, so instances exist without any enclosing GoodsInfo; Quantity is an int count
     * while Price and Rental stay strings as delivered.
     */
    public static class GoodsEntity {

        private int Id;
        private int Quantity;
        private String Name;
        private String Spec;
        private String Brand;
        private String Price;
        private String Rental;
        /**
         * An int code; if passed to ModelUtils.getModel, codes 1 to 4 give unit labels and any
         * other value gives an empty string.
         */
        private int Model;
        private String Portrait;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getSpec() {
            return Spec;
        }

        public void setSpec(String Spec) {
            this.Spec = Spec;
        }

        public String getBrand() {
            return Brand;
        }

        public void setBrand(String Brand) {
            this.Brand = Brand;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getRental() {
            return Rental;
        }

        public void setRental(String Rental) {
            this.Rental = Rental;
        }

        public int getModel() {
            return Model;
        }

        public void setModel(int Model) {
            this.Model = Model;
        }

        public String getPortrait() {
            return Portrait;
        }

        public void setPortrait(String Portrait) {
            this.Portrait = Portrait;
        }
    }
}
