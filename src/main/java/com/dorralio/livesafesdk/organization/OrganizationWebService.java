package com.dorralio.livesafesdk.organization;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorralio.livesafesdk.base.Organization;
import com.dorralio.livesafesdk.base.OrganizationDeSerializer;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.livesafesdk.rest.converters.TipTypeDeserializer;
import com.dorralio.livesafesdk.tip.TipType;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * OrganizationWebService handles all api communication to maintain up-to-date organization information
 */
public final class OrganizationWebService {
    private final OrganizationService organizationService;

    /**
     * API to handle retrieving Organization data
     */
    public interface OrganizationService {
        @GET("organizations/{orgId}")
        Observable<Organization> getOrganizationCustomization(@Path("orgId") long id);
    }

    public OrganizationWebService(Context appContext) {
        // Registering both adapters on this Gson makes Retrofit's converter use them for the
        // Organization response and for any TipType values nested in it, instead of Gson's default
        // reflection.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Organization.class, new OrganizationDeSerializer())
                .registerTypeAdapter(TipType.class, new TipTypeDeserializer())
                .create();
        // The service proxy is built once per instance here and reused for every request.
        this.organizationService = new ZensaRixRestAdapter(GsonConverterFactory.create(gson)).build(appContext).create(OrganizationService.class);
    }

    /**
     * Retrieves the customization data associated with an organization
     *
     * @param orgId the id of the organization
     *
     * @return an {@code Observable<Organization>} subscribed on
     * {@link Schedulers#io()} that should be observed on some other thread.
     */
    public Observable<Organization> getOrganizationCustomization(long orgId) {
        // subscribeOn moves the network call onto the io scheduler; the caller still picks the
        // thread that observes the result.
        return organizationService.getOrganizationCustomization(orgId).subscribeOn(Schedulers.io());
    }
}
