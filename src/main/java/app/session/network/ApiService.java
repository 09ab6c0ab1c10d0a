/*
 * Declares the server endpoints as a Retrofit interface whose calls return RxJava Observables of
 * ResultResponse. Its first type argument is the data payload and its second the extra payload.
 * RetrofitClient builds the implementation against its base URL, and callers such as
 * AppLogUploader subscribe with a ResultObserver. Most calls pass the session token as a query
 * parameter; register instead sends device identifiers as form fields and returns the account.
 */
package app.session.network;

import com.minovik.answerguess.model.response.AccountResponse;
import com.minovik.answerguess.model.response.FinanceDataResponse;
import com.minovik.answerguess.model.response.ResultResponse;
import com.minovik.answerguess.model.response.WithdrawDataResponse;
import com.minovik.answerguess.model.response.WithdrawExtraResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * wxAuthCode goes out as the code query parameter beside the token, and a successful reply
     * carries an AccountResponse.
     */
    @GET("user/wx_login/")
    Observable<ResultResponse<AccountResponse, Void>> wxLogin(
            @Query("token") String token,
            @Query("code") String wxAuthCode
    );

    @GET("user/info/")
    Observable<ResultResponse<AccountResponse, Void>> getUserInfo(
            @Query("token") String token
    );

    @GET("finance/page/")
    Observable<ResultResponse<FinanceDataResponse, Void>> getFinancePage(
            @Query("token") String token,
            @Query("v") int v
    );

    /**
     * A GET that carries the OAID as the oaid query parameter; success returns no data, only a
     * code.
     */
    @GET("user/device_info/")
    Observable<ResultResponse<Void, Void>> uploadDeviceInfo(
            @Query("token") String token,
            @Query("oaid") String oaid
    );

    @GET("user/conf/")
    Observable<ResultResponse<Void, Void>> getUserConfig(
            @Query("token") String token,
            @Query("param") String param
    );

    /**
     * Although this is a POST, every argument goes in the query string and the request has no form
     * fields.
     */
    @POST("user/invite_code/")
    Observable<ResultResponse<Object, Void>> submitInviteCode(
            @Query("token") String token,
            @Query("invite_code") String inviteCode,
            @Query("invited_channel") int invitedChannel
    );

    @FormUrlEncoded
    @POST("user/register/")
    Observable<ResultResponse<AccountResponse, Void>> register(
            @Field("device_id") String deviceId,
            @Field("version") String version,
            @Field("channel") String channel,

            @Field("android_id") String android_id,
            @Field("imei") String imei,

            @Field("mac") String mac,
            @Field("cdid") String cdid,
            @Field("tdid") String tdid,
            @Field("rdid") String rdid
    );

    /**
     * exchangeCoin and withdrawCoin post to the same path. The coin amount travels in the form
     * body for both, while withdrawCoin also adds withdraw_type to the query.
     */
    @POST("finance/coin/")
    @FormUrlEncoded
    Observable<ResultResponse<WithdrawDataResponse, WithdrawExtraResponse>> exchangeCoin(
            @Query("token") String token,
            @Query("v") int v,
            @Field("coin") int coin
    );

    @POST("finance/lucky_draw/")
    @FormUrlEncoded
    Observable<ResultResponse<WithdrawDataResponse, WithdrawExtraResponse>> luckyDraw(
            @Query("token") String token,
            @Field("coin") int coin
    );

    @POST("finance/coin/")
    @FormUrlEncoded
    Observable<ResultResponse<WithdrawDataResponse, WithdrawExtraResponse>> withdrawCoin(
            @Query("token") String token,
            @Query("withdraw_type") int type,
            @Query("v") int v,
            @Field("coin") int coin
    );
}
