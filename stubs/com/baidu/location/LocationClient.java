package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client: one fix from the device's newest last known location
 * (any provider), reverse-geocoded with the platform Geocoder when an address is asked for. The
 * result goes to the listeners on the main thread; with no location they get an empty BDLocation.
 */
public class LocationClient {

    private static Geocoder geocoder;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Locates once; a client already started ignores further calls. */
    public void start() {
        if (started) {
            return;
        }
        // The real client keeps reporting every scanSpan milliseconds when that is positive; this
        // one delivers a single result, and a second start() does nothing.
        started = true;
        final boolean needAddress = option.isNeedAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation result = locate(needAddress);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                            l.onReceiveLocation(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** One Geocoder for the process (Robolectric's ShadowGeocoder keeps a test's answers per instance). */
    public static synchronized Geocoder geocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext());
        }
        return geocoder;
    }

    private BDLocation locate(boolean needAddress) {
        BDLocation result = new BDLocation();
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best == null) {
                return result;
            }
            // These are the platform's raw coordinates, not converted to the coordinate type that
            // the real SDK applies from setCoorType.
            result.latitude = best.getLatitude();
            result.longitude = best.getLongitude();
            if (needAddress && Geocoder.isPresent()) {
                List<Address> list = geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    result.province = list.get(0).getAdminArea();
                    result.city = list.get(0).getLocality();
                }
            }
        } catch (Exception e) {
            // 无定位权限或地址解析失败：保留已得到的部分
        }
        return result;
    }
}
