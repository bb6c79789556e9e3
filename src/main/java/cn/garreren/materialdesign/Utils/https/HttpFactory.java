/*
 * Sends each request as a form-encoded POST on its own new thread and hands the outcome back on
 * the main thread. post builds the body from name/value pairs, writes it, reads the whole reply,
 * and passes the result to deliver, which picks the single callback method to run. Every other
 * public method only fixes the pairs for one request and calls post. The only state shared between
 * requests is the main-thread Handler.
 */
package cn.garreren.materialdesign.Utils.https;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

/**
 * Every request to the shop's server: a form POST to the server address plus the request's name
 * (urlId), sent on a background thread; the answer reaches the callback on the main thread.
 * The address is HttpType.URL unless the system property "materialdesign.server" names another.
 */
public class HttpFactory {

    /**
     * Bound to the main looper, so callbacks run on the UI thread and may touch views; it is
     * created once, when the class loads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String baseUrl() {
        // Read on every request, so a changed property takes effect from the next call. urlId is
        // appended to this value with no separator added.
        return System.getProperty("materialdesign.server", HttpType.URL);
    }

    /**
     * Sends urlId with the given name/value pairs. onStartRequest runs first, then one of onFinish,
     * onScokedTimeOut(true), onScokedNo(false) or onFail.
     */
    public static void post(Context ctx, final HttpCallback callback, final String urlId, final String... params) {
        // Runs on the caller's thread before the worker starts, so it always comes before the
        // outcome callback.
        callback.onStartRequest(urlId);
        // Each call starts its own thread named after urlId. Nothing limits how many run at once
        // or fixes the order in which they finish.
        new Thread(urlId) {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    // params are read in pairs, name then value: ("userId", "7", "offset", "20")
                    // gives userId=7&offset=20. Only values are encoded; names go in as written,
                    // and a null value becomes empty, as in name=. An odd count reads past the end
                    // of the array, which lands in the final catch and ends in onFail.
                    for (int i = 0; i < params.length; i += 2) {
                        if (i > 0) body.append('&');
                        // Form encoding turns a space into + and & into %26, so a value cannot
                        // split the body.
                        body.append(params[i]).append('=')
                                .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl() + urlId).openConnection();
                    // Allows up to 10 seconds to connect and 15 to wait for data. Passing either
                    // limit throws SocketTimeoutException, which is reported as a timeout.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    // Needed before getOutputStream for a request body to be written.
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // Any status other than 200, even another 2xx, is reported as a plain failure,
                    // and the body is not read.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        deliver(callback, urlId, null, 0);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads to the end of the stream, 4096 bytes at a time, into memory. It then
                    // decodes all bytes as UTF-8 at once, so a character split across two reads
                    // stays whole.
                    for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                    in.close();
                    // An empty reply still counts as success, since deliver treats only a null
                    // body as failure.
                    deliver(callback, urlId, bytes.toString("UTF-8"), 0);
                } catch (SocketTimeoutException e) {
                    // The specific catches come first; the last one takes everything else, such as
                    // a malformed address or another I/O error, and reports it as onFail.
                    deliver(callback, urlId, null, 1);
                } catch (ConnectException | UnknownHostException e) {
                    // A refused connection and an unknown host are both reported the same way, as
                    // code 2.
                    deliver(callback, urlId, null, 2);
                } catch (Exception e) {
                    deliver(callback, urlId, null, 0);
                }
            }
        }.start();
    }

    /**
     * When body is null, failure picks the callback: 1 means timeout, 2 means no connection, and
     * anything else means onFail. A non-null body always wins over failure. Exactly one of the
     * four methods runs per request.
     */
    private static void deliver(final HttpCallback callback, final String urlId, final String body, final int failure) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (body != null) callback.onFinish(true, body, urlId);
                else if (failure == 1) callback.onScokedTimeOut(true);
                else if (failure == 2) callback.onScokedNo(false);
                else callback.onFail();
            }
        });
    }

    /**
     * Login and forceLogin send the same two pairs; only the urlId the caller passes differs
     * between the two requests.
     */
    public static void Login(Context ctx, HttpCallback cb, String userName, String passWord, String urlId) {
        post(ctx, cb, urlId, "userName", userName, "passWord", passWord);
    }

    public static void forceLogin(Context ctx, HttpCallback cb, String userName, String passWord, String urlId) {
        post(ctx, cb, urlId, "userName", userName, "passWord", passWord);
    }

    /**
     * Like every wrapper below, it sends its arguments as pairs under the names written here,
     * which are the field names the server receives.
     */
    public static void exitLogin(Context ctx, HttpCallback cb, String userId, String urlId) {
        post(ctx, cb, urlId, "userId", userId);
    }

    public static void registerUser(Context ctx, HttpCallback cb, String userName, String email, String urlId) {
        post(ctx, cb, urlId, "userName", userName, "email", email);
    }

    public static void saveUserinfo(Context ctx, HttpCallback cb, String userName, String email, String passWord,
                                    String verCode, String urlId) {
        // Four pairs, sent in the order shown; a null argument still goes out as an empty value.
        post(ctx, cb, urlId, "userName", userName, "email", email, "passWord", passWord, "verCode", verCode);
    }

    public static void retrievePassword(Context ctx, HttpCallback cb, String userName, String urlId) {
        post(ctx, cb, urlId, "userName", userName);
    }

    public static void resetPassword(Context ctx, HttpCallback cb, String userId, String newPassword, String verCode,
                                     String urlId) {
        post(ctx, cb, urlId, "userId", userId, "newPassword", newPassword, "verCode", verCode);
    }

    public static void updatePassword(Context ctx, HttpCallback cb, String userId, String original, String newPassword,
                                      String urlId) {
        post(ctx, cb, urlId, "userId", userId, "original", original, "newPassword", newPassword);
    }

    public static void findUserInfo(Context ctx, HttpCallback cb, String userId, String urlId) {
        post(ctx, cb, urlId, "userId", userId);
    }

    public static void updateUserinfo(Context ctx, HttpCallback cb, String userId, String userName, String realName,
                                      String gender, String userLocation, String linkNumber, String email, String urlId) {
        // Seven pairs, in the same order as the method's parameters.
        post(ctx, cb, urlId, "userId", userId, "userName", userName, "realName", realName, "gender", gender,
                "userLocation", userLocation, "linkNumber", linkNumber, "email", email);
    }

    public static void getAllContacts(Context ctx, HttpCallback cb, String userId, String urlId) {
        post(ctx, cb, urlId, "userId", userId);
    }

    public static void saveContacts(Context ctx, HttpCallback cb, String userId, String conName, String conPhone,
                                    String conaddr, String conPostnum, String urlId) {
        post(ctx, cb, urlId, "userId", userId, "conName", conName, "conPhone", conPhone, "conaddr", conaddr,
                "conPostnum", conPostnum);
    }

    public static void updateContacts(Context ctx, HttpCallback cb, String userId, String conName, String conPhone,
                                      String conaddr, String conPostnum, String conId, String urlId) {
        post(ctx, cb, urlId, "userId", userId, "conName", conName, "conPhone", conPhone, "conaddr", conaddr,
                "conPostnum", conPostnum, "conId", conId);
    }

    public static void delContacts(Context ctx, HttpCallback cb, String userId, String conId, String urlId) {
        post(ctx, cb, urlId, "userId", userId, "conId", conId);
    }

    public static void ProductRepair(Context ctx, HttpCallback cb, String userId, String productNum, String mobileNum,
                                     String repName, String detailedLocation, String failureCause, String urlId) {
        // Six pairs; each value is sent even when null, as an empty string.
        post(ctx, cb, urlId, "userId", userId, "productNum", productNum, "mobileNum", mobileNum, "repName", repName,
                "detailedLocation", detailedLocation, "failureCause", failureCause);
    }

    public static void getRepairList(Context ctx, HttpCallback cb, String userId, String urlId) {
        post(ctx, cb, urlId, "userId", userId);
    }

    public static void getRepairScheduleById(Context ctx, HttpCallback cb, String userId, String repId, String urlId) {
        post(ctx, cb, urlId, "userId", userId, "repId", repId);
    }

    public static void getProductList(Context ctx, HttpCallback cb, String userId, String urlId) {
        post(ctx, cb, urlId, "userId", userId);
    }

    public static void getProductLists(Context ctx, HttpCallback cb, String userId, String proName, String proClassId,
                                       String urlId) {
        post(ctx, cb, urlId, "userId", userId, "proName", proName, "proClassId", proClassId);
    }

    public static void getAllCarousel(Context ctx, HttpCallback cb, String urlId) {
        // No pairs at all: the body is empty, and the request is still sent as a POST.
        post(ctx, cb, urlId);
    }

    public static void getCategories(Context ctx, HttpCallback cb, String urlId) {
        post(ctx, cb, urlId);
    }

    public static void getProClass(Context ctx, HttpCallback cb, String cateId, String urlId) {
        post(ctx, cb, urlId, "cateId", cateId);
    }

    public static void getProductDetail(Context ctx, HttpCallback cb, String productId, String urlId) {
        post(ctx, cb, urlId, "productId", productId);
    }

    public static void joinShoppingCart(Context ctx, HttpCallback cb, String userId, String productId, String urlId) {
        post(ctx, cb, urlId, "userId", userId, "productId", productId);
    }

    public static void getShoppingCartList(Context ctx, HttpCallback cb, String userId, String urlId) {
        post(ctx, cb, urlId, "userId", userId);
    }

    /** type "1" adds one, "2" takes one away. */
    public static void updateOneProduct(Context ctx, HttpCallback cb, String userId, String cartId, String type,
                                        String urlId) {
        // type is passed through unchanged; nothing here limits it to "1" or "2".
        post(ctx, cb, urlId, "userId", userId, "cartId", cartId, "type", type);
    }

    /** cartIds like '12','15'. */
    public static void delShoppingCart(Context ctx, HttpCallback cb, String userId, String cartIds, String urlId) {
        // Sent as one value, so its quotes and commas are encoded: '12','15' goes out as
        // %2712%27%2C%2715%27.
        post(ctx, cb, urlId, "userId", userId, "cartIds", cartIds);
    }

    public static void generateOrder(Context ctx, HttpCallback cb, String userId, String[] counts, String[] proIds,
                                     String urlId) {
        // Each array becomes one comma-joined value: counts {"2","1"} with proIds {"8","9"} sends
        // counts=2%2C1 and proIds=8%2C9. The two lengths are not compared here.
        post(ctx, cb, urlId, "userId", userId, "counts", join(counts), "proIds", join(proIds));
    }

    /**
     * {"a","b","c"} gives "a,b,c", and an empty array gives "", which goes out as an empty value.
     */
    private static String join(String[] values) {
        StringBuilder joined = new StringBuilder();
        // The comma is added only once joined already has text, so there is no leading comma. An
        // empty value adds no text either, so {"", "x"} gives "x".
        for (String value : values) joined.append(joined.length() > 0 ? "," : "").append(value);
        return joined.toString();
    }

    public static void confirmOrder(Context ctx, HttpCallback cb, String userId, String indId, String urlId) {
        post(ctx, cb, urlId, "userId", userId, "indId", indId);
    }

    public static void determineIndent(Context ctx, HttpCallback cb, String userId, String indId, String conId,
                                       String urlId) {
        post(ctx, cb, urlId, "userId", userId, "indId", indId, "conId", conId);
    }

    public static void getAllIndentInfo(Context ctx, HttpCallback cb, String userId, String urlId) {
        post(ctx, cb, urlId, "userId", userId);
    }

    public static void findAllGoodsInfo(Context ctx, HttpCallback cb, String userId, String urlId) {
        post(ctx, cb, urlId, "userId", userId);
    }

    public static void saveShortcutKey(Context ctx, HttpCallback cb, String userId, String goodsName, String goodsPrice,
                                       String goodsSavePrice, String hotkeys, String urlId) {
        post(ctx, cb, urlId, "userId", userId, "goodsName", goodsName, "goodsPrice", goodsPrice,
                "goodsSavePrice", goodsSavePrice, "hotkeys", hotkeys);
    }

    public static void updateShortcutKey(Context ctx, HttpCallback cb, String userId, String goodsName,
                                         String goodsPrice, String goodsSavePrice, String goodsId, String hotkeys,
                                         String urlId) {
        post(ctx, cb, urlId, "userId", userId, "goodsName", goodsName, "goodsPrice", goodsPrice,
                "goodsSavePrice", goodsSavePrice, "goodsId", goodsId, "hotkeys", hotkeys);
    }

    public static void delGoodsInfo(Context ctx, HttpCallback cb, String userId, String goodsId, String urlId) {
        post(ctx, cb, urlId, "userId", userId, "goodsId", goodsId);
    }

    public static void findTodayProductInfo(Context ctx, HttpCallback cb, String userId, int offset, String urlId) {
        // The int offset becomes decimal text, so 20 is sent as "20".
        post(ctx, cb, urlId, "userId", userId, "offset", offset + "");
    }

    /** recordType 0 all, 1 out, 2 in. */
    public static void findHistoryProductInfos(Context ctx, HttpCallback cb, String userId, int offset,
                                               String startTime, String endTime, String goodsName, int recordType,
                                               String urlId) {
        // Both ints become decimal text. The time and name filters go out as given, with null
        // becoming an empty value.
        post(ctx, cb, urlId, "userId", userId, "offset", offset + "", "startTime", startTime, "endTime", endTime,
                "goodsName", goodsName, "recordType", recordType + "");
    }
}
