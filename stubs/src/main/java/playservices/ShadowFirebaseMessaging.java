// Stand-in for a device service: the push token that a phone's Play services give Firebase
// Messaging, and its deletion. This machine has no Play services, so Firebase's own token request
// never ends; Robolectric puts this shadow on FirebaseMessaging in every run of the app
// (src/test/resources/robolectric.properties), the start command's and the tests' alike.
package playservices;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.UUID;

/**
 * The install's push token: made on first request and kept until it is deleted; a request after
 * the deletion gets a new one.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    private static String token;

    @Implementation
    public Task<String> getToken() {
        synchronized (ShadowFirebaseMessaging.class) {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            return Tasks.forResult(token);
        }
    }

    @Implementation
    public Task<Void> deleteToken() {
        synchronized (ShadowFirebaseMessaging.class) {
            token = null;
        }
        return Tasks.forResult(null);
    }

    /**
     * Each run of the app is a new install.
     */
    @Resetter
    public static synchronized void reset() {
        token = null;
    }
}
