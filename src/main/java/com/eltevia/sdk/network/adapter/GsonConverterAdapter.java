/*
 * Lets an implementer supply the Gson-based Retrofit converter factory to use.
 */
package com.eltevia.sdk.network.adapter;

import retrofit2.converter.gson.GsonConverterFactory;

public interface GsonConverterAdapter
{
    GsonConverterFactory getGsonConverterFactory();
}
