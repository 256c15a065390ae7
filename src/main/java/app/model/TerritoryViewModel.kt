/*
 * Wraps a Territory as an IndexedModel keyed by its territory ID, copying only polygons on update.
 */
package app.model

import com.sysarel.fleetapi.model.Territory

class TerritoryViewModel(val territory: Territory): IndexedModel {

    /**
     * Territories without an ID all share index -1.
     */
    override fun getIndex() = territory.territoryId ?: -1

    override fun copyValuesFrom(source: IndexedModel) {
        val model = source as TerritoryViewModel
        territory.polygons = model.territory.polygons
    }
}
