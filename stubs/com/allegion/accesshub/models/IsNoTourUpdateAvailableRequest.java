// Stand-in for the Allegion access hub's request body (com.allegion.accesshub.models.IsNoTourUpdateAvailableRequest),
// which no registry serves: the access rights whose "no tour update available" attribute is to be deleted.
package com.allegion.accesshub.models;

public class IsNoTourUpdateAvailableRequest {
    private final String[] rightIds;

    public IsNoTourUpdateAvailableRequest(String[] rightIds) {
        this.rightIds = rightIds;
    }

    public String[] getRightIds() {
        return rightIds;
    }
}
