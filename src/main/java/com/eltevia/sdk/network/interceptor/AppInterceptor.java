/*
 * Adds configured headers to each outgoing OkHttp request, and fails the call early when a status
 * listener reports no connectivity. setHttpHeaderToAdd stores a copy of the caller's map, and
 * setStatusListener sets the optional connectivity check. intercept runs that check first, then
 * applyHeaders rebuilds the request before it is passed down the chain. The header map and the
 * listener are plain fields read on every call, so setting them affects only later requests.
 */
package com.eltevia.sdk.network.interceptor;

import android.util.Log;

import com.eltevia.sdk.network.exception.UnavailableNetworkException;
import com.eltevia.sdk.utils.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AppInterceptor implements Interceptor
{
    // settings.
    private Map<String, String> headers;


    // ++ :network status
    private NetworkStatusListener statusListener;

    // Deep-copies the map through Java serialization.
    @SuppressWarnings("unchecked")
    private Map copyMap(Map map)
    {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream ostream = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream icstream = null;
        HashMap rMap = null;
        try
        {
            // Writes the whole map to an in-memory byte stream and reads it back, so the result
            // shares no mutable objects with the argument. A null map round-trips to null.
            baos = new ByteArrayOutputStream();
            ostream = new ObjectOutputStream(baos);
            ostream.writeObject(map);

            bais = new ByteArrayInputStream(baos.toByteArray());
            icstream = new ObjectInputStream(bais);
            // The cast requires the serialized map to come back as a HashMap. For another map
            // type, such as a TreeMap, the ClassCastException lands in the catch below.
            rMap = (HashMap) icstream.readObject();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (null != map)
            {
                // This runs when the round trip fails. It makes a shallow HashMap copy holding the
                // same key and value objects; a null map leaves the result null.
                rMap = new HashMap(map);
            }
        }
        finally
        {
            // Each stream is closed in its own try, so one failing close is logged and the
            // remaining closes still run.
            try
            {
                baos.close();
            }
            catch (Exception e)
            {
                Logger.e(" ++ ERR: ", e);
            }

            try
            {
                ostream.close();
            }
            catch (Exception e)
            {
                Logger.e(" ++ ERR: ", e);
            }

            try
            {
                bais.close();
            }
            catch (Exception e)
            {
                Logger.e(" ++ ERR: ", e);
            }

            try
            {
                icstream.close();
            }
            catch (Exception e)
            {
                Logger.e(" ++ ERR: ", e);
            }
        }
        return rMap;
    }


    private void applyHeaders(Request original, Request.Builder builder)
    {
        // If additional key-values to add in http req message.
        if (null != headers)
        {
            Iterator i = headers.keySet().iterator();
            while (i.hasNext())
            {
                String key = (String) i.next();
                String value = headers.get(key);
                if (Logger.isLoggable(Log.INFO))
                {
                    Logger.i(" ++ header: " + key + "=" + value);
                }
                // header() replaces any earlier value of the same name, so a configured key
                // overrides the one already on the original request.
                builder.header(key, value);
            }
        }

        // add common configs.
        builder.header("User-Agent", "Android");
        // The User-Agent line just above runs after the configured headers, so a configured
        // User-Agent entry ends up replaced by "Android". The original method and body are carried
        // over unchanged.
        builder.method(original.method(), original.body());
    }


    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request original = chain.request();

        // check a network status.
        if (null != statusListener)
        {
            // Without a listener no check is made. With one, a false answer stops the request
            // before it reaches the network by throwing an IOException subclass whose message is
            // the request URL, which OkHttp reports as a failed call.
            if (!statusListener.isInternetAvailable())
            {
                if (Logger.isLoggable(Log.ERROR))
                {
                    Logger.e(" ++ Unavailable network");
                }
                throw new UnavailableNetworkException(original.url().toString());
            }
        }


        Request.Builder requestBuilder = original.newBuilder();
        applyHeaders(original, requestBuilder);
        // intercept.
        Request intercepted = requestBuilder.build();
        Response response = chain.proceed(intercepted);
        if (Logger.isLoggable(Log.INFO))
        {
            int rCode = response.code();
            Logger.i(" ++ HTTP Response Code=" + rCode);
        }

        return response;
    }


    public void setHttpHeaderToAdd(Map<String, String> headers)
    {
        // Passing null clears the extra headers. Otherwise, later changes to the caller's map do
        // not reach requests.
        this.headers = copyMap(headers);
    }

    public void setStatusListener(NetworkStatusListener statusListener)
    {
        this.statusListener = statusListener;
    }
}
