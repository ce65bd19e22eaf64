/*
 * Builds a Retrofit instance for a given server, using Gson for conversion and SecretManager's
 * timeout setting.
 */
package com.peltetor.smartlogin.sdk.network.custom

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.peltetor.smartlogin.sdk.manager.SecretManager
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CustomRetrofit {
    companion object {
        fun getCustomRetrofit(url: String): Retrofit {
            // A fresh client is created on every call; networkTimeout is read as seconds and
            // limits only connection setup.
            val client: OkHttpClient = OkHttpClient.Builder()
                .connectTimeout(SecretManager.networkTimeout.toLong(), TimeUnit.SECONDS)
                .build()
            // Lenient parsing lets Gson accept slightly malformed JSON replies instead of
            // throwing.
            val gson: Gson = GsonBuilder().setLenient().create()
            return Retrofit.Builder()
                .baseUrl("$url/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }
    }
}
