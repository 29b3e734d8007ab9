/*
 * Gets this app's GCM registration token from InstanceID and keeps it through Const so that later
 * calls can reuse it. The context constructor starts the request on a new thread.
 * getGcmInstanceHandle does not request a token itself; it only polls the value stored through
 * Const and waits for the background request to save it.
 */
package com.telnezo.smartalimi.servicealimi.gcm;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.telnezo.smartalimi.common.Const;
import com.telnezo.smartalimi.common.LogFile;

import java.io.IOException;

public class GcmAdapter extends InstanceIDListenerService{

    /********************************************************************************************************
     * 		PUBLIC PARAMETERS AND DEFINITIONS
     *********************************************************************************************************/
    private static final String TAG = "GcmAdapter";

    /********************************************************************************************************
     * 		PRIVATE PARAMETERS
     *********************************************************************************************************/
    private Context context = null;

    /********************************************************************************************************
     * 		Public Methods
     *********************************************************************************************************/

    public GcmAdapter() {
    }

    /**
     * The context is needed by getGcmToken, so it is set before the thread starts; any exception
     * in the background request is only printed.
     */
    public GcmAdapter( Context context ) {
        this.context = context;

        new Thread( new Runnable() {
            @Override
            public void run() {
                try {
                    getGcmToken();
                } catch (Exception e) { e.printStackTrace(); }
            }
        }).start();
    }


    /**
     * A non-empty stored token is returned at once; otherwise this call blocks on the network
     * request.
     */
    public String getGcmToken()
    {
        String gcmRegID = Const.getGcmRegID();

        if(gcmRegID != null && !gcmRegID.equals(""))
            return gcmRegID;

        InstanceID instanceID = InstanceID.getInstance(this.context);

        try
        {
            // TAG is a string constant shared by every instance, so only one token request runs at
            // a time. The stored-token check happens before the lock, so a thread that waited here
            // still makes its own request.
            synchronized (TAG)
            {
                String _projectNumberId = "default_senderId";

                // getIdentifier gives 0 when the resource is missing, and getString(0) then throws
                // NotFoundException, which the IOException catch below does not handle.
                int _resourceId = context.getResources().getIdentifier(_projectNumberId, "string", context.getPackageName());

                String projectId = context.getResources().getString(_resourceId);
                String scope = "GCM";
                gcmRegID = instanceID.getToken(projectId, scope, null);

                // Only a non-empty token is saved, so an empty result leaves the next call to
                // retry.
                if( !gcmRegID.equals("") ){
                    LogFile.log(TAG, 4, "getGcmToken addConstregi");
                    Const.setGcmRegID(gcmRegID);
                }
            }
        }
        catch (IOException e)
        {
            // After an IOException the method returns the value read before the request.
            e.printStackTrace();
        }

        return gcmRegID;
    }

    /********************************************************************************************************
     * 		Methode
     *********************************************************************************************************/
    public String getGcmInstanceHandle()
    {


        String RegisTrationID = Const.getGcmRegID();

        if(RegisTrationID != null && !RegisTrationID.equals("")) {
            return RegisTrationID;
        }

        // Wait up to 10 seconds for the token to be registered
        int intReTryCount = 0;
        try {
            // This polls at most ten times, one second apart. A token saved after 3.5 seconds is
            // found on the fifth check. A null value is not equal to "", so null leaves the loop
            // at once.
            do
            {
                RegisTrationID = Const.getGcmRegID();
                if("".equals(RegisTrationID))
                {
                    LogFile.log("GcmAdapter", 4, "RegistrationID NULL Retry ("+intReTryCount+")");
                    Thread.sleep(1000);
                    intReTryCount++;
                }
                else
                {
                    break;
                }
            } while(intReTryCount < 10);
        } catch (InterruptedException e) {
            LogFile.log("GcmAdapter", 0, "GCM GetRegistartionID Fail ("+e.toString()+")>" );
            return "";
        }

        // This covers both a null value and ten empty checks.
        if(RegisTrationID == null || RegisTrationID.equals(""))
        {
            LogFile.log("GcmAdapter", 0, "GCM GetRegistrationID Fail (-4)>" );
            return "";
        }

        return RegisTrationID;
    }

}
