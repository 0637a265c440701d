package com.dorralio.livesafesdk.login;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.base.User;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.Name;
import com.dorralio.livesafesdk.common.PhoneNumber;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The user endpoints: create (a new anonymous user with its token), delete, name, phone and the
 * user's organization. Calls other than create act on the SDK's current user. Requests run on the
 * io scheduler.
 */
public final class UserWebService {

    static final class CreateUserRequest {
        @SerializedName("hashedKey")
        final String hashedKey;
        @SerializedName("organizationId")
        final Long organizationId;

        CreateUserRequest(String hashedKey, Long organizationId) {
            this.hashedKey = hashedKey;
            this.organizationId = organizationId;
        }
    }

    static final class VerifyPhoneRequest {
        @SerializedName("code")
        final int code;
        @SerializedName("pin")
        final String pin;

        VerifyPhoneRequest(int code, String pin) {
            this.code = code;
            this.pin = pin;
        }
    }

    static final class PhoneRsp {
        @SerializedName("phoneId")
        Integer phoneId;
    }

    static final class OrganizationRequest {
        @SerializedName("organizationId")
        Long organizationId;

        OrganizationRequest(Long organizationId) {
            this.organizationId = organizationId;
        }
    }

    public interface UserService {
        @POST("users")
        Observable<User> createUser(@Body CreateUserRequest request);

        @DELETE("users/{userId}")
        Observable<Void> delete(@Path("userId") long userId, @Header("Authorization") String authorization);

        @PUT("users/{userId}")
        Observable<Name> updateUser(@Path("userId") long userId, @Body Name name);

        @POST("users/{userId}/phone")
        Observable<PhoneRsp> addPhone(@Path("userId") long userId, @Body PhoneNumber phoneNumber);

        @POST("users/{userId}/phone/verify")
        Observable<Name> verifyPhone(@Path("userId") long userId, @Body VerifyPhoneRequest request);

        @PUT("users/{userId}/organization")
        Observable<OrganizationRequest> setOrganization(@Path("userId") long userId, @Body OrganizationRequest request);
    }

    private final UserService userService;

    public UserWebService(Context context) {
        userService = new ZensaRixRestAdapter().build(context).create(UserService.class);
    }

    private static long userId() {
        return ZensaRixSDK.getInstance().getUser().getId();
    }

    /**
     * organizationId null lets the server pick the vendor's default organization.
     */
    public Observable<User> createUser(String hashedKey, Long organizationId) {
        return userService.createUser(new CreateUserRequest(hashedKey, organizationId)).subscribeOn(Schedulers.io());
    }

    /**
     * Carries the token of the user being deleted: the SDK clears its user before the request runs,
     * so the authorization interceptor no longer has one to add.
     */
    public Observable<Void> delete() {
        User user = ZensaRixSDK.getInstance().getUser();
        return userService.delete(user.getId(), "Bearer " + user.getAuthToken()).subscribeOn(Schedulers.io());
    }

    public Observable<Name> updateUser(String firstName, String lastName) {
        return userService.updateUser(userId(), new Name(firstName, lastName)).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the id of the added phone, to which the server sends the verification code.
     */
    public Observable<Integer> addPhone(PhoneNumber phoneNumber) {
        return userService.addPhone(userId(), phoneNumber)
                .map(new Func1<PhoneRsp, Integer>() {
                    @Override
                    public Integer call(PhoneRsp phoneRsp) {
                        return phoneRsp.phoneId;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public Observable<Name> verifyPhone(int code, String pin) {
        return userService.verifyPhone(userId(), new VerifyPhoneRequest(code, pin)).subscribeOn(Schedulers.io());
    }

    /**
     * Moves the user to the organization; emits the organization id the server now holds.
     */
    public Observable<Long> setOrganization(Long organizationId) {
        return userService.setOrganization(userId(), new OrganizationRequest(organizationId))
                .map(new Func1<OrganizationRequest, Long>() {
                    @Override
                    public Long call(OrganizationRequest rsp) {
                        return rsp.organizationId;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
