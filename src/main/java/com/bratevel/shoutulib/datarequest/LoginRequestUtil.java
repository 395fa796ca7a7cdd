/*
 * Builds each account request by appending query parameters to a ServerUrl address and passes it,
 * with the caller's callback, to the shared OkHttpUtil3 instance. The methods keep no state and do
 * not call each other, so any order between them, such as logging a login after it succeeds, is up
 * to the caller.
 */
package com.bratevel.shoutulib.datarequest;

import android.content.Context;
import android.net.Uri;

import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.url.ServerUrl;

/**
 * Log-in, register, binding a reader card and the password requests: GETs on OkHttpUtil3 of the
 * ServerUrl address each name matches. The answer string goes to the callback on the main thread.
 */
public class LoginRequestUtil {

    public static void startLogin(Context context, String username, String password, OkHttpUtil3.MyOkHttpCallBack callBack) {
        // Uri.encode keeps a password such as "a&b" inside its own value as "a%26b" instead of
        // splitting the query. The address constant must already end where the first parameter
        // goes.
        OkHttpUtil3.getInstance().get(ServerUrl.LOGINURL + "username=" + username + "&password=" + Uri.encode(password), callBack);
    }

    public static void sendLoginLog(Context context, OkHttpUtil3.MyOkHttpCallBack callBack) {
        // Only what clientParams returns follows the address, so that string must carry its own
        // separators.
        OkHttpUtil3.getInstance().get(ServerUrl.LOGINLOGURL + HomeRequestData.clientParams(context), callBack);
    }

    public static void register(String phone, String password, OkHttpUtil3.MyOkHttpCallBack callBack) {
        OkHttpUtil3.getInstance().get(ServerUrl.REGISTER_ROOTURL + "phone=" + phone + "&password=" + Uri.encode(password), callBack);
    }

    /**
     * Binds the reader card (username, password) to the logged-in account.
     */
    public static void bindAccount(Context context, String username, String password, OkHttpUtil3.MyOkHttpCallBack callBack) {
        OkHttpUtil3.getInstance().get(ServerUrl.BINDURL + "username=" + username + "&password=" + Uri.encode(password), callBack);
    }

    /**
     * type is "1" for a phone account bound to a card, phone is then that account's name.
     */
    public static void changePassword(String oldPassword, String newPassword, String type, String phone,
                                      OkHttpUtil3.MyOkHttpCallBack callBack) {
        // Parameters always go in the order oldpassword, newpassword, type, phone, and both
        // passwords are encoded.
        OkHttpUtil3.getInstance().get(ServerUrl.CHANGEPASSWORD_ROOTURL + "oldpassword=" + Uri.encode(oldPassword) + "&newpassword="
                + Uri.encode(newPassword) + "&type=" + type + "&phone=" + phone, callBack);
    }

    /**
     * Sets a new password for the phone account whose identity card number is idcard.
     */
    public static void findpassword(String phone, String password, String idcard, OkHttpUtil3.MyOkHttpCallBack callBack) {
        OkHttpUtil3.getInstance().get(ServerUrl.FINDPASSWORD_ROOTURL + "phone=" + phone + "&password=" + Uri.encode(password)
                + "&idcard=" + idcard, callBack);
    }
}
