// Stand-in for the Baidu location SDK's client: on start it reports, on the main thread, the location
// the system properties baidu.location.latitude and baidu.location.longitude give (degrees), or nothing;
// once stopped it reports nothing more.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        String latitude = System.getProperty("baidu.location.latitude");
        String longitude = System.getProperty("baidu.location.longitude");
        if (latitude == null || longitude == null) return;
        final BDLocation location = new BDLocation(Double.parseDouble(latitude), Double.parseDouble(longitude));
        handler.post(() -> {
            for (BDLocationListener listener : listeners) listener.onReceiveLocation(location);
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
