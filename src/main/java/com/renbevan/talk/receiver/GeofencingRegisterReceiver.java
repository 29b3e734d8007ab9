package com.renbevan.talk.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.database.dao.StationDao;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.util.PrefUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.view.base.RegisterBaseReceiver;

import java.util.ArrayList;

/**
 *  BroadcastReceiver - onReceive() : GeoFence를 등록/삭제하기 위해 받게되는 BroadcastReceiver
 */
public class GeofencingRegisterReceiver extends RegisterBaseReceiver
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {
    private GoogleApiClient googleApiClient;

    private ArrayList<Geofence> geofenceList;
    private PendingIntent pendingIntent;
    /**
     * When this is true, onConnected only removes the geofences. It is reset there after the
     * removal is requested.
     */
    private boolean removeRequested = false;
    private boolean registering     = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        String action = intent.getAction();
        // The station code arrives only with the register action. The remove action clears the
        // saved history instead.
        String tssStationCode = intent.getStringExtra("tss_station_code");
        Logger.d("action - " + action + ", stationCodeTSS - " + tssStationCode);

        if (action.equals("com.renbevan.talk.geofencing.register")) {
            registerGeofencing(tssStationCode);

        } else if (action.equals("com.renbevan.talk.geofencing.remove")) {
            if (KTConst.IS_DEBUG_LOG) {
                String stationCodeHistory = PrefUtil.getSharedPreference(getContext(), "tss_station_code_history");
                Toast.makeText(context, "GeoFence 영역 삭제 - 설정역(" + stationCodeHistory + ")", Toast.LENGTH_LONG).show();
            }

            removeRequested = true;
            connectGoogleApi();

            // 이전에 등록되어있던 tss_station_code 삭제
            PrefUtil.removeSharedPreference(getContext(), "tss_station_code_history");
        }
    }

    /**
     * GeoFence 위도/경도 등록 entry point.
     * @param stationCodeTSS : Geofence로 등록할 역 코드
     */
    private void registerGeofencing(String stationCodeTSS) {
        Logger.d("registerGeoFencing()");

        if (stationCodeTSS != null) {
            // 나중에 geofencing 해지(remove)할 때 알 수 있도록 등록한 역 코드를 저장한다.
            PrefUtil.putSharedPreference(getContext(), "tss_station_code_history", stationCodeTSS);

            registering = true;

            String tssLatitude  = StationDao.getInstance().getStationLatitudeByCode(stationCodeTSS);
            String tssLongitude = StationDao.getInstance().getStationLongitudeByCode(stationCodeTSS);
            Logger.d("tssLatitude: " + tssLatitude + ", tssLongitude: " + tssLongitude);

            // A geofence is built and Google API connects only when both coordinates exist.
            // Otherwise nothing is registered.
            if (!StringUtil.isNull(tssLatitude) && !StringUtil.isNull(tssLongitude)) {

                // geofence 객체 생성 및 GeofencingRequest 객체가 포함하는 ArrayList에 넣는다.
                createGeofenceList(stationCodeTSS, tssLatitude, tssLongitude);

                // Google API 접속이 완료되면 onConnected()에서 Geofence를 등록한다.
                connectGoogleApi();
            }
        } else {
            Logger.e("Geofence 영역 데이터 없음");
        }

    }

    private void createGeofenceList(String requestId, String tssLatitude, String tssLongitude) {
        // The list is replaced on each registration, so only one station geofence is ever held.
        geofenceList = new ArrayList<>();
        populateGeofenceList(requestId, tssLatitude, tssLongitude);
    }

    /**
     * DB에서 읽어온 역별 위도와 경도를 바탕으로 Geofence Object를 만든다.
     *
     * @param requestId     : 역 코드
     * @param tssLatitude   : tss_latitude
     * @param tssLongitude  : tss_longitude
     */
    public void populateGeofenceList(String requestId, String tssLatitude, String tssLongitude) {
        // The region is a 1000 m circle that expires after 7200000 ms (2 hours). DWELL fires after
        // 600000 ms (10 minutes) inside the circle. Coordinates that are not numbers make
        // parseDouble throw.
        Geofence geofence = new Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion(Double.parseDouble(tssLatitude), Double.parseDouble(tssLongitude), KTConst.GEOFENCE_RADIUS_IN_METERS)
                // Geofence가 등록되어 있는 시간
                .setExpirationDuration(KTConst.TSS_EXPIRATION_TIME)
                // Geofence.GEOFENCE_TRANSITION_ENTER - 진입 / GEOFENCE_TRANSITION_EXIT - 이탈
                // GEOFENCE_TRANSITION_DWELL - 체류
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL)
                .setLoiteringDelay(KTConst.TSS_LOITERING_DELAY)
                .build();

        geofenceList.add(geofence);
    }

    /**
     * A new client is built on every call, replacing any earlier one. onConnected then decides
     * between remove only, or remove followed by add.
     */
    private synchronized void connectGoogleApi() {
        // Google Api 객체 생성. Google Api 연동되면 onConnected() 콜됨. 여기서 Geofencing
        googleApiClient = new GoogleApiClient.Builder(getContext()).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        googleApiClient.connect();
    }

    /**
     * Adds geofences, which sets alerts to be notified when the device enters or exits one of the
     * specified geofences. Handles the success or failure results returned by addGeofences().
     */
    private void addGeofencing() {
        Logger.d("addGeofencing()");

        // Instantiates a new GeofencingRequest object and adds geofences to it
        try {
            // The PendingIntent that leads to GeofencingEventReceiver. We use
            // FLAG_UPDATE_CURRENT so that we get the same pending intent back when registering and removing geofences.
            com.google.android.gms.common.api.PendingResult<Status> statusPendingResult = LocationServices.GeofencingApi.addGeofences(googleApiClient,
                buildGeofencingRequest(),
                getGeofencePendingIntent());

            // The result of the request is returned to the ResultCallback by setting one on the PendingResult.
            statusPendingResult.setResultCallback(this);

        } catch (SecurityException e) {
            Logger.e("오류발생", e);
        }
    }

    /**
     * Removes geofences, which stops further notifications when the device enters or exits
     * previously registered geofences.
     */
    public void removeGeofencing() {
        Logger.d("removeGeofencing()");

        try {
            // The PendingIntent that leads to GeofencingEventReceiver.
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, getGeofencePendingIntent()).setResultCallback(this);

        } catch (SecurityException e) {
            Logger.e("오류발생", e);
        }
    }

    private GeofencingRequest buildGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // Triggers ENTER or DWELL right away if the device is already inside the geofence when it is added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_DWELL);

        builder.addGeofences(geofenceList);

        return builder.build();
    }

    /**
     * The same PendingIntent is reused, so removeGeofences matches the one used by addGeofences.
     * Request code 0 with FLAG_UPDATE_CURRENT returns the same intent even across instances.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (ObjectUtil.isNull(pendingIntent)) {
            Intent intent = new Intent(getContext(), GeofencingEventReceiver.class);

            // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when register and removing geofences
            pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /** implements ConnectionCallbacks */
    @Override
    public void onConnected(Bundle bundle) {
        Logger.d("onConnected()");

        // Existing geofences are removed first; unless only removal was requested, they are added again.
        if (removeRequested) {
            removeGeofencing();
            removeRequested = false;
        } else {
            removeGeofencing();

            addGeofencing();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.d("onConnectionSuspended()");
    }

    /** implements OnConnectionFailedListener */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.d("onConnectionFailed() getErrorCode -" + connectionResult.getErrorCode() + ", message : " + connectionResult.getErrorMessage());

        registering = false;
    }

    /** implements ResultCallback */
    @Override
    public void onResult(Status status) {
        Logger.d("onResult() - " + status);

        // registering is cleared only on failure. A success leaves it as it was.
        if (!status.isSuccess()) {
            registering = false;
        }

        // The client disconnects as soon as any add or remove result arrives.
        googleApiClient.disconnect();
    }
}
