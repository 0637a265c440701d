/*
 * Response body of the places request, whose places list BuildingWebService turns into Place
 * objects.
 */
package com.dorralio.safetymap.layers.building;

import java.util.List;

public class BuildingResponse {
  public List<OrgPlace> places;
}
