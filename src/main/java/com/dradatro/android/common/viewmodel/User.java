/*
 * Wraps the signed-in user's stored values as SettingValue fields and derives login state from
 * them. Logged in means a positive id, and every login-type check also requires that. resetUser
 * returns every listed field to its default, which makes the id -1 and so logs the user out.
 * setUserData copies server data onto the fields.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.settings.SettingValue;

/**
 * The signed-in user as stored on the device. Login types: 1 Dradatro (e-mail), 2 Facebook,
 * 3 Google, 4 Docomo; 0 is logged out.
 */
public class User
{
    /**
     * Values for loginType; LOGIN_TYPE_NONE is also its default.
     */
    public static final int LOGIN_TYPE_NONE = 0;
    public static final int LOGIN_TYPE_DRADATRO = 1;
    public static final int LOGIN_TYPE_FACEBOOK = 2;
    public static final int LOGIN_TYPE_GOOGLE = 3;
    public static final int LOGIN_TYPE_DOCOMO = 4;

    public SettingValue<Long> id = new SettingValue<Long>(Long.class, "userId", -1L);
    public SettingValue<String> uidt = new SettingValue<String>(String.class, "userUidt", null);
    public SettingValue<Integer> loginType = new SettingValue<Integer>(Integer.class, "userLoginType", LOGIN_TYPE_NONE);
    public SettingValue<String> email = new SettingValue<String>(String.class, "userEmail", null);
    public SettingValue<String> password = new SettingValue<String>(String.class, "userPassword", null);
    public SettingValue<String> firstName = new SettingValue<String>(String.class, "userFirstName", null);
    public SettingValue<String> lastName = new SettingValue<String>(String.class, "userLastName", null);
    public SettingValue<String> avatarUrl = new SettingValue<String>(String.class, "userAvatarUrl", null);
    public SettingValue<String> fbAccessToken = new SettingValue<String>(String.class, "userFbAccessToken", null);
    public SettingValue<Long> fbAccessTokenExpirationTime = new SettingValue<Long>(Long.class, "userFbAccessTokenExpirationTime", 0L);
    public SettingValue<Boolean> agbAccepted = new SettingValue<Boolean>(Boolean.class, "userAgbAccepted", false);
    public SettingValue<Boolean> isDocomoConnected = new SettingValue<Boolean>(Boolean.class, "userIsDocomoConnected", false);

    public boolean isUserLoggedIn()
    {
        Long userId = id.get();
        // A null id, the default -1, 0 or any negative id all count as logged out.
        return userId != null && userId.longValue() > 0;
    }

    private boolean isLoginType(int type)
    {
        Integer current = loginType.get();
        // Requires a login, so a type left behind after the id was cleared reads false. For
        // example, id 42 with type 2 is a Facebook login, and id -1 with type 2 is not.
        return isUserLoggedIn() && current != null && current.intValue() == type;
    }

    public boolean isDradatroLogin()
    {
        return isLoginType(LOGIN_TYPE_DRADATRO);
    }

    public boolean isFacebookLogin()
    {
        return isLoginType(LOGIN_TYPE_FACEBOOK);
    }

    public boolean isGoogleLogin()
    {
        return isLoginType(LOGIN_TYPE_GOOGLE);
    }

    public boolean isDocomoLogin()
    {
        return isLoginType(LOGIN_TYPE_DOCOMO);
    }

    public boolean hasFacebookAccessToken()
    {
        String token = fbAccessToken.get();
        // An empty token counts as absent, the same as null.
        return token != null && token.length() > 0;
    }

    /**
     * Drops every stored value of the user, which logs it out.
     */
    public void resetUser()
    {
        // Only the fields listed here are cleared. A field added to the class must also be added
        // to this array, or it survives a reset.
        SettingValue<?>[] values = {id, uidt, loginType, email, password, firstName, lastName, avatarUrl,
                fbAccessToken, fbAccessTokenExpirationTime, agbAccepted, isDocomoConnected};
        for (SettingValue<?> value : values)
            value.restoreDefaultValue(true);
    }

    /**
     * Takes the id, names and avatar of the user data the server sent with a login.
     */
    public void setUserData(at.dradatro.server.comm.resources.data.user.UserData data)
    {
        if (data == null)
            return;
        // A null id keeps the stored one, but names and avatar are passed to set even when the
        // server sent null for them.
        if (data.getId() != null)
            id.set(data.getId());
        firstName.set(data.getFirstName());
        lastName.set(data.getLastName());
        avatarUrl.set(data.getAvatarUrl());
    }

    /**
     * Nothing on the device marks the user as changed, so there is nothing to clear.
     */
    public void setClean()
    {
    }
}
