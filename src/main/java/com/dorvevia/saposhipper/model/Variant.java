/*
 * Holds one product variant decoded by Gson from JSON. Each field is bound to a snake_case key
 * through @SerializedName and is read and written through a plain getter and setter that store and
 * return the value unchanged. No method derives, checks or converts anything, so every value is
 * exactly what the JSON or the last setter call supplied. Being Serializable, an instance can also
 * be passed whole through Java serialization, and its three list fields tie it to its image ids,
 * its VariantPrice entries and its InventoryVariant entries.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so each field starts at its Java default (0, 0.0, false or null) and
 * keeps it whenever the JSON lacks that key.
 */
public class Variant implements Serializable {

    /**
     * The id fields are int, so Gson rejects the whole payload when such a value is fractional or
     * beyond the int range instead of truncating it.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("tenant_id")
    private int tenant_id;

    @SerializedName("location_id")
    private int location_id;

    /**
     * Kept as the raw JSON text; nothing in this class parses or compares these timestamps, so
     * their format is whatever the sender used.
     */
    @SerializedName("created_on")
    private String created_on;

    @SerializedName("modified_on")
    private String modified_on;

    @SerializedName("category")
    private String category;

    @SerializedName("product_id")
    private int product_id;

    @SerializedName("default_ledger_account_id")
    private int default_ledger_account_id;

    /**
     * As a primitive double this reads 0.0 both when the key is missing and when the JSON gives
     * null, so zero here cannot tell an absent price from a real one; retail_price is boxed to
     * keep that difference.
     */
    @SerializedName("buy_price")
    private double buy_price;

    /**
     * Stock figures are doubles, so fractional quantities such as 2.5 survive decoding. Nothing
     * here keeps committed, incoming, on-hand and available consistent with one another; each is
     * stored as sent.
     */
    @SerializedName("committed_stock")
    private double committed_stock;

    @SerializedName("incoming_stock")
    private double incoming_stock;

    @SerializedName("composite")
    private boolean composite;

    @SerializedName("description")
    private String description;

    @SerializedName("keep_selling")
    private boolean keep_selling;

    @SerializedName("last_cost_price")
    private double last_cost_price;

    @SerializedName("max_online")
    private double max_online;

    @SerializedName("image_path")
    private String image_path;

    @SerializedName("image_name")
    private String image_name;

    /**
     * Unlike the other cost fields this is a String; Gson also accepts a bare JSON number here and
     * keeps its text, so 12.5 arrives as "12.5" and must be parsed before any arithmetic.
     */
    @SerializedName("moving_average_cost")
    private String moving_average_cost;

    @SerializedName("name")
    private String name;

    @SerializedName("online_ordering")
    private boolean online_ordering;

    @SerializedName("opt1")
    private String opt1;

    @SerializedName("opt2")
    private String opt2;

    @SerializedName("opt3")
    private String opt3;

    @SerializedName("position")
    private int position;

    @SerializedName("product_name")
    private String product_name;

    @SerializedName("product_status")
    private String product_status;

    /**
     * Boxed Double, so a missing key or a JSON null leaves null here; getRetail_price then returns
     * null, and unboxing it into a double throws NullPointerException.
     */
    @SerializedName("retail_price")
    private Double retail_price;

    /**
     * Boxed Boolean with the same null behaviour as retail_price, unlike the primitive flags
     * around it that fall back to false.
     */
    @SerializedName("sellable")
    private Boolean sellable;

    @SerializedName("sku")
    private String sku;

    @SerializedName("barcode")
    private String barcode;

    @SerializedName("stock_on_hand")
    private double stock_on_hand;

    @SerializedName("available")
    private double available;

    @SerializedName("supplier_code")
    private String supplier_code;

    @SerializedName("taxable")
    private boolean taxable;

    @SerializedName("upc")
    private String upc;

    @SerializedName("weight_value")
    private double weight_value;

    @SerializedName("weight_unit")
    private String weight_unit;

    /**
     * Unlike weight_value this is an int, so a fractional volume such as 1.5 makes Gson reject the
     * payload.
     */
    @SerializedName("volume_value")
    private int volume_value;

    @SerializedName("volume_unit")
    private String volume_unit;

    @SerializedName("unit")
    private String unit;

    @SerializedName("whole_sale_price")
    private double whole_sale_price;

    /**
     * Null, not empty, when the JSON has no image_ids key, since nothing here creates a default
     * list.
     */
    @SerializedName("image_ids")
    private List<Integer> image_ids;

    @SerializedName("online")
    private boolean online;

    /**
     * Like buy_price, this field, init_stock and init_price read 0.0 when absent or null, so a
     * zero initial stock or price may only mean the key was missing.
     */
    @SerializedName("import_price")
    private double import_price;

    @SerializedName("init_stock")
    private double init_stock;

    @SerializedName("init_price")
    private double init_price;

    /**
     * Like image_ids, this field and inventories stay null when their keys are absent, so callers
     * must check before iterating.
     */
    @SerializedName("variant_prices")
    private List<VariantPrice> variant_prices;

    @SerializedName("inventories")
    private List<InventoryVariant> inventories;

    private double quantityTemp;

    @SerializedName("image_full_path")
    private String image_full_path;

    public String getImage_full_path() {
        return image_full_path;
    }

    public void setImage_full_path(String image_full_path) {
        this.image_full_path = image_full_path;
    }

    public double getQuantityTemp() {
        return quantityTemp;
    }

    public void setQuantityTemp(double quantityTemp) {
        this.quantityTemp = quantityTemp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(int tenant_id) {
        this.tenant_id = tenant_id;
    }

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getModified_on() {
        return modified_on;
    }

    public void setModified_on(String modified_on) {
        this.modified_on = modified_on;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getDefault_ledger_account_id() {
        return default_ledger_account_id;
    }

    public void setDefault_ledger_account_id(int default_ledger_account_id) {
        this.default_ledger_account_id = default_ledger_account_id;
    }

    public double getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(double buy_price) {
        this.buy_price = buy_price;
    }

    public double getCommitted_stock() {
        return committed_stock;
    }

    public void setCommitted_stock(double committed_stock) {
        this.committed_stock = committed_stock;
    }

    public double getIncoming_stock() {
        return incoming_stock;
    }

    public void setIncoming_stock(double incoming_stock) {
        this.incoming_stock = incoming_stock;
    }

    public boolean isComposite() {
        return composite;
    }

    public void setComposite(boolean composite) {
        this.composite = composite;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isKeep_selling() {
        return keep_selling;
    }

    public void setKeep_selling(boolean keep_selling) {
        this.keep_selling = keep_selling;
    }

    public double getLast_cost_price() {
        return last_cost_price;
    }

    public void setLast_cost_price(double last_cost_price) {
        this.last_cost_price = last_cost_price;
    }

    public double getMax_online() {
        return max_online;
    }

    public void setMax_online(double max_online) {
        this.max_online = max_online;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getMoving_average_cost() {
        return moving_average_cost;
    }

    public void setMoving_average_cost(String moving_average_cost) {
        this.moving_average_cost = moving_average_cost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnline_ordering() {
        return online_ordering;
    }

    public void setOnline_ordering(boolean online_ordering) {
        this.online_ordering = online_ordering;
    }

    public String getOpt1() {
        return opt1;
    }

    public void setOpt1(String opt1) {
        this.opt1 = opt1;
    }

    public String getOpt2() {
        return opt2;
    }

    public void setOpt2(String opt2) {
        this.opt2 = opt2;
    }

    public String getOpt3() {
        return opt3;
    }

    public void setOpt3(String opt3) {
        this.opt3 = opt3;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_status() {
        return product_status;
    }

    public void setProduct_status(String product_status) {
        this.product_status = product_status;
    }

    public Double getRetail_price() {
        return retail_price;
    }

    public void setRetail_price(Double retail_price) {
        this.retail_price = retail_price;
    }

    /**
     * Despite the is- prefix this returns the boxed Boolean, so it can be null, and using it
     * directly in an if test unboxes it and throws NullPointerException.
     */
    public Boolean isSellable() {
        return sellable;
    }

    public void setSellable(Boolean sellable) {
        this.sellable = sellable;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public double getStock_on_hand() {
        return stock_on_hand;
    }

    public void setStock_on_hand(double stock_on_hand) {
        this.stock_on_hand = stock_on_hand;
    }

    public double getAvailable() {
        return available;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public String getSupplier_code() {
        return supplier_code;
    }

    public void setSupplier_code(String supplier_code) {
        this.supplier_code = supplier_code;
    }

    public boolean isTaxable() {
        return taxable;
    }

    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public double getWeight_value() {
        return weight_value;
    }

    public void setWeight_value(double weight_value) {
        this.weight_value = weight_value;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public int getVolume_value() {
        return volume_value;
    }

    public void setVolume_value(int volume_value) {
        this.volume_value = volume_value;
    }

    public String getVolume_unit() {
        return volume_unit;
    }

    public void setVolume_unit(String volume_unit) {
        this.volume_unit = volume_unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getWhole_sale_price() {
        return whole_sale_price;
    }

    public void setWhole_sale_price(double whole_sale_price) {
        this.whole_sale_price = whole_sale_price;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * Variant.
     */
    public List<Integer> getImage_ids() {
        return image_ids;
    }

    public void setImage_ids(List<Integer> image_ids) {
        this.image_ids = image_ids;
    }

    public boolean isOnline() {
        return online;
    }

    public double getImport_price() {
        return import_price;
    }

    public void setImport_price(double import_price) {
        this.import_price = import_price;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public double getInit_stock() {
        return init_stock;
    }

    public void setInit_stock(double init_stock) {
        this.init_stock = init_stock;
    }

    public double getInit_price() {
        return init_price;
    }

    public void setInit_price(double init_price) {
        this.init_price = init_price;
    }

    /**
     * Same sharing as getImage_ids: the caller gets the live list, or null if none was decoded or
     * set.
     */
    public List<VariantPrice> getVariant_prices() {
        return variant_prices;
    }

    public void setVariant_prices(List<VariantPrice> variant_prices) {
        this.variant_prices = variant_prices;
    }

    public List<InventoryVariant> getInventories() {
        return inventories;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through getInventories.
     */
    public void setInventories(List<InventoryVariant> inventories) {
        this.inventories = inventories;
    }
}
