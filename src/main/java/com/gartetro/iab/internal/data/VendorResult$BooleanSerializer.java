/*
 * Gson deserializer that reads a JSON element as a Boolean. A null element or JSON null yields
 * null. Otherwise the element's string form is compared, ignoring case, with "true" and "1": a
 * match gives true and anything else gives false, so "yes" or 0 become false.
 */
package com.gartetro.iab.internal.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.lang.reflect.Type;

class VendorResult$BooleanSerializer
    implements JsonDeserializer
{

    private VendorResult$BooleanSerializer()
    {
    }

    @Override
    public final Object deserialize(JsonElement jsonelement, Type type, JsonDeserializationContext jsondeserializationcontext)
    {
        if (jsonelement != null)
        {
            if (jsonelement instanceof JsonNull)
                return null;
            if ("true".equalsIgnoreCase(jsonelement.getAsString()) || "1".equalsIgnoreCase(jsonelement.getAsString()))
                return Boolean.valueOf(true);
            return Boolean.valueOf(false);
        }
        return null;
    }
}
