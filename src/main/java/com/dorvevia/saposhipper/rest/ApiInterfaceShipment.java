/*
 * Retrofit contract for shipments: a paged, filtered list, a single shipment by id, variants by a
 * list of ids, and the cancel and receive actions on an order's fulfillment. Cancel and receive
 * also send a location id header and address the fulfillment through its order id.
 */
package com.dorvevia.saposhipper.rest;

import com.dorvevia.saposhipper.model.list.ListVariant;
import com.dorvevia.saposhipper.model.response.FulfillmentResponse;
import com.dorvevia.saposhipper.model.response.ListFulfillmentResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterfaceShipment {

    /**
     * Retrofit leaves out any query parameter whose value is null, so callers skip a filter by
     * passing null; query is marked encoded, so its text goes into the URL as given and must
     * already be percent-encoded.
     */
    @GET("shipments.json")
    Call<ListFulfillmentResponse> getFulfillments(@Header("x-sapo-sessionid") String sessionid,
                                                  @Query("page") int page, @Query("limit") int limit,
                                                  @Query("delivery_service_provider_ids") String delivery_service_provider_ids,
                                                  @Query(value = "query", encoded = true) String query,
                                                  @Query("statuses") String statuses,
                                                  @Query("packed_on_min") String packed_on_min,
                                                  @Query("packed_on_max") String packed_on_max);

    @POST("orders/{order_id}/fulfillments/{id}/cancel.json")
    Call<FulfillmentResponse> cancelFulfillment(@Header("x-sapo-sessionid") String sessionId, @Header("x-sapo-locationId") int locationId, @Path("order_id") int order_id, @Path("id") int id);

    @GET("variants.json")
    Call<ListVariant> getVariantsByID(@Header("x-sapo-sessionid") String sessionid, @Query("ids") String ids);

    @GET("shipments/{id}.json")
    Call<FulfillmentResponse> getFulfillment(@Header("x-sapo-sessionid") String sessionid, @Path("id") int id);

    @POST("orders/{order_id}/fulfillments/{id}/receive.json")
    Call<FulfillmentResponse> receiveFulfillment(@Header("x-sapo-sessionid") String sessionId, @Header("x-sapo-locationId") int locationId, @Path("order_id") int order_id, @Path("id") int id);

}
