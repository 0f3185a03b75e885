/*
 * Stand-in for the Hermes IPC library's service classes (joke.library.hermes): the helper app
 * exposes them; HermesService0 is the one the app binds to. Nothing binds to them in this process.
 */
package joke.library.hermes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HermesService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class HermesService0 extends HermesService {
    }
}
