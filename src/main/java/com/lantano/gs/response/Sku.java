/*
 * Bean for one spec group and its options. Each nested Item carries an id, a name and a Selected
 * flag that starts false.
 */
package com.lantano.gs.response;

import java.util.List;

/**
 * 规格组与其选项
 */
public class Sku implements Data {

    private String Id;
    private String Name;
    /**
     * Null until set; nothing here ensures that only one Item in the group is selected.
     */
    private List<Item> Items;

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

    public List<Item> getItems() {
        return Items;
    }

    public void setItems(List<Item> Items) {
        this.Items = Items;
    }

    public static class Item {

        private String Id;
        private String Name;
        private boolean Selected;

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

        public boolean isSelected() {
            return Selected;
        }

        /**
         * The setter is named setIsSelected while the getter is isSelected, so property names
         * derived from setters and from getters differ.
         */
        public void setIsSelected(boolean Selected) {
            this.Selected = Selected;
        }
    }
}
