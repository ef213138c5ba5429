/*
 * Carries one activity record as a flat object with plain accessors: caption, name, portrait, a
 * Goods number, SKUID, and a Start and Expired pair. Start and Expired are long with long setters,
 * wider than the int forms in GrabRentActivityListResponse.InfoEntity, so values copied from there
 * widen without loss.
 */
package com.lantano.gs.response;

public class GrabRentResponse implements Data {

    private String Caption;
    private long Expired;
    private int Goods;
    private int Id;
    private int Mold;
    private String Name;
    private String Portrait;
    private int SKUID;
    /**
     * Start and Expired are only stored; nothing orders or compares them.
     */
    private long Start;

    public int getSKUID() {
        return SKUID;
    }

    public void setSKUID(int SKUID) {
        this.SKUID = SKUID;
    }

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

    public long getStart() {
        return Start;
    }

    public void setStart(long start) {
        Start = start;
    }

    public int getGoods() {
        return Goods;
    }

    public void setGoods(int goods) {
        Goods = goods;
    }

    public void setPortrait(String Portrait) {
        this.Portrait = Portrait;
    }

    public void setExpired(long Expired) {
        this.Expired = Expired;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPortrait() {
        return Portrait;
    }

    public long getExpired() {
        return Expired;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
