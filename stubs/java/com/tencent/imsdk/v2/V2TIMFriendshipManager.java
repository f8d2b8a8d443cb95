// Stand-in for Tencent IM SDK (its native library can't load on a desktop JVM): in-process, only the members this app calls.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMFriendshipManager {
    V2TIMFriendshipManager() {
    }

    /** The logged-in user's friends, in the order they were added. */
    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMFriendInfo> result = new ArrayList<>();
        synchronized (im) {
            String me = im.getLoginUser();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            Map<String, String> remarks = im.friends.get(me);
            if (remarks != null) {
                for (Map.Entry<String, String> friend : remarks.entrySet()) {
                    V2TIMFriendInfo info = new V2TIMFriendInfo();
                    info.userID = friend.getKey();
                    info.friendRemark = friend.getValue();
                    info.userProfile = im.profileOf(friend.getKey()).copy();
                    result.add(info);
                }
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    /**
     * Makes the logged-in user and the application's user friends of each other at once, with the
     * application's remark on the logged-in user's side; a user not known before becomes known by its id.
     */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            String me = im.getLoginUser();
            if (me == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (application.userID == null || application.userID.isEmpty() || application.userID.equals(me)) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid userID");
                return;
            }
            im.profileOf(application.userID);
            friendsOf(im, me).put(application.userID, application.friendRemark);
            Map<String, String> theirs = friendsOf(im, application.userID);
            if (!theirs.containsKey(me)) theirs.put(me, null);
        }
        V2TIMManager.succeed(callback, new V2TIMFriendOperationResult(application.userID));
    }

    private static Map<String, String> friendsOf(V2TIMManager im, String userID) {
        Map<String, String> remarks = im.friends.get(userID);
        if (remarks == null) {
            remarks = new LinkedHashMap<>();
            im.friends.put(userID, remarks);
        }
        return remarks;
    }
}
