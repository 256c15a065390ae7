package app.handler

import android.content.Context
import app.R
import com.google.android.gms.maps.model.LatLng
import com.google.maps.DirectionsApi
import com.google.maps.GeoApiContext
import com.google.maps.android.PolyUtil
import com.google.maps.errors.ApiException
import com.google.maps.model.TravelMode
import com.sysarel.fleetapi.common.UrlChangeHandler
import com.sysarel.lib_logger.WunderLogger
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handler to perform Google Directions API calls
 */
object DirectionsHandler {

  /**
   * A new context is built for every request, each with up to 3 retries and 1-second connect, read
   * and write timeouts. With a custom base URL set (debug menu, [UrlChangeHandler]) the requests go
   * to that host instead of Google's.
   */
  internal fun getGeoContext(context: Context): GeoApiContext = GeoApiContext.Builder()
      .apiKey(context.getString(R.string.google_api_key_maps_app))
      .maxRetries(3)
      .connectTimeout(1, TimeUnit.SECONDS)
      .readTimeout(1, TimeUnit.SECONDS)
      .writeTimeout(1, TimeUnit.SECONDS)
      .apply { UrlChangeHandler.getCustomUrl(context)?.let { baseUrlOverride(it) } }
      .build()

  fun getDirections(
      context: Context,
      start: LatLng,
      end: LatLng,
      log: WunderLogger,
      drawPath: (List<LatLng>) -> Unit
  ) {
    // Errors other than the three caught types are not handled here, so drawPath is called only
    // after a successful decode.
    GlobalScope.launch {
      val geoContext = getGeoContext(context)
      try {
        val result = DirectionsApi.newRequest(geoContext)
            .mode(TravelMode.WALKING)
            .origin("${start.latitude},${start.longitude}")
            .destination("${end.latitude},${end.longitude}")
            .await()
        // Only the first route is used; its overview polyline is decoded into the points handed to
        // drawPath.
        val route = result.routes.firstOrNull() ?: return@launch
        val path = PolyUtil.decode(route.overviewPolyline.encodedPath)
        // drawPath runs on the main thread so callers can touch map views directly.
        withContext(Dispatchers.Main) {
          drawPath(path.toList())
        }
      } catch (e: ApiException) {
        log.error(e.toString())
      } catch (e: InterruptedException) {
        log.error(e.toString())
      } catch (e: IOException) {
        log.error(e.toString())
      } finally {
        geoContext.shutdown()
      }
    }
  }
}
