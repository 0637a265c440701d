// Stand-in for the Allegion access SDK's cacheable-request marker (com.allegion.accesssdk.interfaces.IAlRequestCacheable),
// which no registry serves: a request whose answer the SDK keeps in memory.
package com.allegion.accesssdk.interfaces;

public interface IAlRequestCacheable {
}
