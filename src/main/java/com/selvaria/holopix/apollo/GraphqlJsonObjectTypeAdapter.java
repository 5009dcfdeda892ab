/*
 * Converts a GraphQL JSON object custom scalar into a Map<String, String> and back.
 */
package com.selvaria.holopix.apollo;

import android.net.ParseException;

import com.apollographql.apollo.api.CustomTypeAdapter;
import com.apollographql.apollo.api.CustomTypeValue;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

class GraphqlJsonObjectTypeAdapter implements CustomTypeAdapter<Map<String, String>> {

    @Override
    public Map<String, String> decode(@NotNull CustomTypeValue customTypeValue) {
        try {
            // This is an unchecked cast of the raw value, so the entry types are not checked until
            // entries are read.
            return (Map<String, String>) (customTypeValue.value);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    @NotNull
    @Override
    public CustomTypeValue encode(@NotNull Map<String, String> map) {
        // The map is wrapped unchanged as a GraphQLJsonObject.
        return new CustomTypeValue.GraphQLJsonObject(map);
    }
}
