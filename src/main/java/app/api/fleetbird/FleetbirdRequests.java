/*
 * Performs the network calls behind territory loading and damage reporting against the fleet API.
 * A damage report is validated first, then either created on the server and followed by an image
 * upload using the returned report id, or, when the model already carries an id, only its images
 * are uploaded. Each result is reduced to a Boolean in which only a CREATED status counts as
 * success, observed on the Android main thread.
 */
package app.api.fleetbird;

import android.content.Context;

import app.handler.DamageReportHandler;
import app.util.StringUtils;

import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.DamageReport;
import com.sysarel.fleetapi.model.Territory;
import com.sysarel.lib_logger.WunderLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@Deprecated
public final class FleetbirdRequests {

    private static final String USER_AGENT_HEADER = "User-Agent";
    private static final String USER_AGENT_HEADER_VALUE_PREFIX = "WF Android | v";

    private final WunderLogger log;

    @Inject
    FleetbirdRequests(Context context, WunderLogger log) {
        this.log = log;
    }

    /**
     * subscribeOn only moves the subscription to the main thread; no observeOn is applied here,
     * unlike the damage-report calls.
     */
    public Observable<List<Territory>> requestTerritories(FleetAPI fleetApi) {
        return fleetApi.territory
                .getTerritories()
                .toObservable()
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    Observable<Boolean> sendDamageReport(DamageReportHandler model, FleetAPI fleetAPI) {
        // A report needs at least one image or a non-empty description; with neither, the result
        // is false and no request is made.
        if (model.getImageCacheFiles().isEmpty() && StringUtils.isNullOrEmpty(model.getDamageDescription())) {
            log.error("Can not send Damage Report, because there are no images, nor a description attached");
            return Observable.just(false);
        }

        // Only the description, vehicle id and reservation id are filled; the other constructor
        // arguments are null.
        DamageReport damageReport = new DamageReport(
                null,
                null,
                model.getDamageDescription(),
                null,
                Long.valueOf(model.getVehicleBase().getVehicleId()),
                Long.valueOf(model.getReservationId())
        );

        // Zero marks a report not yet created; a non-zero id means the report exists, so only the
        // images are sent.
        if (model.getDamageReportId() != 0) {
            return sendDamageImages(model, fleetAPI);
        } else {
            return fleetAPI.damageReport
                    .sendDamageReports(damageReport)
                    .toObservable()
                    .switchMap(s -> {
                        // Success requires a CREATED status (compared ignoring case) and a
                        // returned report id. With no images the created report alone counts as
                        // success; otherwise the id is stored on the model first, because
                        // sendDamageImages reads it from there and returns false for zero. The
                        // Long id is narrowed to int to fit the model.
                        if (s.getStatus() != null && s.getStatus().equalsIgnoreCase(ResponseStatus.CREATED.status)) {
                            if (s.getData().getDamageReportId() != null) {
                                if (model.getImageCacheFiles().isEmpty()) {
                                    return Observable.just(true);
                                } else {
                                    model.setDamageReportId(s.getData().getDamageReportId().intValue());
                                    return sendDamageImages(model, fleetAPI);
                                }
                            }
                        }
                        return Observable.just(false);
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    private Observable<Boolean> sendDamageImages(DamageReportHandler model, FleetAPI fleetAPI) {
        // Without a report id there is nothing to attach images to, so the result is false and no
        // request is made.
        if (model.getDamageReportId() == 0) return Observable.just(false);

        // The upload receives a new list holding the model's current image files.
        return fleetAPI.damageReport
                .sendImages(model.getDamageReportId(), new ArrayList<>(model.getImageCacheFiles()))
                .toObservable()
                .flatMap(response -> {
                    // Any other status, including null, maps to false.
                    if (response.getStatus() != null
                            && response.getStatus().equalsIgnoreCase(ResponseStatus.CREATED.status)) {
                        return Observable.just(true);
                    }
                    return Observable.just(false);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Expected server status strings, compared ignoring case.
     */
    private enum ResponseStatus {
        CREATED("CREATED");

        private final String status;

        ResponseStatus(String status) {
            this.status = status;
        }
    }
}
