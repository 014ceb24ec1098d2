// Stand-in for the Vungle SDK's VungleApiClient: posts a report to the report endpoint of the
// server that the "vungle.api.url" system property names (this machine by default).
package com.vungle.warren.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public final class VungleApiClient {
    public static final String BASE_URL_PROPERTY = "vungle.api.url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private VungleApiClient() {
    }

    interface ReportService {
        @POST("report_ad")
        Call<JsonObject> reportAd(@Body JsonObject body);
    }

    public static Call<JsonObject> reportAd(JsonObject body) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ReportService.class).reportAd(body);
    }
}
