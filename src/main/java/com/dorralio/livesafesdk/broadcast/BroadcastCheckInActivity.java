/*
 * Shows a broadcast that asks the user to check in and posts their OK or HELP answer. onCreate
 * creates the shared CheckInResponse builder, then initView fetches the broadcast and hands it to
 * populateViews. populateViews fills in the organization name, icon, message and time. If the
 * broadcast has no answer yet, it stores the last known location in the builder and enables the
 * buttons; otherwise it shows the earlier answer. A button click runs sendResponse, which posts
 * the built response and, on success, switches the ViewAnimator to a confirmation with the answer
 * time.
 */
package com.dorralio.livesafesdk.broadcast;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.Organization;
import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.livesafesdk.location.LatLng;
import com.dorralio.livesafesdk.location.LocationObservable;
import com.dorralio.livesafesdk.organization.OrganizationWebService;
import com.dorralio.livesafesdk.rest.helpers.RetryRequestHandler;
import com.dorralio.livesafesdk.utils.Convert;
import com.dorralio.livesafesdk.utils.DateUtils;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * This activity displays the check-in broadcast form.
 */
public class BroadcastCheckInActivity extends ThemedActivity {
   public TextView tvCheckInResponse;
   public TextView tvCheckInResponseTime;
   public TextView tvOrgName;
   public ImageView ivOrgIcon;
   public ViewAnimator vaResponse;
   public ImageView ivResponseIcon;

   /**
    * Collects location and status across callbacks. It is created in onCreate before initView, so
    * both the location callback and sendResponse can use it.
    */
   private CheckInResponse.Builder checkInBuilder;
   /**
    * Set by populateViews; sendResponse reads its event id.
    */
   private Broadcast broadcast;

   /**
    * Stores the event id under the broadcastEventId extra that getEventId reads; getEventId falls
    * back to -1 when the extra is absent.
    */
   public static Intent createIntent(Context context, long eventId) {
      Validate.notNull(context, "context");

      Intent intent = new Intent(context, BroadcastCheckInActivity.class);
      intent.putExtra("broadcastEventId", eventId);
      return intent;
   }

   private long getEventId() {
      return getIntent().getLongExtra("broadcastEventId", -1);
   }

   private void initView() {
      vaResponse = (ViewAnimator) findViewById(R.id.vaResponse);
      ivResponseIcon = (ImageView) findViewById(R.id.ivResponseIcon);
      tvCheckInResponse = (TextView) findViewById(R.id.tvCheckInResponse);
      tvCheckInResponseTime = (TextView) findViewById(R.id.tvCheckInResponseTime);
      tvOrgName = (TextView) findViewById(R.id.tvOrgName);
      ivOrgIcon = (ImageView) findViewById(R.id.ivOrgIcon);

      // These fades apply to each showNext switch made by showHelpSent and showOkSent.
      vaResponse.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
      vaResponse.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

      // Calls getUser().getId() directly, so a signed-in user is required. On success the
      // broadcast goes to populateViews, and the error message string is passed to
      // RetryRequestHandler.
      Observable<Broadcast> getBroadcastObservable = new BroadcastWebService(this).getBroadcast(ZensaRixSDK.getInstance().getUser().getId(), getEventId());
      new RetryRequestHandler(this).make(getBroadcastObservable, new Action1<Broadcast>() {
         @Override
         public void call(Broadcast broadcast) {
            populateViews(broadcast);
         }
      }, getString(R.string.error_contacting_server_message));

   }

   private void populateViews(final Broadcast broadcast) {
      this.broadcast = broadcast;

      OrganizationWebService organizationWebService = new OrganizationWebService(this);
      organizationWebService.getOrganizationCustomization(broadcast.getOrgId())
          .subscribe(new Action1<Organization>() {
             @Override
             public void call(Organization organization) {
                tvOrgName.setText(organization.getName());
             }
          }, new Action1<Throwable>() {
             @Override
             public void call(Throwable throwable) {
                throwable.printStackTrace();
             }
          });

      // Builds the logo URL from the base string and the org id. With base B and org 12, the URL
      // is Bls12_small_logo_40x40.png.
      String iconUrl = String.format("%sls%s_small_logo_40x40.png", getString(R.string.s3_base_url), broadcast.getOrgId());
      Glide.with(this).load(iconUrl).apply(new RequestOptions().fitCenter()).into(ivOrgIcon);

      // With no recorded answer, the user can still respond: the title shows whether this is a
      // drill, a location is looked up and both buttons are enabled. Otherwise the earlier answer
      // is shown.
      if (broadcast.getCheckInResponse() == null) {
         if (broadcast.isDrill()) {
            ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.check_in_title_drill));
         } else {
            ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.check_in_title));
         }

         // Converts the last known location to LatLng off the main thread and stores it in the
         // builder on the main thread. A failure is only logged, and the builder is left without a
         // location.
         LocationObservable.lastKnow(this)
             .map(new Func1<Location, LatLng>() {
                @Override
                public LatLng call(Location location) {
                   return Convert.toLatLng(location);
                }
             })
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new Action1<LatLng>() {
                @Override
                public void call(LatLng latLng) {
                   checkInBuilder.setLatLng(latLng);
                }
             }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                   throwable.printStackTrace();
                }
             });

         // The buttons are enabled only after this.broadcast has been set above, because
         // sendResponse needs it.
         findViewById(R.id.bOk).setEnabled(true);
         findViewById(R.id.bHelp).setEnabled(true);
      } else {
         CheckInResponse existingCheckInResponse = broadcast.getCheckInResponse();

         // Any response code other than HELP is shown as OK.
         if (existingCheckInResponse.getResponseCode() == CheckInResponse.StatusCode.HELP) {
            showHelpSent(existingCheckInResponse.getDateCreated());
         } else {
            showOkSent(existingCheckInResponse.getDateCreated());
         }
      }

      ((TextView) findViewById(R.id.tvMessage)).setText(broadcast.getDetails());
      ((TextView) findViewById(R.id.tvTimeReceived)).setText(DateUtils.dateToString(broadcast.getDateCreated(), "MMM dd, yyyy, hh:mm a"));
   }

   /**
    * An IllegalArgumentException thrown while building or posting the response is logged, so the
    * click does not crash the activity.
    */
   public void onHelpClick(View view) {
      try {
         sendResponse(CheckInResponse.StatusCode.HELP);
      } catch (IllegalArgumentException ex) {
         ex.printStackTrace();
      }
   }

   public void onOkClick(View view) {
      try {
         sendResponse(CheckInResponse.StatusCode.OK);
      } catch (IllegalArgumentException ex) {
         ex.printStackTrace();
      }
   }

   public void onEmergencyClick(View view) {

   }

   /**
    * Reuses the shared builder, so any location already set is sent along with the status.
    */
   private void sendResponse(final CheckInResponse.StatusCode statusCode) {
      CheckInResponse checkInResponse = checkInBuilder.setStatusCode(statusCode).build();

      // postCheckInResponse already delivers on the main thread, so these callbacks can update
      // views. The confirmation shows the device's current time, not a server time.
      new BroadcastWebService(this).postCheckInResponse(ZensaRixSDK.getInstance().getUser().getId(), broadcast.getEventId(), checkInResponse)
          .subscribe(new Action1<Broadcast>() {
             @Override
             public void call(Broadcast broadcast) {
                if (statusCode == CheckInResponse.StatusCode.HELP)
                   showHelpSent(new Date());
                else
                   showOkSent(new Date());
             }
          }, new Action1<Throwable>() {
             @Override
             public void call(Throwable error) {
                error.printStackTrace();
                // On failure the screen stays as it was, apart from this toast.
                Toast.makeText(BroadcastCheckInActivity.this, getString(R.string.error_contacting_server_message), Toast.LENGTH_LONG).show();
             }
          });
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The layout must be set before initView looks up its views, and the builder must exist
      // before initView starts requests whose callbacks use it.
      setContentView(R.layout.ls_activity_check_in);

      checkInBuilder = new CheckInResponse.Builder();

      initView();

      customize();
   }

   public void showHelpSent(Date date) {
      ivResponseIcon.setColorFilter(getResources().getColor(R.color.ls_red));
      ivResponseIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ls_help_confirmation));

      String text = String.format("%s %s", getString(R.string.you_responded), getString(R.string.respond_help));
      Spannable spannablePart = new SpannableString(text);
      // The colour runs from the end of the you_responded text to the end of the string, so it
      // covers the space and the help word. If you_responded has 13 characters in an 18-character
      // string, indices 13 to 18 are red.
      spannablePart.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ls_red)), getString(R.string.you_responded).length(), spannablePart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvCheckInResponse.setText(spannablePart);

      // Advances the animator to its next child to reveal the confirmation.
      vaResponse.showNext();
      tvCheckInResponseTime.setText(DateUtils.dateToString(date, "MM/dd/yyyy hh:mm aa"));
   }

   public void showOkSent(Date date) {
      // Works like showHelpSent, but uses dark blue and the check drawable.
      ivResponseIcon.setColorFilter(getResources().getColor(R.color.dark_blue));
      ivResponseIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ls_blue_check));

      String text = String.format("%s %s", getString(R.string.you_responded), getString(R.string.respond_ok));
      Spannable spannablePart = new SpannableString(text);
      spannablePart.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue)), getString(R.string.you_responded).length(), spannablePart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvCheckInResponse.setText(spannablePart);

      vaResponse.showNext();
      tvCheckInResponseTime.setText(DateUtils.dateToString(date, "MM/dd/yyyy hh:mm aa"));
   }

   @Override
   public void customize() {
   }

   @Override
   public String getScreenName() {
      return "Broadcast";
   }
}
