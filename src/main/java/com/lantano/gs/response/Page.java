/*
 * Holds three int counters, Rows, Size and Index, which Response exposes through getPage; each
 * reads 0 until its setter runs.
 */
package com.lantano.gs.response;

public class Page{
    private int Rows;
    private int Size;
    private int Index;

    public int getRows() {
        return Rows;
    }

    public void setRows(int rows) {
        Rows = rows;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }
}
