/*
 * Sends the app's HTTP requests to the news site's member, listing and favourites endpoints and to
 * the update-check endpoint, all through the shared AsyncHttpClientUtil instance. Each request
 * method fills a RequestParams with an enews action value from ParamsKey plus its own fields, then
 * passes the raw response bytes unchanged to the caller's CallBack, so parsing is left to callers.
 * Methods that act for a logged-in member read userid, username and rnd from
 * SharedPreferencesUtils; these must already be stored for the server to see a session. Only getSz
 * parses its reply, saves update and share data and may show an upgrade dialog. getBaseUrl turns
 * relative paths into absolute URLs for image loading.
 */
package com.mirivan.mhwjs.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.beans.BaseBean;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.mhwjs.utils.download.UpdateAgent;
import com.mirivan.mhwjs.utils.download.UpdateInfo;
import com.mirivan.mhwjs.utils.download.UpdateUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * 获取json数据的URL
 */

public class DataServer {
    /**
     * Absolute URLs are used as they stand; the URL_HOME, URL_HOME0, URL_MINE and URL_USER paths
     * below are instead appended to URL_BASE at each call.
     */
    public static String URL_BANNER = "http://ad.banner-host.example:8090/appad/android1030/index.json";
    public static String URL_SZ = "http://data.forum-host.example:8099/data.json";
    public static String URL_HOME = "/e/extend/json/json.php";
    public static String URL_HOME0 = "/e/extend/newjson/json.php";
    /**
     * Ends with city= so that a caller only appends the city name to form the query.
     */
    public static String URL_tq = "http://www.sojson.com/open/api/weather/json.shtml?city=";
    public static String URL_jibao = "http://www.forum-host.example/jibao.php";
    public static String SHARED_PREFERENCE = "SharedPreferences";
    public static String URL_MINE = "/e/extend/json/sz.php";
    /**
     * Host prefix for every relative path in this class; the fields are public and not final, so a
     * reassignment reaches requests built afterwards, except ShouCan.
     */
    public static String URL_BASE = "https://www.news-host.example";


    /**
     * Built once when the class is initialised, so a later change to URL_BASE does not reach it;
     * it must stay declared after URL_BASE, since Java rejects a forward reference by simple name
     * in a static initializer.
     */
    public static String ShouCan = URL_BASE + "/e/extend/newjson/allfava.php";
    public static String URL_USER = "/e/member/doaction.php";

    /**
     * Values sent under the enews parameter; requestHomeDetailText sends ENEWS_SHOW.
     */
    public static final String ENEWS_SHOW = "show";
    public static final String ENEWS_CONTENT = "list";
    /**
     * Sent as bclassid by requestTypeList to select which class list the server returns.
     */
    public static final int Type_BCLASSID = 373;
    /**
     * Sent under KEY_TYPE with every password change in changePassWord.
     */
    public static final int type = 2;


    /**
     * Returns true only when the APK archive is signed, declares this app's package name, and its
     * signature array equals the installed app's element by element in the same order. A missing
     * or empty signature list, a different package or a failed lookup gives false, so getSz then
     * treats a cached file as unusable and downloads again.
     */
    private static boolean hasInstalledSignature(Context context, PackageInfo archiveInfo) {
        if (archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        // GET_SIGNATURES is needed for the installed package's signatures to be filled in; a
        // NameNotFoundException is turned into false.
        try {
            PackageInfo installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getBaseUrl(String curl, String file) {
        if (file == null || file.startsWith("http")) {
            return file;
        }
        // Stays empty when curl or the combination is malformed, so a bad base yields an empty
        // string rather than an exception.
        String result = "";
        try {
            URL url, parentURL = new URL(curl);
            url = new URL(parentURL, file);
            result = url.toExternalForm();
        } catch (MalformedURLException e) {
        }
        // The lazy group keeps everything before the first #, so a#b#c becomes a.
        if (result.indexOf("#") != -1) {
            result = result.replaceAll("^(.+?)#.*?$", "$1");
        }
        return result;
    }

    /**
     * 请求新闻列表
     *
     * @param context
     * @param aid
     * @param classId
     * @param callBack
     */
    public static void requestHomeDetailText(Context context, String aid, String classId, final CallBack callBack) {
        // Sends enews=show with classid and the article id under sid as a GET query to URL_BASE +
        // URL_HOME.
        final RequestParams urlParams = new RequestParams();
        urlParams.put(ParamsKey.KEY_ENEWS, ENEWS_SHOW);
        urlParams.put(ParamsKey.KEY_CLASSID, classId);
        urlParams.put(ParamsKey.KEY_SID, aid);
        Log.e("requestlText : ", URL_BASE + URL_HOME + "?" + urlParams.toString());

        // Both outcomes hand the raw bytes, and on failure the error, to callBack without parsing;
        // every request method below follows the same pattern.
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_HOME, urlParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 请求分类列表
     *
     * @param callBack
     */
    public static void requestTypeList(final CallBack callBack) {
        // GET to URL_BASE + URL_HOME0 with enews=GetClassList and bclassid taken from
        // Type_BCLASSID.
        RequestParams UrlParams = new RequestParams();
        UrlParams.put(ParamsKey.KEY_ENEWS, ParamsKey.KEY_GETCLASSLIST);
        UrlParams.put(ParamsKey.KEY_BCLASSID, Type_BCLASSID);
        Log.e("requestTypeList : ", URL_BASE + URL_HOME0 + "?" + UrlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_HOME0, UrlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 纠错
     */
    public static void jibao(Context context, String name, String cname, String text, final CallBack callBack) {
        // Unlike the member calls, this POST goes to the absolute URL_jibao and carries no session
        // fields, only the MAddInfoLizhi action and the three text fields.
        RequestParams UrlParams = new RequestParams();
        UrlParams.put(ParamsKey.KEY_ENEWS, ParamsKey.KEY_MADD_INFO_LIZHI);
        UrlParams.put(ParamsKey.KEY_NAME, name);
        UrlParams.put(ParamsKey.KEY_CNAME, cname);
        UrlParams.put(ParamsKey.KEY_TEXT, text);
        AsyncHttpClientUtil.getInstance().post(URL_jibao, UrlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 注册
     *
     * @param userName
     * @param password
     * @param rePassWord
     * @param phone
     * @param callBack
     */
    public static void regist0(String userName, String password, String rePassWord, String phone, final CallBack callBack) {
        // No comparison of password with rePassWord happens here; both are posted as given,
        // together with the phone number.
        RequestParams urlParams = new RequestParams();
        urlParams.put(ParamsKey.KEY_ENEWS, ParamsKey.KEY_REGISTER);
        urlParams.put(ParamsKey.KEY_USERNAME, userName);
        urlParams.put(ParamsKey.KEY_PASSWORD, password);
        urlParams.put(ParamsKey.KEY_REPASSWORD, rePassWord);
        urlParams.put(ParamsKey.KEY_PHONE, phone);
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_USER, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);

            }
        });
    }

    /**
     * 登录
     *
     * @param userName
     * @param passWord
     * @param callBack
     */
    public static void login0(String userName, String passWord, final CallBack callBack) {
        // Posts enews=login to the member endpoint; this method saves no session values from the
        // reply itself.
        RequestParams urlParams = new RequestParams();
        urlParams.put(ParamsKey.KEY_ENEWS, ParamsKey.KEY_LOGIN);
        urlParams.put(ParamsKey.KEY_USERNAME, userName);
        urlParams.put(ParamsKey.KEY_PASSWORD, passWord);
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_USER, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }


    /**
     * 退出登录
     */
    public static void signOut0(Context context, final CallBack callBack) {
        // A missing preference becomes an empty string, so logging out with no stored session
        // still sends the request with empty userid, username and rnd.
        RequestParams requestParams = new RequestParams();
        requestParams.put(ParamsKey.KEY_ENEWS, ParamsKey.KEY_EXIT);
        requestParams.put(ParamsKey.KEY_USER_ID, SharedPreferencesUtils.getPrefString(context, "userid", ""));
        requestParams.put(ParamsKey.KEY_USERNAME, SharedPreferencesUtils.getPrefString(context, "username", ""));
        requestParams.put(ParamsKey.KEY_RND, SharedPreferencesUtils.getPrefString(context, "rnd", ""));
        Log.e("退出登录地址", URL_BASE + URL_USER + "?" + requestParams.toString());
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_USER, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 修改个人资料(EditInfo)
     */
    public static void changeInfo(final Context context, String truename, String phone, String saytext, final CallBack callBack) {
        // Sends the session triple plus the new truename, phone and saytext as an EditInfo POST.
        RequestParams requestParams = new RequestParams();
        requestParams.put(ParamsKey.KEY_ENEWS, ParamsKey.KEY_EDIT_INFO);
        requestParams.put(ParamsKey.KEY_USER_ID, SharedPreferencesUtils.getPrefString(context, "userid", ""));
        requestParams.put(ParamsKey.KEY_USERNAME, SharedPreferencesUtils.getPrefString(context, "username", ""));
        requestParams.put(ParamsKey.KEY_RND, SharedPreferencesUtils.getPrefString(context, "rnd", ""));
        requestParams.put(ParamsKey.KEY_TRUENAME, truename);
        requestParams.put(ParamsKey.KEY_PHONE, phone);
        requestParams.put(ParamsKey.KEY_SAYTEXT, saytext);
        Log.e("修改信息地址==", URL_BASE + URL_USER + "?" + requestParams.toString());
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_USER, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
                // Runs after callBack.onFailure, so the caller's handling comes before the
                // status-code toast; context is final so this handler can reach it.
                ToastUtil.onFailure(context, statusCode);
            }
        });
    }

    /**
     * 修改安全信息中的密码
     * editSafeInfo
     */
    public static void changePassWord(final Context context, String oldPassWord, String passWord,
                                      String rePassWord, final CallBack callBack) {
        // Posts EditSafeInfo with the session triple, the old and new passwords, and the value of
        // the type field.
        RequestParams urlParams = new RequestParams();
        urlParams.put(ParamsKey.KEY_ENEWS, ParamsKey.KEY_EDIT_SAFE_INFO);
        urlParams.put(ParamsKey.KEY_USER_ID, SharedPreferencesUtils.getPrefString(context, "userid", ""));
        urlParams.put(ParamsKey.KEY_USERNAME, SharedPreferencesUtils.getPrefString(context, "username", ""));
        urlParams.put(ParamsKey.KEY_RND, SharedPreferencesUtils.getPrefString(context, "rnd", ""));
        urlParams.put(ParamsKey.KEY_OLD_PASSWORD, oldPassWord);
        urlParams.put(ParamsKey.KEY_PASSWORD, passWord);
        urlParams.put(ParamsKey.KEY_REPASSWORD, rePassWord);
        urlParams.put(ParamsKey.KEY_TYPE, type);
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_USER, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 请求收藏列表
     *
     * @param context
     * @param pager
     * @param callBack
     */
    public static void requestFavaList(final Context context, String pager, final CallBack callBack) {
        // Only userid is sent here, not username or rnd, and the page value goes through as a
        // string; the GET goes to ShouCan, which was fixed at class load.
        final RequestParams urlParams = new RequestParams();
        urlParams.put(ParamsKey.KEY_ENEWS, ParamsKey.KEY_GET_FAVALIST);
        urlParams.put(ParamsKey.KEY_USER_ID, SharedPreferencesUtils.getPrefString(context, "userid", ""));
        urlParams.put(ParamsKey.KEY_PAGE, pager);
        Log.e("收藏列表地址 : ", ShouCan + "?" + urlParams.toString());

        AsyncHttpClientUtil.getInstance().get(ShouCan, urlParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 添加收藏
     */
    public static void requestFava(final Context context, String sid, String classId, final CallBack callBack) {
        // AddFava sends the session triple, the article id under id and its classid as a GET query
        // to the member endpoint.
        final RequestParams urlParams = new RequestParams();
        urlParams.put(ParamsKey.KEY_ENEWS, ParamsKey.KEY_ADD_FAVA);
        urlParams.put(ParamsKey.KEY_USER_ID, SharedPreferencesUtils.getPrefString(context, "userid", ""));
        urlParams.put(ParamsKey.KEY_USERNAME, SharedPreferencesUtils.getPrefString(context, "username", ""));
        urlParams.put(ParamsKey.KEY_RND, SharedPreferencesUtils.getPrefString(context, "rnd", ""));
        urlParams.put(ParamsKey.KEY_ID, sid);
        urlParams.put(ParamsKey.KEY_CLASSID, classId);
        Log.e("添加收藏地址 : ", URL_BASE + URL_USER + "?" + urlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_USER, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 删除收藏列表的新闻
     */
    public static void delFava(Context context, String favaid, final CallBack callBack) {
        // DelFava removes one favourite by its favaid, sent with the session triple as a GET
        // query.
        final RequestParams urlParams = new RequestParams();
        urlParams.put(ParamsKey.KEY_ENEWS, ParamsKey.KEY_DEL_FAVA);
        urlParams.put(ParamsKey.KEY_USER_ID, SharedPreferencesUtils.getPrefString(context, "userid", ""));
        urlParams.put(ParamsKey.KEY_USERNAME, SharedPreferencesUtils.getPrefString(context, "username", ""));
        urlParams.put(ParamsKey.KEY_RND, SharedPreferencesUtils.getPrefString(context, "rnd", ""));
        urlParams.put(ParamsKey.KEY_FAVA_ID, favaid);
        Log.e("删除收藏地址 : ", URL_BASE + URL_USER + "?" + urlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_USER, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });

    }


    /**
     * 分享和更新
     */
    public static void getUpdataAndShare(final CallBack callBack) {
        // GET to URL_BASE + URL_MINE with enews=cp; unlike getSz, the reply is not parsed here.
        RequestParams urlParams = new RequestParams();
        urlParams.put(ParamsKey.KEY_ENEWS, ParamsKey.KEY_CP);
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_MINE, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 获取json数据，解析数据并更新
     *
     * @param isSeting 设置界面
     */
    public static void getSz(final Context context, final boolean isSeting, final CallBack callBack) {
        // Update check: POSTs enews=jdb to the same URL_MINE endpoint that getUpdataAndShare reads
        // with a GET.
        RequestParams params = new RequestParams();
        params.put(ParamsKey.KEY_ENEWS, "jdb");
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_MINE, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset before Gson parsing.
                String json = new String(responseBody);
                Log.e("ssssssssssssssssss", json);
                try {
                    // A parse failure or any later exception in this block jumps to the catch,
                    // skipping the stored values and the dialog, but callBack.onSuccess still runs
                    // afterwards with the raw bytes.
                    UpdateInfo baseBean = GsonUtil.buildGson().fromJson(json, UpdateInfo.class);
                    // zt is forced to 1 before the info is handed to the UpdateInfo singleton,
                    // whatever the server sent.
                    baseBean.zt = 1;
                    UpdateInfo.getInstanst().setUpgrade(context, baseBean);
                    // Persists the share QR code, text and link and the server version code under
                    // SharedPreferencesUtil keys.
                    SharedPreferencesUtil.putValue(SharedPreferencesUtil.KEY_qrcode, baseBean.qrcode);
                    SharedPreferencesUtil.putValue(SharedPreferencesUtil.KEY_sharetext, baseBean.sharetext);
                    SharedPreferencesUtil.putValue(SharedPreferencesUtil.KEY_sharelink, baseBean.sharelink);
                    SharedPreferencesUtil.putValue(SharedPreferencesUtil.KEY_fwq_versionCode, baseBean.vo);
                    final int version = VersionUtils.getCurrVersion(context);
                    // Reads vo back from the singleton rather than from baseBean. Example: a
                    // server vo of 12 with installed version 11 opens the dialog; a vo of 11 or
                    // lower does not.
                    if (UpdateInfo.getInstanst().vo > version) {
                        // Showing a dialog needs a context that can host a window, such as an
                        // Activity; the click listener also captures this context.
                        new AlertDialog.Builder(context)
                                .setTitle("升級")
                                .setMessage(UpdateInfo.getInstanst().feature)
                                .setPositiveButton("升級", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The expected APK sits in the external cache directory,
                                        // named by fileName plus .apk.
                                        final String filePath = context.getExternalCacheDir().getPath() + "/"
                                                + UpdateInfo.getInstanst().fileName + ".apk";
                                        Log.e("ssssssssss", filePath);
                                        // Stays -1 when the file is missing, unreadable or signed
                                        // differently, which sends control to the download branch
                                        // below unless vo is also -1.
                                        int mVersionCode = -1;
                                        PackageInfo packageInfo = context.getPackageManager()
                                                .getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
                                        if (packageInfo != null && hasInstalledSignature(context, packageInfo)) {
                                            mVersionCode = packageInfo.versionCode;
                                        }
                                        // 已下载的安装包签名与当前应用一致且版本与服务器一致时直接安装，否则重新下载
                                        if (mVersionCode == UpdateInfo.getInstanst().vo) {
                                            final File file = new File(filePath);
                                            // Checked again after the archive read; if the file is
                                            // gone, UpdateAgent downloads it anew.
                                            if (file.exists()) {
                                                UpdateUtil.install(context, file, false);
                                            } else {
                                                new UpdateAgent(context, UpdateInfo.getInstanst()).update();
                                            }
                                        } else {
                                            new UpdateAgent(context, UpdateInfo.getInstanst()).update();
                                        }
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        // Only the settings screen reports that no update is available; other
                        // callers get no message.
                        if (isSeting)
                            ToastUtil.toastShow(context, "已是最新版本！");
                    }
                } catch (Exception e1) {
                    BaseBean baseBean = new BaseBean();
                    baseBean.text = json;
                }
                // Reached whether parsing succeeded or not, so the caller always receives the raw
                // reply.
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure toast appears only when called from the settings screen, and only
                // after the caller's callback.
                callBack.onFailure(responseBody, error);
                if (isSeting)
                    ToastUtil.onFailure(context, statusCode);
            }
        });
    }
}
