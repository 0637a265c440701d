/*
 * Turns the JSON of one organization into an Organization. The id is required, and a missing name
 * becomes an empty string. A missing cartel or customization stays null, and the Organization
 * constructor then swaps a null customization for an empty one. Each eventTypes entry is handed
 * back to Gson's context, so the deserializer registered for TipType decides how it is read.
 */
package com.dorralio.livesafesdk.base;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dorralio.livesafesdk.organization.OrganizationCustomization;
import com.dorralio.livesafesdk.tip.TipType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads GET organizations/{id}:
 * {"organizationId":42,"name":"..","cartel":{"id":7,"name":".."},"eventTypes":[..],"customization":{..}}.
 * Event types go through the registered TipType deserializer, so bare ids resolve from the table.
 */
public final class OrganizationDeSerializer implements JsonDeserializer<Organization> {
    @Override
    public Organization deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        // A missing organizationId makes get return null and getAsLong throw NullPointerException,
        // so the whole parse fails; a JSON null fails with UnsupportedOperationException.
        long id = object.get("organizationId").getAsLong();
        // A missing key and an explicit null both give an empty name, so
        // {"organizationId":1,"name":null} yields id 1 with an empty name.
        String name = object.has("name") && !object.get("name").isJsonNull() ? object.get("name").getAsString() : "";

        Organization.Cartel cartel = null;
        // A cartel that is absent or not an object leaves cartel null; inside it, id is required
        // and a missing name becomes empty.
        if (object.has("cartel") && object.get("cartel").isJsonObject()) {
            JsonObject cartelJson = object.getAsJsonObject("cartel");
            cartel = new Organization.Cartel(cartelJson.get("id").getAsInt(),
                    cartelJson.has("name") ? cartelJson.get("name").getAsString() : "");
        }

        List<TipType> tipTypes = new ArrayList<>();
        if (object.has("eventTypes") && object.get("eventTypes").isJsonArray()) {
            for (JsonElement type : object.getAsJsonArray("eventTypes")) {
                // Entries keep their array order, and the list is never null: it is empty when
                // eventTypes is absent or not an array.
                tipTypes.add((TipType) context.deserialize(type, TipType.class));
            }
        }

        // Left null when absent or not an object, so the Organization constructor puts a default
        // customization in its place.
        OrganizationCustomization customization = null;
        if (object.has("customization") && object.get("customization").isJsonObject()) {
            customization = context.deserialize(object.get("customization"), OrganizationCustomization.class);
        }
        return new Organization(id, name, cartel, tipTypes, customization);
    }
}
