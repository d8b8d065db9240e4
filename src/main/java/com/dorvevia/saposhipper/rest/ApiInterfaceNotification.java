/*
 * Sends device details to mobiles.json: the same Mobile body goes by POST or by PUT to one path,
 * and neither call carries a session header.
 */
package com.dorvevia.saposhipper.rest;

import com.dorvevia.saposhipper.model.Mobile;
import com.dorvevia.saposhipper.model.MobileRespose;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface ApiInterfaceNotification {
    @POST("mobiles.json")
    Call<MobileRespose> postDeviceInfor(@Body Mobile mobile);

    @PUT("mobiles.json")
    Call<MobileRespose> putDeviceInfor(@Body Mobile mobile);
}
