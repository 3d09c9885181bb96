/*
 * Retrofit declarations for the driver-side server: current and next bids, routes and map objects,
 * repair, holiday, fuel and temperature reports, messages, feedback threads, acts, incidents and
 * login with its two-factor calls. Most replies come wrapped in CommonResponse, the table-style
 * feedback lists in CommonResponseWithLoadParams, and the rest as a bare DTO or an untyped Object.
 * Paths are sent exactly as written, including their mixed "Api"/"api" and "DriverApi"/"driverApi"
 * casing. Each method only builds a Call, and nothing is sent until it is executed or enqueued.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import ru.ixdavia.lidertrans.data.database.entity.DriverEvent;
import ru.ixdavia.lidertrans.data.database.entity.MapObject;
import ru.ixdavia.lidertrans.data.database.entity.PlanRefuelingData;
import ru.ixdavia.lidertrans.data.models.AcceptanceAct;
import ru.ixdavia.lidertrans.data.models.AppSetting;
import ru.ixdavia.lidertrans.data.models.AuthResponse;
import ru.ixdavia.lidertrans.data.models.BidModel;
import ru.ixdavia.lidertrans.data.models.BidRoute;
import ru.ixdavia.lidertrans.data.models.BlockingEvent;
import ru.ixdavia.lidertrans.data.models.CommonResponse;
import ru.ixdavia.lidertrans.data.models.CommonResponseWithLoadParams;
import ru.ixdavia.lidertrans.data.models.DataForCreationRepairRequest;
import ru.ixdavia.lidertrans.data.models.DetailedStatistic;
import ru.ixdavia.lidertrans.data.models.MelveLinModel;
import ru.ixdavia.lidertrans.data.models.DtoDataTableLoadParams;
import ru.ixdavia.lidertrans.data.models.DtoFeedbackList;
import ru.ixdavia.lidertrans.data.models.DtoFeedbackMessageList;
import ru.ixdavia.lidertrans.data.models.DtoFeedbackThemeList;
import ru.ixdavia.lidertrans.data.models.DtoFuelBurnoutInfo;
import ru.ixdavia.lidertrans.data.models.DtoFuelTestimony;
import ru.ixdavia.lidertrans.data.models.NotificationModel;
import ru.ixdavia.lidertrans.data.models.RepairMapObject;
import ru.ixdavia.lidertrans.data.models.RepairRequestHistoryModel;
import ru.ixdavia.lidertrans.data.models.TiRepairModel;
import ru.ixdavia.lidertrans.data.models.UnApproveActsModel;
import ru.ixdavia.lidertrans.data.network.dto.ApproveActModel;
import ru.ixdavia.lidertrans.data.network.dto.ColumnSettingModel;
import ru.ixdavia.lidertrans.data.network.dto.CreateIncidentModel;
import ru.ixdavia.lidertrans.data.network.dto.DataForCreateIncident;
import ru.ixdavia.lidertrans.data.network.dto.DriverHolidayRequestModel;
import ru.ixdavia.lidertrans.data.network.dto.DriverTemperatureRegimeModel;
import ru.ixdavia.lidertrans.data.network.dto.DtoDeliverySignIn;
import ru.ixdavia.lidertrans.data.network.dto.DtoLogin;
import ru.ixdavia.lidertrans.data.network.dto.DtoTechInspection;
import ru.ixdavia.lidertrans.data.network.dto.DtoTwoFactorLogin;
import ru.ixdavia.lidertrans.data.network.dto.GetContactsResponse;
import ru.ixdavia.lidertrans.data.network.dto.IdsRequestModel;
import ru.ixdavia.lidertrans.data.network.dto.LastFuelVolume;
import ru.ixdavia.lidertrans.data.network.dto.LastHolidayRequestModel;
import ru.ixdavia.lidertrans.data.network.dto.PaginationList;
import ru.ixdavia.lidertrans.data.network.dto.PlanningWorkRace;
import ru.ixdavia.lidertrans.data.network.dto.RepairRequestCreateModel;
import ru.ixdavia.lidertrans.data.network.dto.RepairServiceCheckModel;
import ru.ixdavia.lidertrans.data.network.dto.RequestData;
import ru.ixdavia.lidertrans.data.network.dto.StatisticRequestData;

public interface DriverApi {

	/**
	 * showAllPoints is a primitive, so it is always sent as true or false.
	 */
	@GET("Api/DriverApi/GetCurrentBid")
	Call<CommonResponse<BidModel>> getCurrentBid(@Query("showAllPoints") boolean showAllPoints);

	@GET("Api/DriverApi/GetPlanRefueling")
	Call<CommonResponse<ArrayList<PlanRefuelingData>>> getPlanRefueling(@Query("bidId") long id);

	@GET("Api/DriverApi/GetNextBid")
	Call<CommonResponse<BidModel>> getNextBid();

	@GET("Api/DriverApi/GetContactsInfo")
	Call<CommonResponse<GetContactsResponse>> getContactsInfo();


	@GET("api/DriverApi/GetActivePlanningWorkRaceInfo")
	Call<CommonResponse<PlanningWorkRace>> getActivePlanningWorkRaceInfo();

	/**
	 * Both login calls return AuthResponse directly rather than inside CommonResponse.
	 */
	@POST("Account/LoginJson")
	Call<AuthResponse> loginJson(@Body DtoLogin body);

	@POST("Account/TwoFactorLoginJson")
	Call<AuthResponse> twoFactorLoginJson(@Body DtoTwoFactorLogin body);

	/**
	 * POST with neither body nor query parameters.
	 */
	@POST("Account/ResendTwoFactorToken")
	Call<CommonResponse<Object>> resendTwoFactorToken();

	@GET("api/DriverApi/GetDataForCreationOfRepairRequest")
	Call<CommonResponse<DataForCreationRepairRequest>> getDataForCreationOfRepairRequest();

	/**
	 * bidId and driverRepairRequestReason are boxed, so passing null drops that query parameter
	 * entirely, while the primitive filterByRoute is always sent.
	 */
	@GET("api/DriverApi/GetAvailableRepairServices")
	Call<CommonResponse<ArrayList<TiRepairModel>>> getAvailableRepairServices(@Query("bidId") Long bidId,@Query("driverRepairRequestReason") Integer driverRepairRequestReason,@Query("filterByRoute") boolean filterByRoute);

	@GET("api/DriverApi/GetCurrentRepairServicesForActiveRequests")
	Call<CommonResponse<ArrayList<RepairMapObject>>> getCurrentRepairServicesForActiveRequests();

	/**
	 * The dates arrive as a plain String array in whatever text form the server chooses.
	 */
	@GET("api/DriverApi/GetMelveLinDates")
	Call<CommonResponse<String[]>> getMelveLinDates();

	/**
	 * encoded = false makes Retrofit percent-encode the date text, so characters such as spaces or
	 * colons are escaped before sending.
	 */
	@GET("api/DriverApi/GetMelveLin")
	Call<CommonResponse<MelveLinModel>> getMelveLin(@Query(value = "date", encoded = false) String date);

	/**
	 * The route arrives as nested lists of Double, and no type says what each inner position
	 * holds.
	 */
	@GET("api/DriverApi/GetCurrentRouteForYandex")
	Call<CommonResponse<ArrayList<ArrayList<Double>>>> getCurrentRouteForYandex();

	@GET("api/DriverApi/GetRepairRequestHistory")
	Call<CommonResponse<ArrayList<RepairRequestHistoryModel>>> getRepairRequestHistory();

	/**
	 * The token travels as the newToken query parameter, so it appears in the request URL rather
	 * than in a body.
	 */
	@POST("Api/DriverApi/SetGoogleToken")
	Call<CommonResponse<Object>> setGoogleToken(@Query("newToken") String googleToken);

	/**
	 * The query name uses a capital T, and the int is sent as decimal text.
	 */
	@GET("Api/DriverApi/GetMapObjectsByType")
	Call<CommonResponse<ArrayList<MapObject>>> getMapObjectsByType(@Query("Type") int type);

	/**
	 * This call and the next two post with no body or parameters and name no bid or point.
	 */
	@POST("Api/DriverApi/CurrentStartedLoadingUnloading")
	Call<CommonResponse<Object>> currentStartedLoadingUnloading();

	@POST("Api/DriverApi/CurrentVisit")
	Call<CommonResponse<Object>> currentVisit();

	@POST("Api/DriverApi/CurrentLoadUnload")
	Call<CommonResponse<Object>> currentLoadUnload();

	/**
	 * Arrival and end of repair share RepairServiceCheckModel as their body and return an untyped
	 * Object.
	 */
	@POST("api/DriverApi/ArrivedInService")
	Call<Object> arrivedInService(@Body RepairServiceCheckModel body);

	@POST("api/DriverApi/EndRepairInService")
	Call<Object> endRepairInService(@Body RepairServiceCheckModel body);

	@POST("api/DriverApi/CreateRepairRequest")
	Call<Object> createRepairRequest(@Body RepairRequestCreateModel body);

	/**
	 * Sent to the UserMessage controller rather than DriverApi, with the message ids in the body.
	 */
	@POST("api/UserMessage/Read")
	Call<CommonResponse<Object>> markMessagesRead(@Body IdsRequestModel body);

	/**
	 * Paging data goes in the body, while isGeneral and the date range go in the query, and any of
	 * those three passed as null is omitted.
	 */
	@POST("api/DriverApi/GetMessages")
	Call<CommonResponse<PaginationList<NotificationModel>>> getMessages(@Query("isGeneral") Boolean isGeneral, @Query("fromDate") String fromDate, @Query("toDate") String toDate, @Body RequestData body);

	/**
	 * The whole list is sent as a single request body.
	 */
	@POST("api/DriverApi/SaveDriverEvents")
	Call<Object> saveDriverEvents(@Body List<DriverEvent> body);

	@GET("Api/DriverApi/GetBlockingEvents")
	Call<CommonResponse<ArrayList<BlockingEvent>>> getBlockingEvents();

	/**
	 * Uses the lowercase "driverApi" path segment.
	 */
	@GET("api/driverApi/GetColumnSettings")
	Call<CommonResponse<ColumnSettingModel>> getColumnSettings();

	@POST("Api/DriverApi/FuelTestimony")
	Call<CommonResponse<Object>> submitFuelTestimony(@Body DtoFuelTestimony fuelTestimony);

	/**
	 * This call and the refrigerator variant share the LastFuelVolume reply type.
	 */
	@GET("Api/DriverApi/GetLastFuelVolume")
	Call<CommonResponse<LastFuelVolume>> getLastFuelVolume();

	@GET("Api/DriverApi/GetRefrigeratorLastFuelVolume")
	Call<CommonResponse<LastFuelVolume>> getRefrigeratorLastFuelVolume();

	@Multipart
	@POST("Api/DriverApi/SetCarUpdateData")
	Call<CommonResponse<Object>> setCarUpdateData(@Part MultipartBody.Part parameter,
														  @Part MultipartBody.Part image, @Part MultipartBody.Part imageSnp);

	/**
	 * Uses POST so that the filter can travel as a body, even though it only reads data.
	 */
	@POST("api/DriverApi/GetStatistic")
	Call<CommonResponse<DetailedStatistic>> getStatistic(@Body StatisticRequestData body);

	@GET("Api/AppSettings/GetMobileSettings")
	Call<CommonResponse<AppSetting>> getMobileSettings();

	@POST("api/driverApi/CreateHolidayRequest")
	Call<Object> createHolidayRequest(@Body DriverHolidayRequestModel body);

	@GET("api/driverApi/GetLastHolidayRequest")
	Call<CommonResponse<LastHolidayRequestModel>> getLastHolidayRequest();

	@POST("Api/DriverApi/SetTemperatureRegimeData")
	Call<Object> setTemperatureRegimeData(@Body DriverTemperatureRegimeModel requestModel);

	/**
	 * The bid id goes out under the query name "id", not "bidId".
	 */
	@GET("api/driverApi/GetFuelBurnoutInfo")
	Call<CommonResponse<DtoFuelBurnoutInfo>> getFuelBurnoutInfo(@Query("id") long bidId);


	/**
	 * The bid id is sent as the "id" query parameter.
	 */
	@POST("Api/DriverApi/TakeBidForExecuting")
	Call<CommonResponse<Object>> takeBidForExecuting(@Query("id") long bidId);

	@GET("Api/DriverApi/GetCurrentTechInspection")
	Call<CommonResponse<DtoTechInspection>> getCurrentTechInspection();


	/**
	 * The three table lists share DtoDataTableLoadParams as their body and the load-params reply
	 * wrapper.
	 */
	@POST("Api/DriverApi/ThemeList")
	Call<CommonResponseWithLoadParams<DtoFeedbackThemeList>> getThemeList(@Body DtoDataTableLoadParams body);

	@POST("Api/DriverApi/FeedbackList")
	Call<CommonResponseWithLoadParams<DtoFeedbackList>> getFeedbackList(@Body DtoDataTableLoadParams body);

	@POST("Api/DriverApi/MessageList")
	Call<CommonResponseWithLoadParams<DtoFeedbackMessageList>> getMessageList(@Body DtoDataTableLoadParams body);

	/**
	 * A raw okhttp RequestBody bypasses the converter, so the caller sets both the content type
	 * and the bytes.
	 */
	@POST("Api/DriverApi/SendMessage")
	Call<Object> sendMessage(@Body() RequestBody body);

	@POST("Api/DriverApi/CloseFeedback")
	Call<Object> closeFeedback(@Query("id") long id);


	/**
	 * Like sendMessage, this takes a ready RequestBody that the caller builds.
	 */
	@POST("Api/DriverApi/CreateFeedback")
	Call<Object> createFeedback(@Body() RequestBody body);

	/**
	 * The whole body is the note String, and its exact wire form depends on the converter the
	 * Retrofit instance is built with.
	 */
	@POST("Api/DriverApi/DeclineExecuteBid")
	Call<CommonResponse<Object>> declineExecuteBid(@Body String note);

	@GET("Api/DriverApi/GetCurrentRouteGeoJson")
	Call<CommonResponse<BidRoute>> getCurrentRouteGeoJson();

	/**
	 * Fetches through a POST with no body.
	 */
	@POST("Api/DriverApi/GetUnApprovedActs")
	Call<CommonResponse<ArrayList<UnApproveActsModel>>> getUnApprovedActs();

	/**
	 * The act id is a String here, while bid ids elsewhere are long.
	 */
	@GET("Api/DriverApi/GetForShow")
	Call<CommonResponse<AcceptanceAct>> getForShow(@Query("actId") String actId);

	@POST("Api/DriverApi/ApproveAct")
	Call<CommonResponse<Object>> approveAct(@Body ApproveActModel body);

	/**
	 * The incident endpoints reply with bare types, and this one returns DataForCreateIncident
	 * without the CommonResponse wrapper.
	 */
	@GET("api/Incident/GetDataForCreate")
	Call<DataForCreateIncident> getDataForCreateIncident();

	@POST("api/Incident/Create")
	Call<Object> createIncident(@Body CreateIncidentModel body);

	/**
	 * The incident id is sent as a String query value.
	 */
	@POST("api/Incident/Decline")
	Call<Object> declineIncident(@Query("id") String id);

	/**
	 * The returned DtoDeliverySignIn is the same type that DeliveryApi.login takes as its body.
	 */
	@GET("Api/DriverApiDelivery/GetDeliveryAuthorizeKey")
	Call<DtoDeliverySignIn> getDeliveryAuthorizeKey();

	//Биржа Партнер
	@POST("api/DriverApi/TakePartnerBid")
	Call<CommonResponse<Object>> takePartnerBid(@Query("id") long id);
}
