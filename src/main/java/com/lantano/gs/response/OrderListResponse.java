/*
 * One row of the order list: a basic block with order id, number, amount, status and message, plus
 * the goods in that order. OrderImageAdapter can render that goods list as photos.
 */
package com.lantano.gs.response;

import com.lantano.gs.entry.OrderGoods;
import java.util.List;

/**
 * 订单列表的一行
 */
public class OrderListResponse implements Data {

    private BasicEntity basic;
    /**
     * Null until set; nothing here substitutes an empty list.
     */
    private List<OrderGoods> goods;

    public BasicEntity getBasic() {
        return basic;
    }

    public void setBasic(BasicEntity basic) {
        this.basic = basic;
    }

    public List<OrderGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoods> goods) {
        this.goods = goods;
    }

    public static class BasicEntity {

        private int Id;
        private String OrderNo;
        /**
         * Amount is a string as delivered, while Status is an int code that this class does not
         * interpret.
         */
        private String Amount;
        private int Status;
        private String Msg;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }
    }
}
