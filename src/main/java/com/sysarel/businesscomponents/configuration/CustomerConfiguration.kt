package com.sysarel.businesscomponents.configuration

import com.sysarel.businesscomponents.extension.toSingle
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.config.FleetConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CustomerConfiguration(
    private val fleetAPI: FleetAPI,
    defaultConfig: FleetConfig,
) {

    /**
     * This holds the current remote config.
     */
    var remoteConfig: FleetConfig = defaultConfig
        /**
         * Only fetchRemoteConfig replaces this, keeping it in step with remoteConfigFlow.
         */
        private set
    /**
     * Starts with defaultConfig so collectors get a value before any fetch finishes.
     */
    private val _remoteConfigFlow = MutableStateFlow(defaultConfig)

    /**
     * This is a flow that emits the current remote config.
     */
    val remoteConfigFlow: StateFlow<FleetConfig> = _remoteConfigFlow.asStateFlow()

    /**
     * This function fetches the remote configuration and updates the local configuration.
     * @param failureListener This is a callback that will be invoked if there's a problem fetching the configuration.
     * @param successListener This is a callback that will be invoked once the configuration has been successfully fetched and updated.
     */
    fun fetchRemoteConfig(
        failureListener: (Exception) -> Unit,
        successListener: (FleetConfig) -> Unit
    ) {
        // Here, we're using a helper function toSingle to make the API call and convert the result to a Single.
        val fetchConfig = fleetAPI.config.getConfig().toSingle(false)
        // If there's an error during the API call, we call the failureListener
        fetchConfig.doOnError { failureListener(Exception(it)) }
            // Once we have the result, we convert it to a Resource.
            .toResource {
                // A null data or a null payload inside handleStatus skips both listeners, so the
                // caller may never be notified.
                it.data?.handleStatus(
                    { data ->
                        if (data != null) {
                            // We update our local configuration and emit it to our flow.
                            remoteConfig = data
                            // tryEmit on a MutableStateFlow always succeeds; an equal config is
                            // not re-emitted because StateFlow drops equal values.
                            _remoteConfigFlow.tryEmit(remoteConfig)
                            // Finally, we call the successListener with our new configuration.
                            successListener(remoteConfig)
                        }
                    }
                )
            }
    }
}
