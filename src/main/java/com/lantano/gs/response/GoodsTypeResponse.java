/*
 * Category bean with a string Id, a Name and an ICO string, all kept as received and null when
 * absent.
 */
package com.lantano.gs.response;

/**
 * 商品分类
 */
public class GoodsTypeResponse implements Data {

    private String Id;
    private String Name;
    private String ICO;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getICO() {
        return ICO;
    }

    public void setICO(String ICO) {
        this.ICO = ICO;
    }
}
