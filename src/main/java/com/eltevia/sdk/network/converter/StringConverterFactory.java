/*
 * A Retrofit converter factory that handles only String bodies. Returning null for any other type
 * makes Retrofit ask the next registered factory, so this one can sit alongside a JSON converter.
 * Response bodies are read in full as text, and String request bodies are sent as UTF-8
 * text/plain.
 */
package com.eltevia.sdk.network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * String 타입의 요청/응답 본문만 그대로 주고받는다 (그 외 타입은 다음 Converter 로 넘긴다).
 */
public class StringConverterFactory extends Converter.Factory {
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The check is for exactly String.class; a generic or other CharSequence type goes to the
        // next factory.
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws java.io.IOException {
                // string() reads the whole body into memory and decodes it with the charset from
                // Content-Type, or UTF-8 if there is none.
                return value.string();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<String, RequestBody>() {
            @Override
            public RequestBody convert(String value) {
                // OkHttp encodes the string with the media type's charset, here UTF-8, and sets
                // Content-Type to text/plain; charset=UTF-8.
                return RequestBody.create(TEXT, value);
            }
        };
    }
}
