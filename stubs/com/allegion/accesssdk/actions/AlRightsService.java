// Stand-in for the Allegion access SDK's rights service (com.allegion.accesssdk.actions.AlRightsService), which no
// registry serves: the SDK part that pulls the device's access-right payloads (the app's merged holder handles
// its pull answers); none of its own members is called from the app.
package com.allegion.accesssdk.actions;

public class AlRightsService {
}
