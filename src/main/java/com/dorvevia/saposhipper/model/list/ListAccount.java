/*
 * Wraps the "accounts" JSON array, with helpers that add to, insert into, clear, count or index
 * that one list.
 */
package com.dorvevia.saposhipper.model.list;

import com.dorvevia.saposhipper.model.Account;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListAccount implements Serializable {
    /**
     * Nothing initialises this list, so until Gson fills it or setlistAccounts runs each helper
     * throws NullPointerException.
     */
    @SerializedName("accounts")
    private List<Account> listAccounts;

    public List<Account> getlistAccounts() {
        return listAccounts;
    }

    public void setlistAccounts(List<Account> listAccounts) {
        this.listAccounts = listAccounts;
    }

    public void addAll(List<Account> list) {
        listAccounts.addAll(list);
    }

    public void add(Account item) {
        listAccounts.add(item);
    }

    /**
     * Inserts before the element now at position; position must lie in 0..getCount() or List.add
     * throws IndexOutOfBoundsException.
     */
    public void addPosition(Account item, int position) {
        listAccounts.add(position, item);
    }

    public void clear() {
        listAccounts.clear();
    }

    public int getCount() {
        return listAccounts.size();
    }

    public Account getItem(int position) {
        return listAccounts.get(position);
    }
}
