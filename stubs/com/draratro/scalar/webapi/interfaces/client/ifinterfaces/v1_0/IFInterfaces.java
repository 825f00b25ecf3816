// Stand-in for the Sony Scalar WebAPI SDK IFInterfaces (renamed com.sony.*; not served by any registry):
// every camera method IFInterfacesClient carries.
package com.draratro.scalar.webapi.interfaces.client.ifinterfaces.v1_0;

import com.draratro.scalar.webapi.service.camera.v1_0.cameraFunction.GetAvailableCameraFunctionCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.cameraFunction.GetCameraFunctionCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.cameraFunction.GetSupportedCameraFunctionCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.cameraFunction.SetCameraFunctionCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.common.ReceiveEventCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.getevent.GetEvent;
import com.draratro.scalar.webapi.service.camera.v1_0.intervalstillrec.StartIntervalStillRec;
import com.draratro.scalar.webapi.service.camera.v1_0.intervalstillrec.StopIntervalStillRec;
import com.draratro.scalar.webapi.service.camera.v1_0.liveview.StartLiveview;
import com.draratro.scalar.webapi.service.camera.v1_0.liveview.StopLiveview;
import com.draratro.scalar.webapi.service.camera.v1_0.misc.GetApplicationInfo;
import com.draratro.scalar.webapi.service.camera.v1_0.misc.GetAvailableApiList;
import com.draratro.scalar.webapi.service.camera.v1_0.moviequality.GetAvailableMovieQuality;
import com.draratro.scalar.webapi.service.camera.v1_0.moviequality.GetMovieQuality;
import com.draratro.scalar.webapi.service.camera.v1_0.moviequality.GetSupportedMovieQuality;
import com.draratro.scalar.webapi.service.camera.v1_0.moviequality.SetMovieQuality;
import com.draratro.scalar.webapi.service.camera.v1_0.movierec.StartMovieRec;
import com.draratro.scalar.webapi.service.camera.v1_0.movierec.StopMovieRec;
import com.draratro.scalar.webapi.service.camera.v1_0.shootmode.GetAvailableShootMode;
import com.draratro.scalar.webapi.service.camera.v1_0.shootmode.GetShootMode;
import com.draratro.scalar.webapi.service.camera.v1_0.shootmode.GetSupportedShootMode;
import com.draratro.scalar.webapi.service.camera.v1_0.shootmode.SetShootMode;
import com.draratro.scalar.webapi.service.camera.v1_0.steadymode.GetAvailableSteadyMode;
import com.draratro.scalar.webapi.service.camera.v1_0.steadymode.GetSteadyMode;
import com.draratro.scalar.webapi.service.camera.v1_0.steadymode.GetSupportedSteadyMode;
import com.draratro.scalar.webapi.service.camera.v1_0.steadymode.SetSteadyMode;
import com.draratro.scalar.webapi.service.camera.v1_0.storageinformation.GetStorageInformation;
import com.draratro.scalar.webapi.service.camera.v1_0.viewangle.GetAvailableViewAngle;
import com.draratro.scalar.webapi.service.camera.v1_0.viewangle.GetSupportedViewAngle;
import com.draratro.scalar.webapi.service.camera.v1_0.viewangle.GetViewAngle;
import com.draratro.scalar.webapi.service.camera.v1_0.viewangle.SetViewAngle;

public interface IFInterfaces extends GetEvent, StartIntervalStillRec, StopIntervalStillRec, StartLiveview,
        StopLiveview, GetApplicationInfo, GetAvailableApiList, GetAvailableMovieQuality, GetMovieQuality,
        GetSupportedMovieQuality, SetMovieQuality, StartMovieRec, StopMovieRec, GetAvailableShootMode,
        GetShootMode, GetSupportedShootMode, SetShootMode, GetAvailableSteadyMode, GetSteadyMode,
        GetSupportedSteadyMode, SetSteadyMode, GetStorageInformation, GetAvailableViewAngle,
        GetSupportedViewAngle, GetViewAngle, SetViewAngle {
    int getAvailableCameraFunction(GetAvailableCameraFunctionCallback callbacks);

    int getCameraFunction(GetCameraFunctionCallback callbacks);

    int getSupportedCameraFunction(GetSupportedCameraFunctionCallback callbacks);

    int setCameraFunction(String cameraFunction, SetCameraFunctionCallback callbacks);

    int receiveEvent(boolean longPollingFlag, ReceiveEventCallback callbacks);
}
