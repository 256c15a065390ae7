/*
 * Wraps the user endpoints of the fleet API: requestMe loads the current user with a given bearer
 * token and logout signs out, each handing its result to a callback object on the main thread.
 * Both requests share one CompositeDisposable, so disposeRequests cancels whatever is still
 * pending.
 */
package app.controller

import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.configuration.Credential
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.User
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class UserController @Inject constructor(
    private val api: FleetAPI
) {
    private val compositeDisposable = CompositeDisposable()

    fun requestMe(
        accessToken: String,
        onSuccess: (User) -> Unit,
        onError: (Any?) -> Unit
    ) {
        // Authentication is configured before the request is built.
        ApiConfiguration.setAuthentication(
            apiVersion = ApiConfiguration.ApiVersion.VERSION_3,
            authType = Credential.AuthenticationType.BEARER,
            token = accessToken
        )

        api.user
            .me()
            .observeOn(AndroidSchedulers.mainThread())
            .toResource(UserMeCallback(onError, onSuccess))
            .disposeWith(compositeDisposable)
    }

    /**
     * JvmOverloads lets Java callers omit either callback; both default to doing nothing.
     */
    @JvmOverloads
    fun logout(
        callback: ((Pair<User, BaseResponse<Any>>) -> Unit) = {},
        onNoConnection: (() -> Unit) = {}
    ) {
        api.userAuth
            .logoutV3andV4()
            .observeOnMain()
            .toResource(UserLogoutHandler(onNoConnection, callback))
            .disposeWith(compositeDisposable)
    }

    fun disposeRequests() {
        // clear() rather than dispose(), so later requests can still be added.
        compositeDisposable.clear()
    }
}
