/*
 * Represents the authenticated user and keeps its id, names, organization id and encrypted auth
 * token in preferences, so it can be rebuilt later without the network. create emits the saved
 * user when one exists. Otherwise it asks UserWebService to create one and saves the result before
 * emitting it. getSavedUser reads the same keys back. setName and submitPhoneVerificationCode send
 * changes to the server and copy the returned Name into this object and into preferences.
 * clearUser and destroy wipe the stored data but keep the hashedKey entry.
 */
package com.dorralio.livesafesdk.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.common.Name;
import com.dorralio.livesafesdk.common.PhoneNumber;
import com.dorralio.livesafesdk.login.UserWebService;
import com.dorralio.livesafesdk.utils.Prefs;
import com.dorralio.livesafesdk.utils.Validate;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * This is the user object that represents the person currently authenticated with the SDK. It keeps
 * a local cache of the Auth token acquired on create.
 */
public final class User {
   /**
    * Sentinel id for "no user stored"; it equals the -1 default that getUserIdFromPrefs reads when
    * the id key is missing.
    */
   public static final long NO_USER = -1;

   private static final transient String PREFS_FIRST_NAME = "User.firstName";
   private static final transient String PREFS_LAST_NAME = "User.lastName";
   private static final transient String PREFS_ID = "User.id";
   /**
    * Public so code outside this class can read the stored organization id under the same key.
    */
   public static final transient String PREFS_ORG_ID = "user.orgId";

   /**
    * These two keys are passed together to AuthUtils to write, read and clear the encrypted auth
    * token, and each of those calls must use the same pair.
    */
   private static final transient String PREFS_AUTH_TOKEN_WHERE1 = "pkUserAuthKey";
   private static final transient String PREFS_AUTH_TOKEN_WHERE2 = "pkCipherText";

   /**
    * Gson fills id, authToken and orgId from the JSON keys userId, token and organizationId;
    * firstName and lastName map to their field names.
    */
   @SerializedName("userId")
   private long id;

   @SerializedName("token")
   private String authToken;

   private String firstName = "";

   private String lastName = "";

   @SerializedName("organizationId")
   private long orgId;

   public User(long id) {
      this.id = id;
   }

   /**
    * Wipes every preference and then writes back the hashedKey value read beforehand, so it
    * survives sign-out. The read must come before clear, or the value is lost.
    */
   public static void clearUser(Context context) {
      String hashedKey = Prefs.with(context).read("hashedKey");
      Prefs.with(context).clear();
      Prefs.with(context).write("hashedKey", hashedKey);
   }

   /**
    * This will create the user on the backend. If the user already exists, it will instead return
    * a cached User object.
    *
    * @param context The application context.
    * @param hashedKey      The hashedKey part of a universal login
    * @return The user object complete with authToken.
    */
   public static Observable<User> create(final Context context, @Nullable final String hashedKey) {
      Validate.notNull(context, "context");

      // A stored user skips creation: no request is made, and the cached object with its token is
      // emitted at once.
      User user = getSavedUser(context);

      if (user != null) {
         return Observable.just(user);
      }

      final UserWebService webService = new UserWebService(context);

      // A non-positive SDK organization id is sent as null. For example, 0 becomes null, while 17
      // is passed as 17.
      final Long orgId = (ZensaRixSDK.getInstance().getOrganizationId() <= 0) ? null : ZensaRixSDK.getInstance().getOrganizationId();

      return Observable.just(hashedKey)
          .flatMap(new Func1<String, Observable<User>>() {
             @Override
             public Observable<User> call(String key) {
                return webService.createUser(key, orgId);
             }
          })
          .doOnNext(new Action1<User>() {
             @Override
             public void call(User user) {
                // Saving happens in doOnNext, before subscribers see the user, so a later
                // getSavedUser call finds it.
                saveUser(context, user);
             }
          })
          .doOnError(new Action1<Throwable>() {
             @Override
             public void call(Throwable throwable) {
                // Errors are only logged here and still reach the subscriber.
                throwable.printStackTrace();
             }
          });
   }

   /**
    * Rebuilds the user from preferences and returns null when no id is stored. The token, names
    * and organization id are read separately, and the names default to empty strings.
    */
   public static User getSavedUser(Context context) {
      long userId = getUserIdFromPrefs(context);

      if (userId != NO_USER) {
         User user = new User(userId);

         user.authToken = AuthUtils.readEncryptedPref(context, PREFS_AUTH_TOKEN_WHERE1, PREFS_AUTH_TOKEN_WHERE2);
         user.firstName = Prefs.with(context).read(PREFS_FIRST_NAME, "");
         user.lastName = Prefs.with(context).read(PREFS_LAST_NAME, "");
         user.orgId = getUserOrgFromPrefs(context);

         return user;
      } else {
         return null;
      }
   }

   private static long getUserIdFromPrefs(Context context) {
      Prefs prefs = Prefs.with(context);
      long id;
      try {
         // Reading as a long throws ClassCastException when the id was stored as an int. The
         // fallback reads the int, removes the key and rewrites it as a long (int 42 becomes long
         // 42), so the next read succeeds here.
         id = prefs.read(PREFS_ID, -1L);
      } catch (ClassCastException e) {
         int oldId = prefs.read(PREFS_ID, -1);
         prefs.remove(PREFS_ID);
         id = oldId;
         prefs.write(PREFS_ID, id);
      }
      return id;
   }

   private static long getUserOrgFromPrefs(Context context) {
      Prefs prefs = Prefs.with(context);
      long orgId;
      try {
         // Applies the same int-to-long migration as getUserIdFromPrefs, here to the organization
         // id.
         orgId = prefs.read(PREFS_ORG_ID, -1L);
      } catch (ClassCastException e) {
         int oldOrgId = prefs.read(PREFS_ORG_ID, -1);
         prefs.remove(PREFS_ORG_ID);
         orgId = oldOrgId;
         prefs.write(PREFS_ORG_ID, orgId);
      }
      return orgId;
   }

   private static void saveUser(Context context, User user) {
      Prefs.with(context).write(PREFS_ID, user.getId());

      // Empty names are not written, so a name stored earlier stays in place.
      if (!TextUtils.isEmpty(user.firstName))
         Prefs.with(context).write(PREFS_FIRST_NAME, user.firstName);

      if (!TextUtils.isEmpty(user.lastName))
         Prefs.with(context).write(PREFS_LAST_NAME, user.lastName);

      Prefs.with(context).write(PREFS_ORG_ID, user.orgId);

      AuthUtils.writeEncryptedPref(context, user.getAuthToken(), PREFS_AUTH_TOKEN_WHERE1, PREFS_AUTH_TOKEN_WHERE2);
   }

   public static void updateUser() {
      ZensaRixSDK.getInstance().updateUser();
   }

   /**
    * Copies a server-returned Name into this object, turning null parts into empty strings, then
    * persists it through the SDK's context. A null Name changes nothing.
    */
   private void updateUserData(Name name) {
      if (name != null) {
         if (name.getFirstName() == null) {
            firstName = "";
         } else {
            firstName = name.getFirstName();
         }

         if (name.getLastName() == null) {
            lastName = "";
         } else {
            lastName = name.getLastName();
         }

         saveUser(ZensaRixSDK.getInstance().getContext(), this);
      }
   }

   /**
    * Clears local data first, including the encrypted token, and returns the server delete as an
    * Observable for the caller.
    */
   public Observable<Void> destroy(Context context) {
      clearUser(context);
      AuthUtils.clearEncryptedPref(context, PREFS_AUTH_TOKEN_WHERE1, PREFS_AUTH_TOKEN_WHERE2);
      return new UserWebService(context).delete();
   }

   public String getAuthToken() {
      return authToken;
   }

   public String getFirstName() {
      return firstName;
   }

   public long getId() {
      return id;
   }

   public String getLastName() {
      return lastName;
   }

   /**
    * Joins the names with one space only when lastName is non-empty. For example, Ana and Lee give
    * "Ana Lee", while Ana and an empty last name give "Ana".
    */
   public String getName() {
      if (!TextUtils.isEmpty(lastName))
         return firstName + " " + lastName;

      return firstName;
   }

   public long getOrgId() {
      return orgId;
   }

   /**
    * True only when a non-empty first name is set.
    */
   public boolean isZensaRixUser() {
      return !TextUtils.isEmpty(firstName);
   }

   /**
    * Requires a non-empty firstName before any request is built. The Name the server returns is
    * stored through updateUserData as it passes.
    */
   public Observable<Name> setName(Context context, String firstName, String lastName) {
      Validate.notNull(context, "context");
      Validate.bool(!TextUtils.isEmpty(firstName), "firstName");

      UserWebService webService = new UserWebService(context);

      return webService.updateUser(firstName, lastName)
          .doOnNext(new Action1<Name>() {
             @Override
             public void call(Name name) {
                updateUserData(name);
             }
          })
          .doOnError(new Action1<Throwable>() {
             @Override
             public void call(Throwable throwable) {
                throwable.printStackTrace();
             }
          });
   }

   public Observable<Integer> setPhoneNumber(Context context, PhoneNumber phoneNumber) {
      Validate.notNull(context, "context");
      Validate.notNull(phoneNumber, "phoneNumber");

      UserWebService webService = new UserWebService(context);

      return webService.addPhone(phoneNumber)
          .doOnError(new Action1<Throwable>() {
             @Override
             public void call(Throwable throwable) {
                throwable.printStackTrace();
             }
          });
   }

   /**
    * Once the server accepts the code, the returned Name updates this user, and the stream emits
    * this same User instance in place of the Name.
    */
   public Observable<User> submitPhoneVerificationCode(Context context, int code, String pin) {
      Validate.notNull(context, "context");

      UserWebService userWebService = new UserWebService(context);
      return userWebService.verifyPhone(code, pin)
          .doOnNext(new Action1<Name>() {
             @Override
             public void call(Name name) {
                updateUserData(name);
             }
          })
          .map(new Func1<Name, User>() {
             @Override
             public User call(Name name) {
                return User.this;
             }
          })
          .doOnError(new Action1<Throwable>() {
             @Override
             public void call(Throwable throwable) {
                throwable.printStackTrace();
             }
          });
   }
}
