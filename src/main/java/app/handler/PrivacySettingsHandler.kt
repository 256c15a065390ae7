/*
 * Sends account-deletion and newsletter-subscription requests through FleetAPI and reports each
 * outcome to caller-supplied lambdas on the main thread. The api and log fields are injected from
 * the init block. Every subscription joins the one CompositeDisposable that onDestroy disposes, so
 * onDestroy belongs after the last request.
 */
package app.handler

import app.injection.ApplicationModule
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.model.User
import com.sysarel.lib_logger.WunderLogger
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class PrivacySettingsHandler @Inject constructor() {

    @Inject
    lateinit var api: FleetAPI

    @Inject
    lateinit var log: WunderLogger

    private var disposable = CompositeDisposable()

    init {
        // Fills the lateinit fields during construction, before any request method can read them.
        ApplicationModule.getAggregatorEntryPoint().inject(this)
    }

    fun onDestroy() {
        disposable.dispose()
    }

    fun requestAccountDeletion(onSuccess: () -> Unit = {}, onError: () -> Unit = {}) {
        api
            .customer
            .requestAccountDeletion()
            .observeOnMain()
            .toObservable()
            .subscribe(
                { onSuccess() },
                {
                    // The caller's onError runs before the throwable is logged.
                    onError()
                    log.error(it)
                }
            )
            .disposeWith(disposable)
    }

    fun subscribeToNewsletter(
        userId: Int,
        subscribe: Boolean,
        onSuccess: (User) -> Unit,
        onError: () -> Unit
    ) {
        api
            .newsletter
            .subscribeToNewsletter(subscribe)
            .flatMap {
                // The subscribe response is dropped and the user is fetched again, so the stored
                // flag can be checked.
                api.user.getUser(userId)
            }
            .observeOnMain()
            .toObservable()
            .subscribe(
                { user ->
                    if (user.newsletterEnabled == subscribe)
                        // Success requires the stored flag to match the request: for example,
                        // subscribe=true while newsletterEnabled comes back false still calls
                        // onError.
                        onSuccess(user)
                    else
                        onError()
                },
                {
                    onError()
                })
            .disposeWith(disposable)
    }
}
