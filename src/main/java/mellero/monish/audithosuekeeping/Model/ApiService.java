/*
 * Declares the server's HTTP endpoints as a Retrofit 1 interface, so the library builds each
 * request from the annotations: @Query values go into the URL, @Field values into a form body, and
 * @Body objects are serialised as the request body. Every method returns void and takes a Callback
 * last, so each call runs asynchronously and its result or error arrives only in that callback.
 * The calls cover login, company, site and period selection, and then daily and weekly
 * housekeeping and safety checklists: fetching lists, posting entries, and fetching, closing and
 * verifying issues.
 */
package mellero.monish.audithosuekeeping.Model;

import java.util.ArrayList;
import java.util.List;

import mellero.monish.audithosuekeeping.AppUpdate.Model.AppUpdateBody;
import mellero.monish.audithosuekeeping.AppUpdate.Model.AppUpdateResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("/api/LogIn/Login")
    // Using key value method; the password goes in the form body, out of the URL and its logs
    void postUserDetail(@Query("pstrUserCode") String strUserCode,
                        @Field("pstrPassword") String strPassword,
                        @Query("pstrDeviceId")String deviceId,
                        Callback<LoginResponse> response);

    /**
     * Takes no parameters and returns the whole company list; each CompanyList carries a CoCode,
     * the kind of value getSitesd sends as pstrCoCode.
     */
    @GET("/api/SelectDate/SelectCompany")
    void getCompanyResponse(Callback<List<CompanyList>> listCallback);

    /**
     * Sends one company code and gets back that company's sites, in the same list type that
     * SelectSiteV1 returns.
     */
    @GET("/api/SelectDate/SelectSite")
    void getSitesd(@Query("pstrCoCode") String pstrCocode,
                   Callback<List<SlectedCompanyList>> listCallback);

    /**
     * Unlike getSitesd, it sends no company code, so which sites come back depends on the server
     * alone.
     */
    @GET("/api/SelectDate/SelectSiteV1")
    void SelectSiteV1(Callback<List<SlectedCompanyList>> listCallback);


    /**
     * Posts the chosen company, site and period key entirely as query values, with no body.
     * pintPKId is a primitive int, so a null Integer passed in fails on unboxing before any
     * request is made.
     */
    @POST("/api/SelectDate/SelectDateOk")
    void postCompanyResponse(@Query("pstrCoCode") String strCoCode, @Query("pstrSiteCode") String strSiteCode, @Query("pintPKId") int strPKId,
                             Callback<ConnectionStringResponse> connectionResponse);


    /**
     * Returns the periods for one site; each AccountingResponse carries a PKId that fits
     * postCompanyResponse's pintPKId.
     */
    @GET("/api/SelectDate/SelectControl")
    void getAccounting(@Query("pstrSiteCode") String strSiteCode, Callback<List<AccountingResponse>> acResponse);


    // HouseKeeping store list
    @GET("/api/HouseKeepingCheckList/GetStoreList")
    void getGetStoreList(Callback<List<GetStoreList>> listCallback);


    // Get HouseKeepingList
    @GET("/api/HouseKeepingCheckList/GetHouseKeepingCheckListView")
    void GetHouseKeepingCheckListView(@Query("pstrStoreCode") String strStoreCode,@Query("pintShiftNo") int strShiftno,@Query("pdtTransDate") String strDate,
                      Callback<ArrayList<HouseKeepingCategory>> listCallback);


    /**
     * Fetches one daily housekeeping issue, picked by date, store, shift number, category code and
     * check code; GetSafetyIssueDet uses the same five values and the same DetailedCallBack
     * result.
     */
    @GET("/api/HouseKeepingCheckList/GetHouseKeepingIssueDetail")
    void GetHouseKeepingIssueDet(@Query("pdtTransDate") String strTrandate,@Query("pstrStoreCode") String strStoreCode,@Query("pintShiftNo") int strShiftNo,
                                 @Query("pstrCategoryCode") String pstrCategoryCode,@Query("pstrCheckCode") String pstrCheckCode, Callback<DetailedCallBack> DetailedCallBackCallback);


    // Safety store list
    @GET("/api/SafetyCheckList/GetStoreList")
    void getGetSafetyStoreList(Callback<List<GetStoreList>> listCallback);

    // Get SafetyList
    @GET("/api/SafetyCheckList/GetSafetyCheckListView")
    void GetSafetyCheckListView(@Query("pstrStoreCode") String strStoreCode,@Query("pintShiftNo") int strShiftno,@Query("pdtTransDate") String strDate,
                                      Callback<ArrayList<HouseKeepingCategory>> listCallback);


    /**
     * Daily safety list for a store and shift; unlike GetSafetyCheckListView, it sends no date.
     */
    @GET("/api/SafetyCheckList/GetSafetyCheckList")
    void GetSafetyCheckList(@Query("pstrStoreCode") String strStoreCode,@Query("pintShiftNo") int strShiftNo,
                                  Callback<ArrayList<HouseKeepingCategory>> listCallback);

    // Safety Post
    @POST("/api/SafetyCheckList/SafetyCheckListNewEntry")
    void postSafety(@Query("pstrStoreCode") String strStoreCode,@Query("pintShiftNo") int strShiftNo,@Query("pstrDeviceId")String deviceId,
            @Body SendBodyHouseKeeping sendBodyHouseKeeping, Callback<SendBodyHouseKeeping> sendBodyHouseKeepingCallback);



    /**
     * Closes daily safety issues. The date, store and shift go in the URL and the
     * SendIssueClosedBody goes in the body, and the callback expects the same type back.
     */
    @POST("/api/SafetyCheckList/CloseSafetyIssue")
    void CloseSafetyIssue(@Query("pdtTransDate") String strDate,@Query("pstrStoreCode") String strStoreCode,@Query("pintShiftNo") int strShiftNo,
            @Body SendIssueClosedBody sendIssueClosedBody, Callback<SendIssueClosedBody> sendIssueClosedBodyCallback);



    /**
     * Daily counterpart of GetSafetyIssueDetNew: it adds the shift number and sends the check code
     * as pstrCheckCode, not pstrChecklistCode.
     */
    @GET("/api/SafetyCheckList/GetSafetyIssueDetail")
    void GetSafetyIssueDet(@Query("pdtTransDate") String strTrandate,@Query("pstrStoreCode") String strStoreCode,@Query("pintShiftNo") int strShiftNo,
                                 @Query("pstrCategoryCode") String pstrCategoryCode,@Query("pstrCheckCode") String pstrCheckCode, Callback<DetailedCallBack> DetailedCallBackCallback);


    /**
     * Weekly entry post with no shift number: the store code and device id go in the URL and the
     * filled SendBodyHouseKeeping goes in the body.
     */
    @POST("/api/HouseKeepingCheckListWeekly/HouseKeepingCheckListNewEntry")
    void postSafetyNew(@Query("pstrStoreCode") String strStoreCode, @Query("pstrDeviceId")String deviceId,@Body SendBodyHouseKeeping sendBodyHouseKeeping, Callback<SendBodyHouseKeeping> sendBodyHouseKeepingCallback);


    @POST("/api/HouseKeepingCheckListWeekly/HouseKeepingCheckListNewEntry")
    void postHouseKeeping(@Query("pstrStoreCode") String strStoreCode, @Query("pstrDeviceId")String deviceId,@Body SendBodyHouseKeeping sendBodyHouseKeeping, Callback<SendBodyHouseKeeping> sendBodyHouseKeepingCallback);

    /**
     * Weekly calls send no shift number, and this one sends no date either, only the store code.
     */
    @GET("/api/HouseKeepingCheckListWeekly/GetHouseKeepingCheckList")
    void GetHouseKeepingCheckListWeekly(@Query("pstrStoreCode") String strStoreCode,
                                  Callback<ArrayList<HouseKeepingCategory>> listCallback);

    /**
     * The date is a plain String, so its format is left entirely to the caller.
     */
    @GET("/api/HouseKeepingCheckListWeekly/GetHouseKeepingCheckListView")
    void GetHouseKeepingCheckListViewNew(@Query("pstrStoreCode") String strStoreCode,@Query("pdtTransDate") String strDate,
                                   Callback<ArrayList<HouseKeepingCategory>> listCallback);

    //Safety List
    @GET("/api/SafetyCheckListWeekly/GetSafetyCheckListView")
    void GetSafetyCheckListViewNew(@Query("pstrStoreCode") String strStoreCode,@Query("pdtTransDate") String strDate,
                                         Callback<ArrayList<HouseKeepingCategory>> listCallback);



    @GET("/api/SafetyCheckListWeekly/GetSafetyCheckList")
    void GetSafetyCheckListWeeklyNew(@Query("pstrStoreCode") String strStoreCode,
                                  Callback<ArrayList<HouseKeepingCategory>> listCallback);

    @GET("/api/SafetyCheckListWeekly/GetSafetyIssueDetails")
    void GetSafetyIssueDetNew(@Query("pstrStoreCode") String strStoreCode, @Query("pdtTransDate") String strDate,
                                 @Query("pstrCategoryCode") String pstrCategoryCode,@Query("pstrChecklistCode") String pstrCheckCode, Callback<DetailedCallBack> DetailedCallBackCallback);



    /**
     * Sends the store first and the check code as pstrChecklistCode. GetHouseKeepingIssueDetNew
     * below uses the same path but sends the check code as pstrCheckCode, so the two build
     * different query strings.
     */
    @GET("/api/HouseKeepingCheckListWeekly/GetHouseKeepingIssueDetails")
    void GetHHouseKeepingIssueDetNew(@Query("pstrStoreCode") String strStoreCode, @Query("pdtTransDate") String strDate,
                              @Query("pstrCategoryCode") String pstrCategoryCode,@Query("pstrChecklistCode") String pstrCheckCode, Callback<DetailedCallBack> DetailedCallBackCallback);


    @GET("/api/HouseKeepingCheckListWeekly/GetHouseKeepingIssueDetails")
    void GetHouseKeepingIssueDetNew(@Query("pdtTransDate") String strDate, @Query("pstrStoreCode") String strStoreCode,
                              @Query("pstrCategoryCode") String pstrCategoryCode,@Query("pstrCheckCode") String pstrCheckCode, Callback<DetailedCallBack> DetailedCallBackCallback);




    /**
     * Lists weekly housekeeping issues for a store and date, grouped as HouseKeepingCategory
     * entries just like the checklist calls.
     */
    @GET("/api/HouseKeepingCheckListWeekly/GetHouseKeepingIssueList")
    void GetCloseGetHouseKeepingIssueList(@Query("pstrStoreCode") String strStoreCode, @Query("pdtTransDate") String strDate,
                                   Callback<ArrayList<HouseKeepingCategory>> closedCallBackCallback);


    @GET("/api/SafetyCheckListWeekly/GetSafetyIssueList")
    void GetCloseGetSafetyIssueList(@Query("pstrStoreCode") String strStoreCode, @Query("pdtTransDate") String strDate,
                                          Callback<ArrayList<HouseKeepingCategory>> closedCallBackCallback);



    /**
     * Closes weekly housekeeping issues with an IssueClosed body that holds the codes, status,
     * remarks and image; the store and date stay in the URL.
     */
    @POST("/api/HouseKeepingCheckListWeekly/CloseHouseKeepingIssue")
    void CloseHouseKeepingIssue(@Query("pstrStoreCode") String strStoreCode,@Query("pdtTransDate") String strDate,
                                @Body IssueClosed sendIssueClosedBody, Callback<IssueClosed> sendIssueClosedBodyCallback);


    @POST("/api/SafetyCheckListWeekly/CloseSafetyIssue")
    void CloseSSafetyIssue (@Query("pstrStoreCode") String strStoreCode,@Query("pdtTransDate") String strDate,
                                @Body IssueClosed sendIssueClosedBody, Callback<IssueClosed> sendIssueClosedBodyCallback);


    @GET("/api/HouseKeepingCheckListWeekly/GetHouseKeepingCloseIssueList")
    void GetHouseKeepingCloseIssueList(@Query("pstrStoreCode") String strStoreCode, @Query("pdtTransDate") String strDate,
                                          Callback<ArrayList<HouseKeepingCategory>> listCallback);


    @GET("/api/SafetyCheckListWeekly/GetSafetyCloseIssueList")
    void GetSafetyCloseIssueList(@Query("pstrStoreCode") String strStoreCode, @Query("pdtTransDate") String strDate,
                                       Callback<ArrayList<HouseKeepingCategory>> listCallback);

    /**
     * Same query values and IssueClosed body as CloseHouseKeepingIssue, but posted to the verify
     * path.
     */
    @POST("/api/HouseKeepingCheckListWeekly/VerifyHouseKeepingIssue")
    void VerifyHouseKeepingIssue(@Query("pstrStoreCode") String strStoreCode,@Query("pdtTransDate") String strDate,
                                @Body IssueClosed sendIssueClosedBody, Callback<IssueClosed> sendIssueClosedBodyCallback);


    @POST("/api/SafetyCheckListWeekly/VerifySafetyIssue")
    void VerifySafetyIssue(@Query("pstrStoreCode") String strStoreCode,@Query("pdtTransDate") String strDate,
                          @Body IssueClosed sendIssueClosedBody, Callback<IssueClosed> sendIssueClosedBodyCallback);



    /**
     * Weekly safety entry post: the store code and device id go in the URL and the
     * SendBodyHouseKeeping goes in the body, with no shift number.
     */
    @POST("/api/SafetyCheckListWeekly/SafetyCheckListNewEntry")
    void postSafteyNewNew(@Query("pstrStoreCode") String strStoreCode, @Query("pstrDeviceId")String deviceId,@Body SendBodyHouseKeeping sendBodyHouseKeeping, Callback<SendBodyHouseKeeping> sendBodyHouseKeepingCallback);


    /**
     * Sends the whole AppUpdateBody as JSON with no query values and expects a single
     * AppUpdateResponse back.
     */
    @POST("/api/LogIn/AppVersionCheck")
    void AppVersionCheck (@Body  AppUpdateBody appBodyUpdate,
                          Callback<AppUpdateResponse> response);




}
