/*
 * Replacement of the CollectionPicker library's widget (no registry serves it): a column of
 * toggleable items; a click flips Item.isSelected, recolours the item and calls the listener.
 */
package com.anton46.collectionitempicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class CollectionPicker extends LinearLayout {
    /**
     * The colours are fixed, and nothing is read from attrs. The library's widget instead takes
     * item background colours from XML attributes.
     */
    private static final int SELECTED = 0xFF1565C0;
    private static final int UNSELECTED = 0xFFE0E0E0;

    private List<Item> items;
    private OnItemClickListener listener;

    public CollectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setItems(List<Item> items) {
        this.items = items;
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView view = new TextView(getContext());
            view.setText(items.get(i).text);
            view.setPadding(24, 16, 24, 16);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 4, 0, 4);
            addView(view, params);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Item item = CollectionPicker.this.items.get(position);
                    item.isSelected = !item.isSelected;
                    paint(position);
                    if (listener != null) {
                        listener.onClick(item, position);
                    }
                }
            });
            paint(i);
        }
    }

    /** Selects the items at the given positions. */
    public void setCheckedItems(Map<Integer, Item> checkedItems) {
        for (Integer position : checkedItems.keySet()) {
            items.get(position).isSelected = true;
            paint(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void paint(int position) {
        TextView view = (TextView) getChildAt(position);
        boolean selected = items.get(position).isSelected;
        view.setBackgroundColor(selected ? SELECTED : UNSELECTED);
        view.setTextColor(selected ? 0xFFFFFFFF : 0xFF212121);
    }
}
