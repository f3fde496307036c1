/*
 * Replacement of the CollectionPicker library's listener (no registry serves it): told of each
 * click, after the item's selection has flipped.
 */
package com.anton46.collectionitempicker;

public interface OnItemClickListener {
    void onClick(Item item, int position);
}
