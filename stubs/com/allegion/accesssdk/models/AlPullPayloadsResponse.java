// Stand-in for the Allegion access SDK's rights-pull answer (com.allegion.accesssdk.models.AlPullPayloadsResponse),
// which no registry serves: the payloads pulled for the device, each of a type for one access right.
package com.allegion.accesssdk.models;

import java.util.List;

public class AlPullPayloadsResponse {
    public enum PayloadType { CONFIGURATION, ACCESS_RIGHT, SCHEDULE, REVOCATION }

    public static class Payload {
        private final PayloadType type;
        private final Object rightId;

        public Payload(PayloadType type, Object rightId) {
            this.type = type;
            this.rightId = rightId;
        }

        public PayloadType getType() {
            return type;
        }

        public Object getRightId() {
            return rightId;
        }
    }

    private final List<Payload> payloads;

    public AlPullPayloadsResponse(List<Payload> payloads) {
        this.payloads = payloads;
    }

    public List<Payload> getPayloads() {
        return payloads;
    }
}
