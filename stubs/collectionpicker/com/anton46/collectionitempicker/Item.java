/*
 * Replacement of the CollectionPicker library's item (no registry serves it): an id, a text and
 * whether it is selected.
 */
package com.anton46.collectionitempicker;

public class Item {
    public String id;
    public String text;
    public boolean isSelected;

    public Item(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
