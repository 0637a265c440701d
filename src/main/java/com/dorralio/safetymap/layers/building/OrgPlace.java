/*
 * Holds one organization place as received in the places response and converts it into the map's
 * Place model. The conversion copies the text fields and position, and picks an icon URL from the
 * numeric type.
 */
package com.dorralio.safetymap.layers.building;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.dorralio.safetymap.Place;

class OrgPlace {
  private int placeId;
  private String name;
  private String organizationName;
  private int type;
  /**
   * The JSON key center is stored in latLng.
   */
  @SerializedName("center")
  private LatLng latLng;
  private String address;
  private String description;
  private long dateCreated;

  public OrgPlace() {
  }

  private String getIconUrl() {
    // Types 3, 4 and 5 each get their own icon. Any other value, including 0 when the field is
    // absent, falls to the default. For example, type 7 uses the default icon.
    switch (type) {
      case 3:
        return "https://static.placeicons.example/images/places/geofencetypeid3.png";
      case 4:
        return "https://static.placeicons.example/images/places/geofencetypeid4.png";
      case 5:
        return "https://static.placeicons.example/images/places/geofencetypeid5.png";
      default: // Others
        return "https://static.placeicons.example/images/places/geofencetypeid6.png";
    }
  }
  
  public Place toPlace() {
    // placeId, type and dateCreated are not copied into the Place, and type only chooses the icon.
    return new Place(name, organizationName, description, latLng, getIconUrl(), address, true);
  }
}
