// Stand-in for Tencent iLiveSDK's ILiveMemStatusLisenter (room member status events; SDK spelling).
// Event ids: 3 = member has camera video, 4 = member has no camera video, 5/6 = audio on/off.
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {
    boolean onEndpointsUpdateInfo(int eventId, String[] updateList);
}
