/*
 * Decides whether the screen should show a forced-update prompt. Reservation activity arrives
 * through an Rx subscription and is copied into a state flow, which is combined with the remote
 * config's force-update settings. Each distinct pair rewrites the exposed UI state. The Rx
 * subscription is held until the view model is cleared, when it is disposed.
 */
package app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.global.ReservationDataProvider
import com.sysarel.businesscomponents.configuration.CustomerConfiguration
import io.reactivex.disposables.Disposable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val config: CustomerConfiguration,
    reservationDataProvider: ReservationDataProvider,
) : ViewModel() {

    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(
        UiState(),
    )
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Starts false, so until the Rx source reports, the prompt depends only on the config's
     * enabled flag.
     */
    private val hasActiveReservation = MutableStateFlow(false)

    private val disposable: Disposable

    init {
        // Mirrors the Rx reservation state into a flow
        this.disposable = reservationDataProvider
            .hasActiveReservationChangeObserver
            .subscribe { isActive ->
                viewModelScope.launch {
                    hasActiveReservation.emit(isActive)
                }
            }

        viewModelScope.launch {
            // Example: enabled true with an active reservation gives showForceUpdate false. The
            // URL is still copied, so it can be set while the prompt is hidden.
            config.remoteConfigFlow
                .map { it.app.forceAppUpdate }
                .combine(hasActiveReservation) { forceUpdate, hasReservation -> forceUpdate to hasReservation }
                .distinctUntilChanged()
                .collectLatest { (forceUpdateConfig, hasActiveReservation) ->
                    _uiState.update { state ->
                        state.copy(
                            showForceUpdate = forceUpdateConfig.enabled && !hasActiveReservation,
                            forceUpdateUrl = forceUpdateConfig.androidUrl,
                        )
                    }
                }
        }
    }

    data class UiState(
        val showForceUpdate: Boolean = false,
        val forceUpdateUrl: String? = null,
    )

    override fun onCleared() {
        super.onCleared()
        /**
         * Ends the Rx subscription, whose callback captures this view model and would otherwise
         * outlive it.
         */
        disposable.dispose()
    }

}
