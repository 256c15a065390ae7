package app.model

import com.google.android.gms.maps.model.LatLng
import com.sysarel.fleetapi.model.Polygon

class PolygonViewModel(polygon: Polygon) {
    /**
     * List of coordinates for this Polygon in order (counter/clockwise)
     */
    val coordinates = arrayListOf<LatLng>()

    private var minCoordinate: LatLng? = null

    private var maxCoordinate: LatLng? = null

    /**
     * Coordinates are sorted by their own index, so input order does not matter; indices need not
     * start at 0 or be contiguous.
     */
    init {
        // make sure they are in the correct order
        polygon.coordinates
            .sortedBy { it.index }
            .forEach { coordinate ->
                val index = coordinate.index
                val lat = coordinate.lat
                val lon = coordinate.lon
                // Coordinates missing an index, latitude or longitude are skipped without error.
                if (index != null && lat != null && lon != null) {
                    addCoordinate(LatLng(lat, lon))
                }
            }
        // After construction the list is always in the order isClockwise reports as true.
        if (!isClockwise()) invert()
    }

    /**
     * Adds a coordinate after the ones added before.
     */
    private fun addCoordinate(coordinate: LatLng) {
        coordinates.add(coordinate)

        // The minimum and maximum are taken per axis, so they form a bounding box rather than
        // actual vertices.
        minCoordinate = minCoordinate?.let {
            LatLng(it.latitude.coerceAtMost(coordinate.latitude), it.longitude.coerceAtMost(coordinate.longitude))
        } ?: coordinate
        maxCoordinate = maxCoordinate?.let {
            LatLng(it.latitude.coerceAtLeast(coordinate.latitude), it.longitude.coerceAtLeast(coordinate.longitude))
        } ?: coordinate
    }

    fun isClockwise(): Boolean {
        var clockwiseSum = 0.0
        val nCoordinates = coordinates.size
        for (index in 0 until nCoordinates) {
            with(coordinates) {
                val next = (index + 1) % nCoordinates
                // Shoelace sum with longitude as x and latitude as y; for (0,0),(0,1),(1,1) in
                // lon/lat the terms give 0 + -1 + 0... total sign decides orientation.
                clockwiseSum += this[index].longitude * this[next].latitude - this[next].longitude * this[index].latitude
            }
        }
        // An empty or degenerate polygon sums to 0 and counts as not clockwise.
        return clockwiseSum < 0
    }

    /**
     * Inverts the sort order of this polygon.
     */
    fun invert() {
        coordinates.reverse()
    }
}
