/*
 * Stand-in for the push service's token registration (Google Play services' instance id), which on
 * a phone gives FirebaseMessaging the app's push token and which can't be had here (no Play services,
 * no Google servers). The manifest lists it with Firebase's components, so FirebaseMessaging asks it
 * for the token: it holds the token that the push service handed in ([Token.handIn], the host's part
 * here) and, until one is handed in, fails as the unreachable service does.
 */
package standin.push

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class StandInPushToken : ComponentRegistrar {

    override fun getComponents(): List<Component<*>> =
        listOf(Component.builder(FirebaseInstanceIdInternal::class.java).factory { Token }.build())

    /** The app's registration at the push service. */
    object Token : FirebaseInstanceIdInternal {
        private val id = UUID.randomUUID().toString()
        @Volatile private var token: String? = null
        private val listeners = CopyOnWriteArrayList<FirebaseInstanceIdInternal.NewTokenListener>()

        /** The push service hands in a (new) token; null when it has none for the app. */
        fun handIn(token: String?) {
            this.token = token
            token?.let { new -> listeners.forEach { it.onNewToken(new) } }
        }

        override fun getId(): String = id

        override fun getToken(): String? = token

        override fun getTokenTask(): Task<String> =
            token?.let { Tasks.forResult(it) } ?: Tasks.forException(IOException("SERVICE_NOT_AVAILABLE"))

        // This only forgets the token, ignoring senderId and scope, and tells no listener; the
        // real service also deletes it at the push service.
        override fun deleteToken(senderId: String, scope: String) {
            token = null
        }

        override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {
            listeners.add(listener)
        }
    }
}
