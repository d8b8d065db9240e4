/*
 * Wraps the "locations" JSON array in a Serializable holder whose helpers add, insert, clear,
 * count and index that list.
 */
package com.dorvevia.saposhipper.model.list;

import com.dorvevia.saposhipper.model.Location;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListLocation implements Serializable {
    @SerializedName("locations")
    private List<Location> listLocation;

    /**
     * The empty ArrayList lets the helpers work before any data arrives; Gson uses this no-arg
     * constructor and then overwrites the list when "locations" is present.
     */
    public ListLocation() {
        listLocation = new ArrayList<>();
    }

    public void addAll(List<Location> list) {
        listLocation.addAll(list);
    }

    public void add(Location item) {
        listLocation.add(item);
    }

    public void addPosition(Location item, int position) {
        listLocation.add(position, item);
    }

    public void clear() {
        listLocation.clear();
    }

    public int getCount() {
        return listLocation.size();
    }

    public Location getItem(int position) {
        return listLocation.get(position);
    }

    public List<Location> getListLocation() {
        return listLocation;
    }

    /**
     * Keeps the given reference without copying, and a null here makes every helper throw
     * NullPointerException.
     */
    public void setListLocation(List<Location> listLocation) {
        this.listLocation = listLocation;
    }
}
