package app.controller

import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.User
import com.sysarel.fleetapi.model.base.BaseResponse

/**
 * The answer of the "me" request: the user on success, otherwise the error (a Throwable, or null
 * when the answer held no user).
 */
internal class UserMeCallback(
    private val onError: (Any?) -> Unit,
    private val onSuccess: (User) -> Unit
) : (Resource<out User>) -> Unit {
    override fun invoke(resource: Resource<out User>) {
        val user = resource.data
        // A SUCCESS without a user also goes to onError, so onSuccess always gets a user.
        if (resource.status == Resource.Status.SUCCESS && user != null) onSuccess(user) else onError(resource.error)
    }
}

/**
 * The answer of the v3 + v4 logout: both answers on success; when the backend can't be reached
 * or refuses the logout (a session that has expired), onNoConnection.
 */
internal class UserLogoutHandler(
    private val onNoConnection: () -> Unit,
    private val callback: (Pair<User, BaseResponse<Any>>) -> Unit
) : (Resource<out Pair<User, BaseResponse<Any>>>) -> Unit {
    override fun invoke(resource: Resource<out Pair<User, BaseResponse<Any>>>) {
        val answers = resource.data
        if (resource.status == Resource.Status.SUCCESS && answers != null) {
            callback(answers)
        } else if (resource.status == Resource.Status.ERROR) {
            onNoConnection()
        }
    }
}
