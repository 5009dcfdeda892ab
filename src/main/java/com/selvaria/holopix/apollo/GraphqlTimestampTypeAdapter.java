/*
 * Decodes a timestamp scalar as an untyped value and encodes it back as its toString() text.
 */
package com.selvaria.holopix.apollo;

import android.net.ParseException;

import com.apollographql.apollo.api.CustomTypeAdapter;
import com.apollographql.apollo.api.CustomTypeValue;

import org.jetbrains.annotations.NotNull;

class GraphqlTimestampTypeAdapter implements CustomTypeAdapter<Object> {

    @Override
    public Object decode(@NotNull CustomTypeValue customTypeValue) {
        try {
            // The raw value is returned as is, so callers get whatever type Apollo parsed.
            return customTypeValue.value;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    @NotNull
    @Override
    public CustomTypeValue encode(@NotNull Object timestamp) {
        // The format of the string that is sent depends on the timestamp object's toString().
        return new CustomTypeValue.GraphQLString(timestamp.toString());
    }
}
