/*
 * Holds the image items and posts how many of them have a file that exists. It sends a damage
 * report through FleetAPI and, once the reply names a report id, uploads the existing image files
 * to that report; it can also end the reservation. Each request first posts a loading Resource
 * that carries the last data, then posts the result. Every subscription is added to
 * compositeDisposable, which onCleared clears.
 */
package com.sysarel.businesscomponents.vehiclestatusreport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.businesscomponents.util.SingleLiveEvent
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.DamageReport
import com.sysarel.fleetapi.model.LatLng
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class VehicleStatusReportViewModel @Inject constructor(
        private val api: FleetAPI
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val actualImageCountMutable = MutableLiveData<Int>()

    var actualImageCount: LiveData<Int> = actualImageCountMutable.asLiveData()

    /**
     * setImageItemList replaces the contents in place, so this list instance stays the same for
     * any caller that holds it.
     */
    val imageItemList = mutableListOf<SummaryItemInfo>()

    private val reportMutableLiveData = SingleLiveEvent<Resource<BaseResponse<DamageReport>>>()
    private val reportImagesMutableLiveData = SingleLiveEvent<Resource<BaseResponse<Any>>>()
    private val endReservationMutableLiveData = SingleLiveEvent<Resource<Reservation>>()

    val reportLiveData: LiveData<Resource<BaseResponse<DamageReport>>> = reportMutableLiveData.asLiveData()
    val reportImagesLiveData: LiveData<Resource<BaseResponse<Any>>> = reportImagesMutableLiveData.asLiveData()
    val endReservationLiveData: LiveData<Resource<Reservation>> = endReservationMutableLiveData.asLiveData()

    fun setImageItemList(value: List<SummaryItemInfo>) {
        imageItemList.clear()
        imageItemList.addAll(value)
        // Counts only items whose file is set and exists. For example, three items, one with a
        // missing file and one with a null file, give 1.
        actualImageCountMutable.postValue(getValidImageList(value).size)
    }

    fun sendReport(userId: Long, vehicleId: Long, reservationId: Long, report: String = "") {
        // Loading keeps the previous reply's data, so observers can still show it while the
        // request runs.
        reportMutableLiveData.postValue(Resource.loading(reportLiveData.value?.data))
        api.damageReport.sendDamageReports(
                DamageReport(
                        vehicleId = vehicleId,
                        reportText = report,
                        reportedBy = userId,
                        reservationId = reservationId
                )).toResource { resource ->
            resource.handleStatus(
                    { report ->
                        reportMutableLiveData.postValue(resource)
                        // The images are uploaded to the report the reply names; their upload is
                        // what reportImagesLiveData reports.
                        report?.data?.damageReportId?.let { sendImages(it, getValidImageList(imageItemList)) }
                            ?: reportImagesMutableLiveData.postValue(Resource.error(IllegalStateException("The report has no id")))
                    },
                    {
                        // The other two statuses that handleStatus distinguishes only forward the
                        // resource, and no image upload starts for them.
                        reportMutableLiveData.postValue(resource)
                    },
                    {
                        reportMutableLiveData.postValue(resource)
                    }
            )
        }.disposeWith(compositeDisposable)
    }

    fun sendImages(damageReportId: Long, images: List<File>) {
        // Posts loading, then posts the upload result as it arrives, whatever its status.
        reportImagesMutableLiveData.postValue(Resource.loading(reportImagesLiveData.value?.data))
        api.damageReport.sendImages(damageReportId, images)
                .toResource { reportImagesMutableLiveData.postValue(it) }
                .disposeWith(compositeDisposable)
    }

    fun endReservation(userId: Long, reservationId: Long, userPosition: LatLng?) {
        endReservationMutableLiveData.postValue(Resource.loading(endReservationLiveData.value?.data))
        // userPosition may be null and is passed through unchanged.
        api.reservation.endReservation(userId, reservationId, userPosition)
                .toResource {
                    endReservationMutableLiveData.postValue(it)
                }.disposeWith(compositeDisposable)
    }

    /**
     * Drops a null file or one that no longer exists, so uploads and counts see only files present
     * at the time of the call.
     */
    private fun getValidImageList(imageList: List<SummaryItemInfo>) = imageList.mapNotNull {
        it.file?.takeIf { file -> file.exists() }
    }

    fun updateImage(item: SummaryItemInfo) {
        var valid = 0
        // Builds a new list in which the entry with the same id as item is replaced. valid counts
        // the existing files of the entries as they were before the replacement.
        val newImageItemList = imageItemList.map {
            val file = it.file
            if (file != null && file.exists()) {
                valid++
            }
            if (it.id == item.id) {
                item
            } else {
                it
            }
        }.toMutableList()
        // setImageItemList then posts the count for the new list. Because postValue delivers only
        // the latest pending value, observers may see only that later count.
        actualImageCountMutable.postValue(valid)


        setImageItemList(newImageItemList)
    }


    override fun onCleared() {
        super.onCleared()

        // Disposes pending requests so that their results are not posted after the ViewModel is
        // cleared.
        compositeDisposable.clear()
    }
}
