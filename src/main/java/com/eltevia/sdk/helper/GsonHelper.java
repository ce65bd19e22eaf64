package com.eltevia.sdk.helper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class GsonHelper {

    public static class ReqExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttr) {
            Exclude ex = fieldAttr.getAnnotation(Exclude.class);

            if (ex != null)
                return true;

            return false;
        }
    }

    /**
     * Create {@link Gson} instance with {@link GsonBuilder} with setting:
     * nulls serialized, HTML escaping disabled, {@link Exclude} fields skipped
     * and null strings handled as empty strings.
     * 
     * @return {@link Gson}
     */
    public static Gson create() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls()
               .disableHtmlEscaping()
               .setExclusionStrategies(new ReqExclusionStrategy())
               .registerTypeAdapter(String.class, new NullToEmptyStringAdapter());

        return builder.create();
    }

    /**
     * field include exclude
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Exclude {
    }
}
