// Stand-in for the maker's account server (a sign-in service, not rebuilt): a small HTTP server on
// 127.0.0.1 that answers the /mobile/andro/... paths of loginmanager/helpers with the form fields and
// the "success" codes of serverResultKeys. Accounts live in memory; the RSA key pair is made at start.
package accountserver;

import com.jalravan.loginmanager.helpers.serverResultKeys;
import com.jalravan.loginmanager.utils.ACr;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import fi.iki.elonen.NanoHTTPD;

/**
 * The account server. main() runs it on the port of server_url (8081) until it is stopped; the
 * tests start one with start(port). A forgotten password's mail is printed and kept in mailedPassword.
 */
public class AccountServer extends NanoHTTPD {

    private static final String PATH = "/mobile/andro/";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** An account as the server keeps it. */
    private static class Account {
        String mId, mName, mEmail, mPassword, mToken, mTokenValidity;
        boolean isPasswordTemporary, isBanned;
    }

    private final Map<String, Account> mAccounts = new HashMap<>();
    private final Map<String, String> mMailedPasswords = new HashMap<>();
    private final Map<String, String> mLogouts = new HashMap<>();
    private final KeyPair mKeyPair;
    private final String mCryptedPublicKey;
    private int mLastId;

    public AccountServer(int aPort) throws Exception {
        super("127.0.0.1", aPort);
        KeyPairGenerator theGenerator = KeyPairGenerator.getInstance("RSA");
        theGenerator.initialize(2048);
        mKeyPair = theGenerator.generateKeyPair();
        String thePem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(mKeyPair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";
        // the app reads the key as ACr's AES cipher text, in hex
        mCryptedPublicKey = toHex(Base64.getMimeDecoder().decode(new ACr().es(thePem)));
    }

    /** Starts a server on 127.0.0.1:aPort. */
    public static AccountServer start(int aPort) throws Exception {
        AccountServer theServer = new AccountServer(aPort);
        theServer.start();
        return theServer;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("account server on http://127.0.0.1:" + (args.length > 0 ? args[0] : "8081"));
        Thread.currentThread().join();
    }

    /** Opens an account, as a registration does. */
    public synchronized void addAccount(String aName, String anEmail, String aPassword) {
        Account theAccount = new Account();
        theAccount.mId = String.valueOf(++mLastId);
        theAccount.mName = aName;
        theAccount.mEmail = anEmail;
        theAccount.mPassword = aPassword;
        mAccounts.put(anEmail, theAccount);
    }

    /** Bans the user (or lifts the ban): login, token update and password change refuse him. */
    public synchronized void setBanned(String anEmail, boolean isBanned) {
        mAccounts.get(anEmail).isBanned = isBanned;
    }

    /** The user's token is no longer valid, as when it was revoked on the server. */
    public synchronized void invalidateToken(String anEmail) {
        mAccounts.get(anEmail).mToken = null;
    }

    /** The temporary password last mailed to the address, or null. */
    public synchronized String mailedPassword(String anEmail) {
        return mMailedPasswords.get(anEmail);
    }

    @Override
    public synchronized Response serve(IHTTPSession aSession) {
        Map<String, String> theParams = new HashMap<>();
        JSONObject theReply = new JSONObject();
        try {
            aSession.parseBody(new HashMap<String, String>());
            theParams.putAll(aSession.getParms());
            String theAction = aSession.getUri().startsWith(PATH) ? aSession.getUri().substring(PATH.length()) : "";
            theReply.put("success", answer(theAction, theParams, theReply));
        } catch (IOException | ResponseException | JSONException e) {
            return new Response(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e));
        }
        return new Response(Response.Status.OK, "application/json", theReply.toString());
    }

    /** Carries out one request; returns its "success" value and puts the other fields in aReply. */
    private Object answer(String anAction, Map<String, String> aParams, JSONObject aReply) throws JSONException {
        Account theAccount = mAccounts.get(aParams.get(anAction.equals("updatetoken") ? "user_email" : "email"));
        switch (anAction) {
            case "crypto":
                aReply.put("message", mCryptedPublicKey);
                return "CryptedPublicKey";
            case "check_email":
                if (!EMAIL.matcher(String.valueOf(aParams.get("email"))).matches()) {
                    return serverResultKeys.ERROR_CODE_INVALID_EMAIl;
                }
                return theAccount != null ? serverResultKeys.ERROR_CODE_EMAIL_EXIST : 1;
            case "free_register": {
                String thePassword = aesPassword(aParams.get("password"));
                if (theAccount != null) {
                    return serverResultKeys.ERROR_CODE_RESGISTER_EMAIL_EXIST;
                } else if (thePassword == null || !EMAIL.matcher(String.valueOf(aParams.get("email"))).matches()) {
                    return serverResultKeys.ERROR_CODE_RESGISTER_ERROR;
                }
                addAccount(aParams.get("name"), aParams.get("email"), thePassword);
                return signedIn(mAccounts.get(aParams.get("email")), aReply);
            }
            case "register":
                // activation keys are a licence check: the stand-in knows none
                return serverResultKeys.ERROR_CODE_RESGISTER_INVALID_ACTIVATION_KEY;
            case "login": {
                String thePassword = rsaPassword(aParams.get("password"));
                if (theAccount == null) {
                    return serverResultKeys.ERROR_CODE_INVALID_EMAIl;
                } else if (thePassword == null) {
                    return serverResultKeys.ERROR_CODE_INVALID_PASSWORD;
                } else if (!thePassword.equals(theAccount.mPassword)) {
                    return serverResultKeys.ERROR_CODE_WRONG_PASSWORD;
                } else if (theAccount.isBanned) {
                    return serverResultKeys.ERROR_CODE_USER_BANNED;
                }
                aReply.put("is_password_temporary", theAccount.isPasswordTemporary ? "1" : "0");
                return signedIn(theAccount, aReply);
            }
            case "updatetoken":
                if (theAccount == null || !hasToken(theAccount, aParams)) {
                    return serverResultKeys.ERROR_CODE_UPDATE_TOKEN_INVALID;
                } else if (theAccount.isBanned) {
                    return serverResultKeys.ERROR_CODE_UPDATE_TOKEN_USER_BANNED;
                }
                return signedIn(theAccount, aReply);
            case "logout":
                for (Account theUser : mAccounts.values()) {
                    if (hasToken(theUser, aParams)) {
                        theUser.mToken = null;
                        String theRelation = UUID.randomUUID().toString();
                        mLogouts.put(theRelation, theUser.mEmail);
                        aReply.put("relation_id", theRelation);
                        return 1;
                    }
                }
                return serverResultKeys.ERROR_CODE_LOGOUT_INVALID_TOKEN;
            case "logoutdone":
                return mLogouts.remove(String.valueOf(aParams.get("relation_id"))) != null ? 1 : serverResultKeys.ERROR_CODE_LOGOUT_ERROR;
            case "forgotten_password":
                if (!EMAIL.matcher(String.valueOf(aParams.get("email"))).matches()) {
                    return serverResultKeys.ERROR_CODE_FORGOTTEN_PASSWORD_INVALID_EMAIL;
                } else if (theAccount == null) {
                    return serverResultKeys.ERROR_CODE_FORGOTTEN_PASSWORD_EMAIL_NOT_EXIST;
                }
                theAccount.mPassword = UUID.randomUUID().toString().substring(0, 8);
                theAccount.isPasswordTemporary = true;
                mMailedPasswords.put(theAccount.mEmail, theAccount.mPassword);
                System.out.println("mail to " + theAccount.mEmail + ": your temporary password is " + theAccount.mPassword);
                return 1;
            case "change_password": {
                String theCurrent = rsaPassword(aParams.get("current_password"));
                String theNew = aesPassword(aParams.get("new_password"));
                if (theAccount == null) {
                    return serverResultKeys.ERROR_CODE_CHANGE_PASSWORD_INVALID;
                } else if (theAccount.isBanned) {
                    return serverResultKeys.ERROR_CODE_CHANGE_PASSWORD_USER_BANNED;
                } else if (theCurrent == null || theNew == null) {
                    return serverResultKeys.ERROR_CODE_CHANGE_PASSWORD_ERROR;
                } else if (!theCurrent.equals(theAccount.mPassword)) {
                    return serverResultKeys.ERROR_CODE_CHANGE_PASSWORD_WRONG_PASSWORD;
                }
                theAccount.mPassword = theNew;
                theAccount.isPasswordTemporary = false;
                return 1;
            }
            default:
                return serverResultKeys.ERROR_CODE_RESGISTER_ERROR;
        }
    }

    /** The account's last issued token, not revoked, given with the account's id. */
    private static boolean hasToken(Account anAccount, Map<String, String> aParams) {
        return anAccount.mToken != null && anAccount.mToken.equals(aParams.get("user_token"))
                && anAccount.mId.equals(aParams.get("user_id"));
    }

    /** Issues a new token, valid for 30 days, and puts the user's fields in the reply. */
    private static int signedIn(Account anAccount, JSONObject aReply) throws JSONException {
        Calendar theValidity = Calendar.getInstance();
        theValidity.add(Calendar.DAY_OF_MONTH, 30);
        anAccount.mToken = UUID.randomUUID().toString();
        anAccount.mTokenValidity = new SimpleDateFormat("yyyy:MM:dd").format(theValidity.getTime());
        aReply.put("userid", anAccount.mId).put("email", anAccount.mEmail).put("username", anAccount.mName)
                .put("token", anAccount.mToken).put("token_validity", anAccount.mTokenValidity);
        return 1;
    }

    /** A password the app sent RSA-encrypted with the public key, or null. */
    private String rsaPassword(String aCipherText) {
        try {
            Cipher theRsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
            theRsa.init(Cipher.DECRYPT_MODE, mKeyPair.getPrivate());
            return new String(theRsa.doFinal(Base64.getMimeDecoder().decode(aCipherText)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** A password the app sent through ACr (its AES step, padded with spaces), or null. */
    private static String aesPassword(String aCipherText) {
        try {
            return new String(new ACr().des(toHex(Base64.getMimeDecoder().decode(aCipherText))), "UTF-8").replaceAll(" +$", "");
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] aBytes) {
        StringBuilder theHex = new StringBuilder();
        for (byte b : aBytes) {
            theHex.append(String.format("%02x", b));
        }
        return theHex.toString();
    }
}
