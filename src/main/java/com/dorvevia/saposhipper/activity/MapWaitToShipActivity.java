package com.dorvevia.saposhipper.activity;

/**
 * Map of a packed shipment, still waiting to be shipped. It shows the same places as
 * MapShippingActivity and differs only in its title.
 */
public class MapWaitToShipActivity extends MapShippingActivity {

    @Override
    protected String getScreenTitle() {
        return "Bản đồ đơn chờ giao";
    }
}
