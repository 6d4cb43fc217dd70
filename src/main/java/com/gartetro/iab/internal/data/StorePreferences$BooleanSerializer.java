/*
 * Gson deserializer that turns a JSON element into a Boolean. A null element or JSON null gives
 * null. A value whose string form is "true" or "1", in any letter case, gives TRUE, so the number
 * 1 does too; anything else gives FALSE.
 */
package com.gartetro.iab.internal.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.lang.reflect.Type;

class StorePreferences$BooleanSerializer implements JsonDeserializer
{
    private StorePreferences$BooleanSerializer()
    {
        super();
    }

    @Override
    public final Object deserialize(JsonElement jsonelement, Type type, JsonDeserializationContext jsondeserializationcontext)
    {
        if (jsonelement != null) {
            // JsonNull is checked first because getAsString throws on it.
            if (jsonelement instanceof JsonNull)
                return null;
            if ("true".equalsIgnoreCase(jsonelement.getAsString()) || "1".equalsIgnoreCase(jsonelement.getAsString()))
                return Boolean.TRUE;
            return Boolean.FALSE;
        }
        return null;
    }
}
