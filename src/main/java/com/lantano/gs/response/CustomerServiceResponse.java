/*
 * Describes one customer-service case in two parts: BasicEntity with the case's ids, progress text
 * and quantity, and GoodsEntity with the product involved. GoodsEntity may in turn carry a
 * RentEntity, giving a three-level tree of basic, goods and Rent. All classes are plain holders.
 * Nothing checks that the two Quantity values agree or that Rent is present, so callers must
 * handle a null Rent.
 */
package com.lantano.gs.response;

public class CustomerServiceResponse implements Data {

    /**
     * Either part stays null until its setter runs, so readers should check before dereferencing.
     */
    private BasicEntity basic;
    private GoodsEntity goods;

    public void setBasic(BasicEntity basic) {
        this.basic = basic;
    }

    public void setGoods(GoodsEntity goods) {
        this.goods = goods;
    }

    public BasicEntity getBasic() {
        return basic;
    }

    public GoodsEntity getGoods() {
        return goods;
    }

    public static class BasicEntity {
        /**
         * COS and Progress are free strings; no set of allowed values is enforced here.
         */
        private String COS;
        private String Progress;
        private int Id;
        /**
         * BasicEntity.Quantity and GoodsEntity.Quantity are separate fields, set independently.
         */
        private int Quantity;
        /**
         * OrderNo is text while Id is an int, so an order number with leading zeros keeps them.
         */
        private String OrderNo;

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        public void setCOS(String COS) {
            this.COS = COS;
        }

        public void setProgress(String Progress) {
            this.Progress = Progress;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public String getCOS() {
            return COS;
        }

        public String getProgress() {
            return Progress;
        }

        public int getId() {
            return Id;
        }

        public int getQuantity() {
            return Quantity;
        }
    }

    /**
     * This GoodsEntity is a different type from ActivityGoodsInfoResponse.GoodsEntity despite the
     * same simple name; code using both must qualify them by their outer class.
     */
    public static class GoodsEntity {
        private String Name;
        private String Photo;
        /**
         * SKUID holds a number while SKU holds text; each is set separately and nothing ties one
         * to the other.
         */
        private int SKUID;
        private String SKU;
        private String Spec;
        private double Price;
        private int Quantity;
        private String Brand;
        /**
         * Null unless setRent is called.
         */
        private RentEntity Rent;

        public void setName(String Name) {
            this.Name = Name;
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

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public void setBrand(String Brand) {
            this.Brand = Brand;
        }

        public void setRent(RentEntity Rent) {
            this.Rent = Rent;
        }

        public String getName() {
            return Name;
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

        public double getPrice() {
            return Price;
        }

        public int getQuantity() {
            return Quantity;
        }

        public String getBrand() {
            return Brand;
        }

        public RentEntity getRent() {
            return Rent;
        }

        /**
         * Because this class is nested static, it can be created without a GoodsEntity instance,
         * e.g. new CustomerServiceResponse.GoodsEntity.RentEntity().
         */
        public static class RentEntity {
            private int Years;
            /**
             * This Price is independent of the product's own Price field.
             */
            private double Price;
            private int Mold;
            private int Deadline;

            public void setYears(int Years) {
                this.Years = Years;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public void setMold(int Mold) {
                this.Mold = Mold;
            }

            public void setDeadline(int Deadline) {
                this.Deadline = Deadline;
            }

            public int getYears() {
                return Years;
            }

            public double getPrice() {
                return Price;
            }

            public int getMold() {
                return Mold;
            }

            public int getDeadline() {
                return Deadline;
            }
        }
    }
}
