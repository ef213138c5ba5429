/*
 * Describes one service record in three parts: a BasicEntity with quantity, amounts and text
 * fields, a single GoodsEntity with an optional RentEntity, and a list of LogsEntity entries.
 * Unlike OrderInfoResponse, goods is one object rather than a list, and logs sit at top level.
 * Every type only stores and returns values; nothing is computed or checked.
 */
package com.lantano.gs.response;

import java.util.List;

public class ServiceLogResponse implements Data{

    private BasicEntity basic;

    private GoodsEntity goods;

    /**
     * Refers to the nested LogsEntity below, not com.lantano.gs.entry.LogsEntity as used by
     * OrderInfoResponse.
     */
    private List<LogsEntity> logs;

    public void setBasic(BasicEntity basic) {
        this.basic = basic;
    }

    public void setGoods(GoodsEntity goods) {
        this.goods = goods;
    }

    /**
     * Stores the caller's list itself, not a copy. Null and empty lists are kept as given.
     */
    public void setLogs(List<LogsEntity> logs) {
        this.logs = logs;
    }

    public BasicEntity getBasic() {
        return basic;
    }

    public GoodsEntity getGoods() {
        return goods;
    }

    public List<LogsEntity> getLogs() {
        return logs;
    }

    /**
     * Separate from OrderInfoResponse.BasicEntity despite the shared name. Price, Actual and
     * Rental are independent doubles, and nothing here derives one from another or from Quantity.
     */
    public static class BasicEntity {
        private int Id;
        private String OrderNo;
        private int Quantity;
        private double Price;
        private double Actual;
        private double Rental;
        private String COS;
        private String Progress;
        private String Outcome;
        private String Description;
        /**
         * Typed Object, so whatever shape the filler supplies is kept. Callers must check its
         * runtime type before casting, since a wrong cast throws ClassCastException.
         */
        private Object Photos;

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

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setOutcome(String Outcome) {
            this.Outcome = Outcome;
        }

        public void setPhotos(Object Photos) {
            this.Photos = Photos;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public void setRental(double Rental) {
            this.Rental = Rental;
        }

        public void setActual(double Actual) {
            this.Actual = Actual;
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

        public String getDescription() {
            return Description;
        }

        public String getOutcome() {
            return Outcome;
        }

        public Object getPhotos() {
            return Photos;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public double getPrice() {
            return Price;
        }

        public double getRental() {
            return Rental;
        }

        public double getActual() {
            return Actual;
        }
    }

    /**
     * Has no Mold or Comment field, unlike the goods type in OrderInfoResponse. Values therefore
     * cannot move between the two except field by field.
     */
    public static class GoodsEntity {
        private int SKUID;
        private String SKU;
        private String Spec;
        private String Name;
        private String Photo;
        private int Quantity;
        private double Price;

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

        public void setBrand(String brand) {
            // No this. is needed because the lowercase parameter differs from the field. Naming
            // the parameter Brand would make this line assign the parameter to itself.
            Brand = brand;
        }

        private String Brand;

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
         * Has the same four fields as OrderInfoResponse.GoodsEntity.RentEntity but is a separate
         * class. One cannot be assigned to the other without copying each value.
         */
        public static class RentEntity {
            private int Deadline;
            private int Years;
            private int Mold;
            private double Price;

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

    /**
     * Date is kept as a string and never parsed or sorted here, so list order is only the order in
     * which entries were put into the list.
     */
    public static class LogsEntity {
        private String Operator;
        private String Date;
        private String Description;

        public void setOperator(String Operator) {
            this.Operator = Operator;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public String getOperator() {
            return Operator;
        }

        public String getDescription() {
            return Description;
        }

        public String getDate() {
            return Date;
        }
    }
}
