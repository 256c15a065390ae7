/*
 * Loads incentive territories from the fleet API and turns them into map data for a view. One path
 * publishes each polygon's coordinates keyed by territory id. The other finds the territory around
 * a given point that carries a trigger of a requested type. Both paths go through
 * getPolygonDtoList, which refreshes territoryMap as a side effect, so later lookups by id see the
 * latest fetch. Results reach observers as Resource values in two LiveData fields, and both
 * subscriptions join compositeDisposable so onCleared can drop them.
 */
package com.sysarel.businesscomponents.territories.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.territories.data.TriggerType
import com.sysarel.businesscomponents.territories.data.ValueType
import com.sysarel.businesscomponents.territories.dto.PolygonDto
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Template
import com.sysarel.fleetapi.model.Territory
import com.sysarel.fleetapi.model.TerritoryType
import com.sysarel.fleetapi.model.Trigger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TerritoriesViewModel @Inject constructor(
    private val fleetAPI: FleetAPI
) : ViewModel() {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Holds every fetched territory, including those without triggers, keyed by territoryId;
     * territories with a null id share the null key, so the last one wins.
     */
    var territoryMap: Map<Int?, Territory>? = emptyMap()

    val polygonCoordinatesLiveData: MutableLiveData<Resource<List<Pair<Int, List<LatLng?>>>>> =
        MutableLiveData()

    val respectableTerritoryLiveData: MutableLiveData<Resource<State>> = MutableLiveData()

    sealed class State {
        data class Success constructor(val data: Trigger?, val territory: Territory?) : State()
        object Error : State()
    }

    /**
     * buttonText is a string resource id for the card's button; CustomArea has none.
     */
    sealed class AreaType(val buttonText: Int? = null) {
        object NoParkingArea : AreaType(R.string.card_territory_info_button_ok)
        object LowSpeedArea : AreaType(R.string.card_territory_info_button_ok)
        object CreditArea : AreaType(R.string.card_territory_info_button_ok)
        object DiscountArea : AreaType(R.string.card_territory_info_button_ok)
        object FeeArea : AreaType(R.string.card_territory_info_button_ok)
        object CustomArea : AreaType()
    }

    private fun getPolygonDtoList(): Observable<List<PolygonDto?>> {
        return fleetAPI.territory
            .getIncentiveTerritories()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapIterable {
                // Runs before the trigger filter, so the map covers the whole response, not only
                // the territories turned into polygons.
                territoryMap = it.associateBy { territory -> territory.territoryId }
                it
            }
            .filter { territory -> !territory.triggers.isNullOrEmpty() }.map { territory ->
                territory.polygons.map {
                    // The label targets the inner map, so a territory without an id yields a null
                    // entry for each polygon instead of being dropped.
                    PolygonDto(territory.territoryId ?: return@map null, it.coordinates)
                }
            }
    }

    fun getPolygonCoordinates() {
        getPolygonDtoList().flatMapIterable<PolygonDto> { it }
            .map { polygon ->
                Pair(
                    polygon.territoryId,
                    polygon.coordinateList.map {
                        // A point missing lat or lon becomes a null entry, so the list keeps one
                        // entry per coordinate.
                        LatLng(it.lat ?: return@map null, it.lon ?: return@map null)
                    }
                )
            }.toList().observeOn(AndroidSchedulers.mainThread()).toResource { repoResource ->
                repoResource.data?.let {
                    // postValue hands the value to the main thread; if several are posted before
                    // it runs, observers see only the latest.
                    polygonCoordinatesLiveData.postValue(Resource.success(it))
                } ?: polygonCoordinatesLiveData
                    .postValue(Resource.error(Exception("Something went wrong"), null))
            }.disposeWith(compositeDisposable)
    }

    /**
     * Picks the first polygon, in API order, that contains point and whose territory has a trigger
     * matching trigger.type; with no such polygon, firstOrError fails and the error branch below
     * runs.
     */
    fun getRespectableTerritory(trigger: TriggerType, point: LatLng) {
        getPolygonDtoList().flatMapIterable<PolygonDto> { it }
            .filter { polygon ->
                PolyUtil.containsLocation(
                    point,
                    polygon.coordinateList.map {
                        // The false argument treats polygon edges as rhumb lines rather than
                        // great-circle arcs.
                        LatLng(it.lat ?: return@map null, it.lon ?: return@map null)
                    },
                    false
                )
            }.flatMapIterable {
                // Empty when the containing territory has no trigger of the requested type, so the
                // next containing territory is checked and only none at all gives the Error.
                listOfNotNull(territoryMap?.get(it.territoryId)?.triggers?.firstOrNull { territoryTrigger ->
                    territoryTrigger.trigger == trigger.type
                }?.let { respectableTrigger ->
                    State.Success(respectableTrigger, territoryMap?.get(it.territoryId))
                })
            }.firstOrError().observeOn(AndroidSchedulers.mainThread()).toResource { repoResource ->
                repoResource.data?.let { respectableTerritoryLiveData.value = Resource.success(it) }
                    ?: run {
                        // Assigning value is only allowed on the main thread, which the observeOn
                        // above provides.
                        respectableTerritoryLiveData.value =
                            Resource.error(Exception("Something went wrong"), null)
                    }
            }.disposeWith(compositeDisposable)
    }

    /**
     * Falls back to the first template when no languageId matches; for example, templates with ids
     * 1 and 2 and languageId "3" give the id-1 template. The list must not be empty, or
     * templateList[0] throws.
     */
    fun getLanguageForTrigger(templateList: List<Template>, languageId: String) =
        templateList.firstOrNull {
            it.languageId?.toString() == languageId
        } ?: templateList[0]

    /**
     * View customization logic
     */
    fun getAreaType(territory: Territory): AreaType? {
        val triggers = territory.triggers
        // An empty trigger list counts as none, so the type decides and index 0 below exists.
        return if (!triggers.isNullOrEmpty()) {
            when {
                // Two or more triggers give CustomArea whatever their value types, for example FEE
                // plus CREDIT. A single trigger is classed by its valueType, and an unlisted one
                // gives null.
                triggers.size > 1 -> AreaType.CustomArea
                triggers[0].valueType == ValueType.FEE.type -> AreaType.FeeArea
                triggers[0].valueType == ValueType.CREDIT.type -> AreaType.CreditArea
                triggers[0].valueType == ValueType.DISCOUNT.type -> AreaType.DiscountArea
                else -> {
                    null
                }
            }
        } else when (territory.type) {
            // Reached only without triggers, so a no-parking territory that has triggers is
            // classed by them instead.
            TerritoryType.NOPARKING -> AreaType.NoParkingArea
            TerritoryType.LOWSPEED -> AreaType.LowSpeedArea
            else -> {
                null
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending API subscriptions so their callbacks stop setting the LiveData once the
        // ViewModel is discarded.
        compositeDisposable.clear()
    }
}
