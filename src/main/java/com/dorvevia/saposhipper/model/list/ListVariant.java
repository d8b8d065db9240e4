/*
 * Holds the "variants" JSON array as Variant objects, with helpers to add, insert, clear, count
 * and index it.
 */
package com.dorvevia.saposhipper.model.list;

import com.dorvevia.saposhipper.model.Variant;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListVariant implements Serializable {
    /**
     * No initialiser, so until Gson decodes "variants" or setListVariant is called this is null
     * and the helpers throw NullPointerException.
     */
    @SerializedName("variants")
    private List<Variant> listVariant;

    public List<Variant> getListVariant() {
        return listVariant;
    }

    public void setListVariant(List<Variant> listVariant) {
        this.listVariant = listVariant;
    }

    public void addAll(List<Variant> list) {
        listVariant.addAll(list);
    }

    public void add(Variant item) {
        listVariant.add(item);
    }

    public void addPosition(Variant item, int position) {
        listVariant.add(position, item);
    }

    public void clear() {
        listVariant.clear();
    }

    public int getCount() {
        return listVariant.size();
    }

    /**
     * Position must lie in 0..getCount() - 1, else List.get throws IndexOutOfBoundsException.
     */
    public Variant getItem(int position) {
        return listVariant.get(position);
    }
}
