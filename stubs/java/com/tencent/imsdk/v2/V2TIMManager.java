// Stand-in for Tencent IM SDK (its native library can't load on a desktop JVM): in-process, only the members this app calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * One IM for the whole process, standing in for the IM server and this device's client at once: it keeps
 * the logged-in user, the profiles of users who logged in, set their info or were looked up among the
 * accounts that the app's server imported, the members of each group and every message sent. Another user is played by
 * logging in as that user, sending, and logging back in. Callbacks and deliveries run on the main thread;
 * a message reaches the registered listeners when it is delivered, if the user logged in by then is not
 * its sender and is its receiver (one-to-one) or a member of its group.
 */
public class V2TIMManager {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_USER_NOT_FOUND = 70107;

    private static final V2TIMManager instance = new V2TIMManager();

    /**
     * The accounts that the app's server imported into the IM (the IM's account import): userID → its nick name
     * and face URL, or null where the server has no such account. The server's stand-in sets it.
     */
    public static Function<String, V2TIMUserInfo> importedAccounts = userID -> null;

    private String loginUser;
    final Map<String, V2TIMUserFullInfo> profiles = new LinkedHashMap<>();
    private final Map<String, Set<String>> groupMembers = new HashMap<>();
    final List<V2TIMMessage> c2cMessages = new ArrayList<>();
    private final List<V2TIMSimpleMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();

    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    /** Logs userID in (any other user is logged out); the sig is not checked here. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        synchronized (this) {
            loginUser = userID;
            profileOf(userID);
        }
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        succeed(callback);
    }

    /** The logged-in user's id, or null. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** Sets the logged-in user's nickname and face URL, where the given info has them. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser == null) {
                fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMUserFullInfo profile = profileOf(loginUser);
            if (info.nickName != null) profile.nickName = info.nickName;
            if (info.faceUrl != null) profile.faceUrl = info.faceUrl;
        }
        succeed(callback);
    }

    /** The profiles of the given users, in that order; fails if any of them is unknown. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            for (String userID : userIDList) {
                V2TIMUserFullInfo profile = knownProfile(userID);
                if (profile == null) {
                    fail(callback, ERR_USER_NOT_FOUND, "user not found: " + userID);
                    return;
                }
                result.add(profile.copy());
            }
        }
        succeed(callback, result);
    }

    /** Makes the logged-in user a member of the group (the group exists once someone joins it). */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser == null) {
                fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (groupID == null || groupID.isEmpty()) {
                fail(callback, ERR_INVALID_PARAMETERS, "groupID is empty");
                return;
            }
            Set<String> members = groupMembers.get(groupID);
            if (members == null) {
                members = new HashSet<>();
                groupMembers.put(groupID, members);
            }
            members.add(loginUser);
        }
        succeed(callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser == null) {
                fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (!isMember(groupID, loginUser)) {
                fail(callback, ERR_NOT_GROUP_MEMBER, "not a member of " + groupID);
                return;
            }
            groupMembers.get(groupID).remove(loginUser);
        }
        succeed(callback);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (!msgListeners.contains(listener)) msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = new V2TIMMessage();
        message.textElem = new V2TIMTextElem(text);
        return send(message, userID, null, callback);
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = new V2TIMMessage();
        message.textElem = new V2TIMTextElem(text);
        return send(message, null, groupID, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = new V2TIMMessage();
        message.customElem = new V2TIMCustomElem(customData);
        return send(message, null, groupID, callback);
    }

    private String send(final V2TIMMessage message, String userID, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        message.msgID = UUID.randomUUID().toString();
        synchronized (this) {
            if (loginUser == null) {
                fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return message.msgID;
            }
            if (groupID != null ? !isMember(groupID, loginUser) : userID == null || userID.isEmpty()) {
                fail(callback, groupID != null ? ERR_NOT_GROUP_MEMBER : ERR_INVALID_PARAMETERS,
                        groupID != null ? "not a member of " + groupID : "userID is empty");
                return message.msgID;
            }
            V2TIMUserFullInfo profile = profileOf(loginUser);
            message.sender = loginUser;
            message.nickName = profile.nickName;
            message.faceUrl = profile.faceUrl;
            message.userID = userID;
            message.groupID = groupID;
            message.timestamp = System.currentTimeMillis() / 1000;
            if (userID != null) c2cMessages.add(message);
        }
        succeed(callback, message);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                deliver(message);
            }
        });
        return message.msgID;
    }

    /** The IM server's own send (its REST API, as the app's server uses it): a custom message from senderID to the group. */
    public void sendGroupCustomMessageAs(String senderID, byte[] customData, String groupID) {
        final V2TIMMessage message = new V2TIMMessage();
        message.customElem = new V2TIMCustomElem(customData);
        message.msgID = UUID.randomUUID().toString();
        message.sender = senderID;
        message.groupID = groupID;
        message.timestamp = System.currentTimeMillis() / 1000;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                deliver(message);
            }
        });
    }

    private void deliver(V2TIMMessage message) {
        String me = getLoginUser();
        if (message.userID != null) {
            if (me != null && (me.equals(message.sender) || me.equals(message.userID))) {
                List<V2TIMConversation> changed = new ArrayList<>();
                for (V2TIMConversation conversation : conversationManager.conversationsOf(me)) {
                    if (conversation.getUserID().equals(me.equals(message.sender) ? message.userID : message.sender)) {
                        changed.add(conversation);
                    }
                }
                for (V2TIMConversationListener listener : conversationListeners) {
                    listener.onConversationChanged(changed);
                }
            }
            if (me == null || me.equals(message.sender) || !me.equals(message.userID)) return;
            V2TIMUserInfo sender = new V2TIMUserInfo();
            sender.userID = message.sender;
            sender.nickName = message.nickName;
            sender.faceUrl = message.faceUrl;
            for (V2TIMSimpleMsgListener listener : msgListeners) {
                listener.onRecvC2CTextMessage(message.msgID, sender, message.textElem.text);
            }
            return;
        }
        synchronized (this) {
            if (me == null || me.equals(message.sender) || !isMember(message.groupID, me)) return;
        }
        V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo();
        sender.userID = message.sender;
        sender.nickName = message.nickName;
        sender.faceUrl = message.faceUrl;
        for (V2TIMSimpleMsgListener listener : msgListeners) {
            if (message.textElem != null) {
                listener.onRecvGroupTextMessage(message.msgID, message.groupID, sender, message.textElem.text);
            } else {
                listener.onRecvGroupCustomMessage(message.msgID, message.groupID, sender, message.customElem.data);
            }
        }
    }

    private boolean isMember(String groupID, String userID) {
        Set<String> members = groupMembers.get(groupID);
        return members != null && members.contains(userID);
    }

    /** The profile of userID, made with the id alone if the IM knows none. */
    synchronized V2TIMUserFullInfo profileOf(String userID) {
        V2TIMUserFullInfo profile = knownProfile(userID);
        if (profile == null) {
            profile = new V2TIMUserFullInfo();
            profile.userID = userID;
            profiles.put(userID, profile);
        }
        return profile;
    }

    /** The profile of userID, taken from the server's import the first time it is asked for; null for a user the IM doesn't know. */
    private synchronized V2TIMUserFullInfo knownProfile(String userID) {
        V2TIMUserFullInfo profile = profiles.get(userID);
        V2TIMUserInfo account = profile == null ? importedAccounts.apply(userID) : null;
        if (account != null) {
            profile = new V2TIMUserFullInfo();
            profile.userID = userID;
            profile.nickName = account.nickName;
            profile.faceUrl = account.faceUrl;
            profiles.put(userID, profile);
        }
        return profile;
    }

    static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void succeed(final V2TIMCallback callback) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    static <T> void succeed(final V2TIMValueCallback<T> callback, final T value) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    static void fail(final V2TIMCallback callback, final int code, final String desc) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }

    static void fail(final V2TIMValueCallback<?> callback, final int code, final String desc) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }
}
