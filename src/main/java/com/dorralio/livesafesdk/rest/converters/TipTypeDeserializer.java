/*
 * Turns a tip type in a JSON response into a TipType for Gson. An object carrying displayName is
 * built straight from its fields. An object without displayName, or a bare number, is treated as
 * an id and looked up in the local TipTypeTable through the SDK's context. Any other JSON shape is
 * logged and gives a TipType with id -1.
 */
package com.dorralio.livesafesdk.rest.converters;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.TipTypeTable;
import com.dorralio.livesafesdk.tip.TipType;

import java.lang.reflect.Type;

  public final class TipTypeDeserializer implements JsonDeserializer<TipType> {
  private final String TAG = TipTypeDeserializer.class.getSimpleName();

  /**
   * An id unknown to the table still yields a TipType that keeps the id and has empty text fields,
   * so this path never returns null.
   */
  private TipType getFromDB(int tipTypeId) {
    TipType tipType = TipTypeTable.init(ZensaRixSDK.getInstance().getContext())
        .get((long) tipTypeId);
    if (tipType == null) {
      tipType = new TipType(tipTypeId, "", "", "", "", "");
    }
    return tipType;
  }

  @Override public TipType deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    if (json.isJsonObject()) {
      JsonObject typeJson = json.getAsJsonObject();

      // eventTypeId must be present; without it getAsJsonPrimitive gives null and getAsInt cannot
      // run.
      int typeId = typeJson.getAsJsonPrimitive("eventTypeId").getAsInt();
      // displayName marks a full definition, and then imageName and mapImageName are read the same
      // way.
      if (typeJson.has("displayName")) {
        String typeName = typeJson.getAsJsonPrimitive("displayName").getAsString();
        String imageName = typeJson.getAsJsonPrimitive("imageName").getAsString();
        String mapImageName = typeJson.getAsJsonPrimitive("mapImageName").getAsString();
        String recipientHintText = "";
        String recipientChatText = "";
        boolean isVisible = true;

        // chatText is read only when hintText is present; otherwise both recipient texts stay
        // empty.
        if (typeJson.has("hintText")) {
          recipientHintText = typeJson.getAsJsonPrimitive("hintText").getAsString();
          recipientChatText = typeJson.getAsJsonPrimitive("chatText").getAsString();
        }

        JsonPrimitive anonymousDisabled = typeJson.getAsJsonPrimitive("isAnonymousDisabled");
        JsonPrimitive visible = typeJson.getAsJsonPrimitive("visible");
        // If a flag is missing, anonymous reporting stays allowed (false) and the type stays
        // visible (true).
        boolean isAnonymousDisabled = anonymousDisabled != null && anonymousDisabled.getAsBoolean();
        if (visible != null) isVisible = visible.getAsBoolean();

        return new TipType(typeId, typeName, imageName, mapImageName, recipientHintText,
            recipientChatText, isAnonymousDisabled, isVisible);
      }

      return getFromDB(typeId);
    } else if (json.isJsonPrimitive()) {
      int typeId = json.getAsJsonPrimitive().getAsInt();
      return getFromDB(typeId);
    }

    // Arrays reach this point. The -1 id marks the result as invalid instead of throwing a
    // JsonParseException.
    Log.e(TAG, "invalid TipType response! " + json.toString());

    return new TipType(-1, "", "", "", "", "");
  }
}
