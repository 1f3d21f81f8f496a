/*
 * Declares the two Retrofit calls to the Firebase backend: one reads the app's data document and
 * one posts user feedback. Both paths end in ".json", the form used by the Firebase Realtime
 * Database REST API.
 */
package com.beltarex.beltarex.api;

import com.beltarex.beltarex.model.AppData;
import com.beltarex.beltarex.model.Feedback;
import com.beltarex.beltarex.model.Name;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface FirebaseApi {
    @GET("beltarex.json")
    Call<AppData> getAppData();

    /**
     * The feedback object is sent as the JSON request body, and the reply is parsed into a Name.
     */
    @POST("beltarex-feedbacks.json")
    Call<Name> sendFeedback(@Body Feedback feedback);
}
