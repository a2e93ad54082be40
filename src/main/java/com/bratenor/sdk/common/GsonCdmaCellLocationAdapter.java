/*
 * Gson adapter that writes a CdmaCellLocation as a JSON object and rebuilds it. serialize emits a
 * "type" member holding the runtime class name, plus five integer members: baseStId, baseStLat,
 * baseStLng, sysId and netId. deserialize reads those same five names back through get, so the key
 * strings on both sides must stay in step. deserialize ignores "type", which typeForName can
 * resolve into a class.
 */
package com.bratenor.sdk.common;

import android.telephony.cdma.CdmaCellLocation;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bratenor.base.BaseLogger;
import com.bratenor.util.base.LogChannel;

import java.lang.reflect.Type;

class GsonCdmaCellLocationAdapter implements JsonSerializer<CdmaCellLocation>, JsonDeserializer<CdmaCellLocation> {

    private static final LogChannel LOG = BaseLogger.getLogger();

    @Override
    public CdmaCellLocation deserialize(JsonElement json, Type type, JsonDeserializationContext context){
        // The cast assumes an object. A JSON array or primitive throws ClassCastException here,
        // not JsonParseException.
        JsonObject wrapper = (JsonObject) json;

        JsonElement baseStId = get(wrapper, "baseStId");
        JsonElement baseStLat = get(wrapper, "baseStLat");
        JsonElement baseStLng = get(wrapper, "baseStLng");
        JsonElement sysId = get(wrapper, "sysId");
        JsonElement netId = get(wrapper, "netId");

        CdmaCellLocation cdmaCellLocation = new CdmaCellLocation();
        // All five values are read with getAsInt before any is set. A non-numeric member makes
        // Gson throw before the location is filled.
        cdmaCellLocation.setCellLocationData(baseStId.getAsInt(), baseStLat.getAsInt(), baseStLng.getAsInt(), sysId.getAsInt(), netId.getAsInt());
        LOG.d("GsonCdmaCellLocationAdapter::deserialize - cdmaCellLocation=", cdmaCellLocation);

        return cdmaCellLocation;
    }

    @Override
    public JsonElement serialize(CdmaCellLocation cdmaCellLocation, Type type, JsonSerializationContext context) {
        JsonObject wrapper = new JsonObject();
        // Stores the runtime class name, which differs from CdmaCellLocation when a subclass is
        // serialized through the hierarchy registration.
        JsonPrimitive typeElement = new JsonPrimitive(cdmaCellLocation.getClass().getName());
        wrapper.add("type", typeElement);
        wrapper.addProperty("baseStId", cdmaCellLocation.getBaseStationId());
        wrapper.addProperty("baseStLat", cdmaCellLocation.getBaseStationLatitude());
        wrapper.addProperty("baseStLng", cdmaCellLocation.getBaseStationLongitude());
        wrapper.addProperty("sysId", cdmaCellLocation.getSystemId());
        wrapper.addProperty("netId", cdmaCellLocation.getNetworkId());
        LOG.d("GsonCdmaCellLocationAdapter::serialize - wrapper=", wrapper);

        return wrapper;
    }

    /**
     * Returns the named member or throws JsonParseException naming it. A missing field therefore
     * fails the parse instead of defaulting to 0.
     */
    private JsonElement get(JsonObject wrapper, String member)
    {
        JsonElement element = wrapper.get(member);
        if(element == null) {
            throw new JsonParseException("no '" + member + "' member found in CdmaCellLocation wrapper");
        }

        return element;
    }

    /**
     * Resolves a stored class name such as the "type" member. An unknown name is rethrown as
     * JsonParseException wrapping the ClassNotFoundException.
     */
    public Type typeForName(final JsonElement typeElem)
    {
        try {
            return Class.forName(typeElem.getAsString());
        }
        catch (ClassNotFoundException e) {
            throw new JsonParseException(e);
        }
    }
}
