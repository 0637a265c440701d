/*
 * Fetches the current user's reports from the last two weeks and turns each one into a Place. Each
 * Place is labelled with the name and map icon of the report's tip type, taken from TipTypeTable.
 * The cutoff is computed in epoch seconds when getReports is called and sent as the fromDate query
 * parameter. The request and mapping run on the io scheduler, and the final list is delivered on
 * the Android main thread.
 */
package com.dorralio.safetymap.layers.report;

import android.content.Context;

import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.TipTypeTable;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.safetymap.Place;

import java.util.Date;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

final class ReportWebService {
  private final WebService webService;
  private Context context;
  /**
   * 7 × 24 × 60 × 60 = 604,800 seconds in one week.
   */
  private Long secondsInWeek = (7L * 24L * 60L * 60L);

  public ReportWebService(final Context context) {
    webService = new ZensaRixRestAdapter().build(context).create(WebService.class);
    this.context = context;
  }

  public Observable<List<Place>> getReports() {
    // The tip-type table is initialized on the calling thread each time getReports is called,
    // before any request is made.
    final TipTypeTable tipTypeTable = TipTypeTable.init(context);
    // Milliseconds are divided by 1000 to get epoch seconds, then two weeks (1,209,600 seconds)
    // are subtracted. For example, a current time of 1,700,000,000 gives a cutoff of
    // 1,698,790,400.
    final Long twoWeeksAgo = (new Date().getTime() / 1000) - (secondsInWeek * 2);
    return webService.getReports(ZensaRixSDK.getInstance().getUser().getId(), twoWeeksAgo)
      .map(new Func1<ReportsResponse, List<Report>>() {
        @Override
        public List<Report> call(final ReportsResponse reportsResponse) {
          return reportsResponse.reports;
        }
      })
      .flatMapIterable(new Func1<List<Report>, Iterable<Report>>() {
        @Override
        public Iterable<Report> call(final List<Report> reports) {
          // Each Report is emitted separately so it can be mapped on its own, and toList
          // reassembles the results in order.
          return reports;
        }
      })
      .map(new Func1<Report, Place>() {
        @Override
        public Place call(final Report report) {
          // The type is looked up twice, once for its name and once for its map icon.
          return report.toPlace(
            tipTypeTable.get(report.getTypeId()).getName(),
            tipTypeTable.get(report.getTypeId()).getMapIcon());
        }
      })
      .toList()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  public interface WebService {
    /**
     * The fromDate parameter carries the cutoff in epoch seconds, as computed in getReports.
     */
    @GET("users/{userId}/reports")
    Observable<ReportsResponse> getReports(@Path("userId") final long userId, @Query("fromDate") final Long fromDate);
  }

  public class ReportsResponse {
    public List<Report> reports;

    private ReportsResponse() {
    }
  }
}
