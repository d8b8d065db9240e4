/*
 * Retrofit contract for sign-in, profile, account, location, tenant and carrier calls. After
 * signing in through getLoginResponse or loginSSO, callers pass a session id in the
 * x-sapo-sessionid header on most calls, while the SSO password change sends it as a Cookie header
 * instead. Calls typed Call<Void> ignore any response body, so only the status code is usable.
 */
package com.dorvevia.saposhipper.rest;

import com.dorvevia.saposhipper.model.Account;
import com.dorvevia.saposhipper.model.AccountPassword;
import com.dorvevia.saposhipper.model.AccountResponse;
import com.dorvevia.saposhipper.model.ChangePasswordRequest;
import com.dorvevia.saposhipper.model.Login;
import com.dorvevia.saposhipper.model.LoginResponse;
import com.dorvevia.saposhipper.model.LoginSS0Response;
import com.dorvevia.saposhipper.model.Profile;
import com.dorvevia.saposhipper.model.TenantResponse;
import com.dorvevia.saposhipper.model.list.ListAccount;
import com.dorvevia.saposhipper.model.list.ListDeliveryServiceProviders;
import com.dorvevia.saposhipper.model.list.ListLocation;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ApiInterfaceLogin {
    @GET("locations.json")
    Call<ListLocation> getLocation(@Header("x-sapo-sessionid") String sessionid);

    @GET("profiles.json")
    Call<Profile> getProfile(@Header("x-sapo-sessionid") String sessionid);

    @GET("accounts.json")
    Call<ListAccount> getAccount(@Header("x-sapo-sessionid") String sessionid);

    @POST("api/xauth")
    Call<LoginResponse> getLoginResponse(@Body Login login);

    @GET("tenant.json")
    Call<TenantResponse> getTenant(@Header("x-sapo-sessionid") String sessionid);

    /**
     * Form-encoded: each map entry becomes one field of the request body. The leading slash makes
     * Retrofit resolve this path from the host root, dropping any path in the base URL.
     */
    @FormUrlEncoded
    @POST("/login")
    Call<LoginSS0Response> loginSSO(@FieldMap Map<String, String> fields);

    @PUT("account/update_password")
    Call<Void> changePasswordSSO(@Header("Cookie") String sessionid, @Body ChangePasswordRequest changePasswordRequest);

    /**
     * Besides the session, this call also scopes the result to a tenant through a second header.
     */
    @GET("delivery_service_providers.json")
    Call<ListDeliveryServiceProviders> getDeliveryServiceProviders(@Header("x-sapo-sessionid") String sessionid,@Header("x-sapo-tenantId") String tenantId);

    /**
     * Sends the whole Account as a PUT body to that account's own URL and returns the account
     * response.
     */
    @PUT("accounts/{account_id}.json")
    Call<AccountResponse> getAccountEdit(@Header("x-sapo-sessionid") String sessionid, @Body Account account, @Path("account_id") String account_id);

    @GET("accounts/{account_id}.json")
    Call<AccountResponse> getAccountByID(@Header("x-sapo-sessionid") String sessionid, @Path("account_id") String account_id);

    @POST("profiles/change_password.json")
    Call<Void> changePassword(@Header("x-sapo-sessionid") String sessionid, @Body AccountPassword accountPassword);

}
