package services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import modelClasses.Driver;

/**
 * The app's alarm service; lockedDriver is the driver whose screen a notification action locked.
 */
public class AlarmService extends Service {

    public static Driver lockedDriver = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
