/*
 * Describes one order in three parts: a BasicEntity with order-level figures and status, a list of
 * GoodsEntity line items that may each carry a RentEntity, and a LogisticsEntity with an
 * AddressEntity and a list of imported LogsEntity records. Every type here only stores and returns
 * values, with no logic or validation. Whatever fills the object sets each part through its
 * setter, and readers get back the same references. The nested class names also appear in
 * ServiceLogResponse, but those are separate types.
 */
package com.lantano.gs.response;

import com.lantano.gs.entry.LogsEntity;

import java.util.List;

public class OrderInfoResponse implements Data{

    /**
     * Null until setBasic runs. None of the three parts is created by default, so readers must
     * handle null for basic, goods and logistics.
     */
    private BasicEntity basic;

    private List<GoodsEntity> goods;

    private LogisticsEntity logistics;

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getGoods. A null argument is kept as null.
     */
    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    public void setLogistics(LogisticsEntity logistics) {
        this.logistics = logistics;
    }

    public void setBasic(BasicEntity basic) {
        this.basic = basic;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public LogisticsEntity getLogistics() {
        return logistics;
    }

    public BasicEntity getBasic() {
        return basic;
    }

    /**
     * Order-level record. The money fields are doubles, so 0.1 is held as a binary approximation.
     * The int fields Status, Comment and GComment read 0 when never set, the same as an explicit
     * 0.
     */
    public static class BasicEntity {
        private int Id;
        private String OrderNo;
        private String Date;
        private double Amount;
        private double Fare;
        private double Rental;
        private int Status;
        private String Msg;
        private int Comment;
        private int GComment;

        public int getComment() {
            return Comment;
        }

        /**
         * The parameter differs from the field only by case, so the bare assignment reaches the
         * field. Renaming the parameter to Comment would turn this line into a self-assignment.
         */
        public void setComment(int comment) {
            Comment = comment;
        }

        public int getGComment() {
            return GComment;
        }

        public void setGComment(int GComment) {
            this.GComment = GComment;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public void setRental(double Rental) {
            this.Rental = Rental;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public void setFare(double Fare) {
            this.Fare = Fare;
        }

        public int getStatus() {
            return Status;
        }

        public String getMsg() {
            return Msg;
        }

        public double getRental() {
            return Rental;
        }

        public double getAmount() {
            return Amount;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public int getId() {
            return Id;
        }

        public String getDate() {
            return Date;
        }

        public double getFare() {
            return Fare;
        }
    }

    /**
     * One line item. Its Price and Mold are separate from the Price and Mold of the RentEntity it
     * may hold, so setting one never changes the other.
     */
    public static class GoodsEntity {
        private int SKUID;
        private String SKU;
        private String Spec;
        private String Name;
        private String Photo;
        private int Mold;
        private int Quantity;
        private double Price;

        /**
         * Null unless setRent is called. Readers of getRent must check for that before reading
         * Deadline, Years, Mold or Price.
         */
        private RentEntity Rent;
        private int Comment;

        public int getComment() {
            return Comment;
        }

        /**
         * As in BasicEntity, the lowercase parameter is what lets the unqualified assignment reach
         * the field.
         */
        public void setComment(int comment) {
            Comment = comment;
        }

        public void setBrand(String brand) {
            this.Brand = brand;
        }

        /**
         * Declared below its setter. Java resolves fields regardless of their position, so moving
         * it changes nothing at compile time.
         */
        private String Brand;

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
         * Four independent values with no checks between them. Nothing here ties Deadline to Years
         * or Price to the item's own Price.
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

    /**
     * Unlike the other nested types in this file, these fields start lowercase. A mapper that
     * reads field names directly therefore sees address, corp, logs and odd rather than
     * capitalized keys.
     */
    public static class LogisticsEntity {

        private AddressEntity address;
        private String corp;
        /**
         * LogsEntity here is the imported com.lantano.gs.entry type, not
         * ServiceLogResponse.LogsEntity; the two cannot be used in place of each other.
         */
        private List<LogsEntity> logs;
        private String odd;

        public void setAddress(AddressEntity address) {
            this.address = address;
        }

        public void setCorp(String corp) {
            this.corp = corp;
        }

        /**
         * Keeps the caller's list, not a copy, so entries added to it afterwards appear in
         * getLogs.
         */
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
         * All four values are free text with no format checks. Because Postcode and Telphone are
         * Strings, leading zeros survive.
         */
        public static class AddressEntity {
            private String Address;
            private String Postcode;
            private String Telphone;
            private String Contact;

            /**
             * Sets this object's Address string, which is distinct from LogisticsEntity.address,
             * the field that holds this whole object.
             */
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
}
