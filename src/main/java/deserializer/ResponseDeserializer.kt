/*
 * Turns the server's JSON replies into CommonResponse<Any> objects for Gson, picking a parser from
 * the generic type the caller asked for. deserialize reads the success flag first. On success it
 * compares typeOfT with the Type values cached in this class's fields and calls the matching
 * private parse method. That method unwraps the "data" or "Data" member, which is case-sensitive
 * per endpoint. It then either builds the model field by field or re-serializes a sub-tree and
 * hands it to ApiClient.gson with one of the nested TypeToken classes. Failed or missing input
 * yields a response with status false and a message, and a type matching no field gets the raw
 * "Data" element.
 */
package deserializer

import app.api.ApiClient
import app.ext.getBooleanOrNull
import app.ext.getDoubleOrNull
import app.ext.getFloatOrNull
import app.ext.getIntOrNull
import app.ext.getLongOrNull
import app.ext.getStringOrNull
import app.ext.toDate
import app.storage.DebugLog
import app.storage.IdentifiedEnum
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.database.entity.PlanRefuelingData
import ru.ixdavia.lidertrans.data.enums.BidDocumentDriverStatus
import ru.ixdavia.lidertrans.data.enums.BidPointSubtype
import ru.ixdavia.lidertrans.data.enums.BidPointType
import ru.ixdavia.lidertrans.data.enums.BidStatus
import ru.ixdavia.lidertrans.data.enums.BidTypeBack
import ru.ixdavia.lidertrans.data.enums.CompletenessType
import ru.ixdavia.lidertrans.data.enums.EventType
import ru.ixdavia.lidertrans.data.enums.GasStationType
import ru.ixdavia.lidertrans.data.enums.MapObjectType
import ru.ixdavia.lidertrans.data.enums.MessageType
import ru.ixdavia.lidertrans.data.enums.ParkingType
import ru.ixdavia.lidertrans.data.enums.ReceptionDocumentsPointType
import ru.ixdavia.lidertrans.data.enums.VehicleType
import ru.ixdavia.lidertrans.data.enums.ViolationType
import ru.ixdavia.lidertrans.data.models.AcceptanceAct
import ru.ixdavia.lidertrans.data.models.AppSetting
import ru.ixdavia.lidertrans.data.models.BidDataStatistic
import ru.ixdavia.lidertrans.data.models.BidModel
import ru.ixdavia.lidertrans.data.models.BidPoint
import ru.ixdavia.lidertrans.data.models.BidRoute
import ru.ixdavia.lidertrans.data.models.BlockingEvent
import ru.ixdavia.lidertrans.data.models.Car
import ru.ixdavia.lidertrans.data.models.CarInspectionActModel
import ru.ixdavia.lidertrans.data.models.CargoType
import ru.ixdavia.lidertrans.data.models.CommonResponse
import ru.ixdavia.lidertrans.data.models.DataForCreationRepairRequest
import ru.ixdavia.lidertrans.data.models.DateRange
import ru.ixdavia.lidertrans.data.models.DeclineExecuteBidEventModel
import ru.ixdavia.lidertrans.data.models.DetailedStatistic
import ru.ixdavia.lidertrans.data.models.Document
import ru.ixdavia.lidertrans.data.models.DocumentBid
import ru.ixdavia.lidertrans.data.models.MelveLinModel
import ru.ixdavia.lidertrans.data.models.DtoFuelBurnoutInfo
import ru.ixdavia.lidertrans.data.models.Fixation
import ru.ixdavia.lidertrans.data.models.Geozone
import ru.ixdavia.lidertrans.data.models.LoadingUnloadingMethod
import ru.ixdavia.lidertrans.data.models.NotificationModel
import ru.ixdavia.lidertrans.data.models.Organization
import ru.ixdavia.lidertrans.data.models.PackType
import ru.ixdavia.lidertrans.data.models.Person
import ru.ixdavia.lidertrans.data.models.Photo
import ru.ixdavia.lidertrans.data.models.RepairMapObject
import ru.ixdavia.lidertrans.data.models.RepairRequestHistoryModel
import ru.ixdavia.lidertrans.data.models.ResponsiblePerson
import ru.ixdavia.lidertrans.data.models.Segment
import ru.ixdavia.lidertrans.data.models.TiRepairModel
import ru.ixdavia.lidertrans.data.models.TireFixation
import ru.ixdavia.lidertrans.data.models.Trailer
import ru.ixdavia.lidertrans.data.models.UnApproveActsModel
import ru.ixdavia.lidertrans.data.models.User
import ru.ixdavia.lidertrans.data.models.ViolationStatisticModel
import ru.ixdavia.lidertrans.data.network.dto.ColumnSettingModel
import ru.ixdavia.lidertrans.data.network.dto.DriverLoadUnloadEventModel
import ru.ixdavia.lidertrans.data.network.dto.DtoTechInspection
import ru.ixdavia.lidertrans.data.network.dto.GetContactsResponse
import ru.ixdavia.lidertrans.data.network.dto.LastFuelVolume
import ru.ixdavia.lidertrans.data.network.dto.LastHolidayRequestModel
import ru.ixdavia.lidertrans.data.network.dto.PaginationList
import ru.ixdavia.lidertrans.data.network.dto.PlanningWorkRace

/**
 * Holds only Type values fixed at construction, so no state carries over between calls; each
 * deserialize call builds its own response object.
 */
internal class ResponseDeserializer : JsonDeserializer<CommonResponse<Any>> {
	/**
	 * Each field is the Type of one CommonResponse<...> token, computed once here. deserialize
	 * matches typeOfT against these with equals, so a caller must request exactly that
	 * parameterized type, e.g. CommonResponse<BidModel>, for the hand-written parser to run.
	 */
	private val bidModelType = BidModelResponseType().type
	private val appSettingType = AppSettingResponseType().type
	private val notificationPageType = NotificationsPageResponseType().type
	private val documentBidPageType = DocumentBidPageResponseType().type
	private val bidRouteType = BidRouteResponseType().type
	private val acceptanceActType = AcceptanceActResponseType().type
	private val unApproveActsType = UnApproveActsResponseType().type
	private val mapObjectsType = MapObjectsResponseType().type
	private val contactsType = ContactsResponseType().type
	private val blockingEventsType = BlockingEventsResponseType().type
	private val documentsType = DocumentsResponseType().type
	private val driverLoadUnloadEventsType = DriverLoadUnloadEventsResponseType().type
	private val detailedStatisticType = DetailedStatisticResponseType().type
	private val lastFuelVolumeType = LastFuelVolumeResponseType().type
	private val planRefuelingDataType = PlanRefuelingDataResponseType().type
	private val stringArrayType = StringArrayResponseType().type
	private val melveLinType = MelveLinResponseType().type
	private val fuelBurnoutType = FuelBurnoutResponseType().type
	private val techInspectionType = TechInspectionResponseType().type
	private val columnSettingType = ColumnSettingResponseType().type
	private val lastHolidayRequestType = LastHolidayRequestResponseType().type
	private val planningWorkRaceType = PlanningWorkRaceResponseType().type
	private val repairRequestHistoryType = RepairRequestHistoryResponseType().type
	private val repairMapObjectsType = RepairMapObjectsResponseType().type
	private val dataForRepairRequestType = DataForRepairRequestResponseType().type
	private val tiRepairsType = TiRepairListResponseType().type
	private val coordinatesType = CoordinatesResponseType().type

	/**
	 * Like the other delegating parsers, this re-serializes the unwrapped member to text and maps
	 * it with ApiClient.gson. The envelope key is capitalized "Data" here, and a non-array value
	 * makes asJsonArray throw.
	 */
	private fun parseRepairMapObjects(o: JsonObject): ArrayList<RepairMapObject> {
		val data = o["Data"].asJsonArray
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, RepairMapObjectListType().type)
	}

	/**
	 * Same pattern as parseRepairMapObjects with the history list token; an empty array yields an
	 * empty list.
	 */
	private fun parseRepairRequestHistory(o: JsonObject): ArrayList<RepairRequestHistoryModel> {
		val data = o["Data"].asJsonArray
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, RepairRequestHistoryListType().type)
	}

	/**
	 * Expects "Data" to be an object; a JSON null there makes asJsonObject throw, whereas
	 * parseLastHolidayRequest checks for it first.
	 */
	private fun parseTechInspection(o: JsonObject): DtoTechInspection {
		val data = o["Data"].asJsonObject
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, TechInspectionType().type)
	}

	/**
	 * Reads the lowercase "data" array and keeps only each item's "Id"; every other property of an
	 * item is ignored.
	 */
	private fun parseUnApproveActs(o: JsonObject): List<UnApproveActsModel> {
		val data = o["data"].asJsonArray
		return data.map {
			val item = it.asJsonObject
			UnApproveActsModel(
				id = item["Id"].asLong,
			)
		}
	}

	/**
	 * Returns null when "data" is JSON null. Otherwise builds the act field by field. Values read
	 * with asLong, asInt or asBoolean are required and throw if the member is missing or null,
	 * while text fields go through getStringOrNull and may come back null.
	 */
	private fun parseAcceptanceAct(o: JsonObject): AcceptanceAct? {
		if (o["data"].isJsonNull) return null
		val data = o["data"].asJsonObject
		return AcceptanceAct(
			id = data["Id"].asLong,
			number = data["ActNumber"].asLong,
			vehicleType = VehicleType.fromCode(data["VehicleType"].asInt),
			vehicleTypeDescription = data.getStringOrNull("VehicleTypeDescription"),
			creationDate = data.getStringOrNull("CreateDateTime")?.toDate(),
			car = data["Car"].asJsonObject.toString().let {
				// "Car" and "Trailer" must both be objects; each is re-serialized and mapped by
				// ApiClient.gson.
				ApiClient.gson.fromJson(it, CarType().type)
			},
			mileage = data["Mileage"].asLong,
			trailer = data["Trailer"].asJsonObject.toString().let {
				ApiClient.gson.fromJson(it, TrailerType().type)
			},
			carRegistration = data.getStringOrNull("CarRegistrationCertificate"),
			trailerRegistration = data.getStringOrNull("TrailerRegistrationCertificate"),
			toolset = data["Toolset"].asBoolean,
			jack = data["Jack"].asBoolean,
			firstAidKit = data["FirstAidKit"].asBoolean,
			signAo = data["SignAO"].asBoolean,
			shoesNozzle = data["NozzleForShoes"].asBoolean,
			spareWheelCar = data["SpareWheelCar"].asBoolean,
			leftTB = data["LeftTB"].asLong,
			rightTB = data["RightTB"].asLong,
			fireExt = data["FireExtinguisher"].asBoolean,
			vest = data["Vest"].asBoolean,
			spareWheelTrailer = data["SpareWheelTrailer"].asBoolean,
			towingPin = data["TowingPin"].asBoolean,
			slidingHook = data["SlidingHook"].asBoolean,
			wheelChocks = data["WheelChocks"].asBoolean,
			tieDownBelts = data["TieDownBelts"].asBoolean,
			spacers = data["Spacers"].asBoolean,
			carInspection = data.getStringOrNull("CarInspection"),
			salonInspection = data.getStringOrNull("SalonInspection"),
			lightningInspection = data.getStringOrNull("LightingInspection"),
			trailerInspection = data.getStringOrNull("TrailerInspection"),
			gazpromCard = data.getStringOrNull("GazPromCard"),
			lukoilCard = data.getStringOrNull("LukOilCard"),
			rosneftCard = data.getStringOrNull("RosneftCard"),
			admittanceCard = data.getStringOrNull("AdmittanceCard"),
			fuelbalance = data["FuelBalance"].asLong,
			driverTo = if (data["DriverTo"].isJsonNull) null else data["DriverTo"].asJsonObject["User"].asJsonObject.toString().let {
				// Reached only when "DriverTo" is not JSON null; the user comes from its nested
				// "User" object, so a DriverTo object without "User" fails.
				ApiClient.gson.fromJson<User>(it, DriverToUserType().type)
			},
			driverfrom = if (data["DriverFrom"].isJsonNull) null else data["DriverFrom"].asJsonObject["User"].asJsonObject.toString().let {
				// Mirrors the DriverTo branch for "DriverFrom", with its own User token.
				ApiClient.gson.fromJson<User>(it, DriverFromUserType().type)
			},
			fixations = data["Fixations"].asJsonArray.map {
				// Each fixation and its photos are built by hand; bindedImage is not read from the
				// JSON and is always 0L here.
				val fixation = it.asJsonObject
				Fixation(
					id = fixation["Id"].asLong,
					title = fixation.getStringOrNull("Title"),
					photos = fixation["Photos"].asJsonArray.map {
						val photo = it.asJsonObject
						// This Photo mapping is repeated in parseDocuments, so a change to the
						// Photo fields has to be made in both places.
						Photo(
							id = photo["Id"].asLong,
							createDate = photo.getStringOrNull("CreateDate")?.toDate(),
							fileName = photo.getStringOrNull("FileName"),
							extension = photo.getStringOrNull("Extension"),
							fullNameInStore = photo.getStringOrNull("FullNameInStore"),
							size = photo["Size"].asInt,
						)
					},
					xCoordinate = fixation["XCoordinate"].asDouble,
					yCoordinate = fixation["YCoordinate"].asDouble,
					comment = fixation.getStringOrNull("Comment"),
					bindedImage = 0L,
				)
			},
			tireFixations = data["TireFixations"].asJsonArray.toString().let {
				// Tire fixations skip hand mapping and go through Gson with the List<TireFixation>
				// token.
				ApiClient.gson.fromJson<List<TireFixation>>(it, TireFixationListType().type)
			},
		)
	}

	/**
	 * All three settings are read through the nullable helpers; only a "Data" member that is not
	 * an object makes this throw.
	 */
	private fun parseAppSetting(o: JsonObject) = o["Data"].asJsonObject.let {
		AppSetting(
			applicationVersion = it.getStringOrNull("ApplicationVersion"),
			enterLoadPointTimer = it.getIntOrNull("EnterLoadPointTimer"),
			geozoneMinRadius = it.getFloatOrNull("GeozoneMinRadius"),
		)
	}

	/**
	 * Delegates the "Data" array to Gson as ArrayList<TiRepairModel>.
	 */
	private fun parseTiRepairs(o: JsonObject): ArrayList<TiRepairModel> {
		val data = o["Data"].asJsonArray
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, TiRepairListType().type)
	}

	/**
	 * Unwraps two levels: the envelope's "data" object holds its own "data" array plus
	 * "recordsTotal". For {"data":{"data":[a,b,c],"recordsTotal":40}} the result has three items
	 * and totalCount 40. totalCount is therefore the server's full count, not the size of this
	 * page.
	 */
	private fun parseDocumentBids(o: JsonObject): PaginationList<DocumentBid> = o["data"].asJsonObject.run {
		val documents = this["data"].asJsonArray
		val recordsTotal = this["recordsTotal"].asInt
		PaginationList(
			list = documents.map {
				val item = it.asJsonObject
				DocumentBid(
					bidId = item["BidId"].asLong,
					bidIntNumber = item["BidIntNumber"].asInt,
					bidName = item.getStringOrNull("BidName"),
					date = item.getStringOrNull("StartExecutingTime")?.toDate(),
					status = BidDocumentDriverStatus.fromCode(item["Status"].asInt),
				)
			},
			totalCount = recordsTotal,
		)
	}

	/**
	 * Builds one Segment per element of "coordinates", and each point is a number array read as
	 * latitude first, then longitude. So [55.7, 37.6] becomes LatLng(55.7, 37.6); extra numbers in
	 * a point are ignored, and fewer than two throw.
	 */
	private fun parseBidRoute(o: JsonObject): BidRoute = o["data"].asJsonObject.run {
		BidRoute(
			Segments = this["coordinates"].asJsonArray.map { segment ->
				Segment(
					points = segment.asJsonArray.map { point ->
						point.asJsonArray.let { LatLng(it[0].asDouble, it[1].asDouble) }
					},
				)
			},
		)
	}

	/**
	 * Each event keeps its MessageType code and its "Ids" array, mapped through Gson as
	 * Array<Int?> so null entries stay null.
	 */
	private fun parseBlockingEvents(o: JsonObject) = o["data"].asJsonArray.map {
		val item = it.asJsonObject
		BlockingEvent(
			type = MessageType.fromCode(item["Type"].asInt),
			ids = item["Ids"].asJsonArray.toString().let {
				ApiClient.gson.fromJson(it, IntegerArrayType().type)
			},
		)
	}

	/**
	 * Delegates the whole "Data" object to Gson as GetContactsResponse.
	 */
	private fun parseContacts(o: JsonObject): GetContactsResponse {
		val data = o["Data"].asJsonObject
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, ContactsType().type)
	}

	/**
	 * Same delegation for the column settings object under "Data".
	 */
	private fun parseColumnSettings(o: JsonObject): ColumnSettingModel {
		val data = o["Data"].asJsonObject
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, ColumnSettingType().type)
	}

	/**
	 * Returns null for a JSON null "data". A payload carrying "FirstPoint" is the other bid shape
	 * and goes with the full envelope to parseBidModelFromPoints, so the two shapes never mix.
	 * Otherwise points come from "LostPoints", and the logist, regimes and flags are read from the
	 * payload.
	 */
	private fun parseBidModel(o: JsonObject): BidModel? {
		if (o["data"].isJsonNull) return null
		val data = o["data"].asJsonObject
		if (data.has("FirstPoint")) return parseBidModelFromPoints(o)
		return BidModel(
			bidId = data["Id"].asLong,
			bidType = BidTypeBack.fromCode(data["BidType"].asInt),
			number = data.getStringOrNull("Number"),
			intNumber = data["IntNumber"].asInt,
			status = BidStatus.fromCode(data["Status"].asInt),
			startExecutingTime = data.getStringOrNull("StartExecutingTime")?.toDate(),
			lostPoints = data["LostPoints"].asJsonArray.map {
				val point = it.asJsonObject
				// SubType is optional; when getIntOrNull yields null the subtype stays null and
				// BidPointSubtype.fromCode is not called.
				val subTypeValue = point.getIntOrNull("SubType")
				// Organization, cargo type, pack type and geozone are mapped by Gson straight from
				// their JsonElement, so a JSON null or missing member gives null there instead of
				// an exception.
				BidPoint(
					id = point["Id"].asLong,
					pointType = BidPointType.fromCode(point["BidPointType"].asInt),
					subtype = subTypeValue?.let { BidPointSubtype.fromCode(subTypeValue) },
					planVisitTime = point.getStringOrNull("PlanVisitTime")?.toDate(),
					enterDate = point.getStringOrNull("EnterDate")?.toDate(),
					comment = point.getStringOrNull("Comment"),
					organization = ApiClient.gson.fromJson(point["Organization"], Organization::class.java),
					cargotype = ApiClient.gson.fromJson(point["CargoType"], CargoType::class.java),
					packType = ApiClient.gson.fromJson(point["PackType"], PackType::class.java),
					geozone = ApiClient.gson.fromJson(point["Geozone"], Geozone::class.java),
					loadingUnloadingMethods = point["LoadingUnloadingMethods"].asJsonArray.toString().let {
						// "LoadingUnloadingMethods" and "Responsibles" must be arrays; each is
						// re-serialized and mapped with an ArrayList token.
						ApiClient.gson.fromJson<ArrayList<LoadingUnloadingMethod>>(it, LoadingUnloadingMethodListType().type)
					},
					responsiblePersons = point["Responsibles"].asJsonArray.toString().let {
						ApiClient.gson.fromJson<ArrayList<ResponsiblePerson>>(it, ResponsiblePersonListType().type)
					},
					cargoCount = point["CargoCount"].asDouble,
					autoEnterDate = point.getStringOrNull("AutoEnterDate")?.toDate(),
					autoLeaveDate = point.getStringOrNull("AutoLeaveDate")?.toDate(),
					loadUnloadDate = point.getStringOrNull("LoadUnloadDate")?.toDate(),
					startOfLoadingUnloadingDate = point.getStringOrNull("StartOfLoadingUnloadingDate")?.toDate(),
					userGeozoneName = point.getStringOrNull("UserGeozoneName"),
				)
			}.toList(),
			logist = data["Logist"].asJsonObject.let {
				// "Logist" must be a JSON object in this shape; its name and phone fields may each
				// be null.
				Person(
					firstName = it.getStringOrNull("FirstName"),
					lastName = it.getStringOrNull("LastName"),
					phoneNumber = it.getStringOrNull("PhoneNumber"),
				)
			},
			temperatureRegime = data.getStringOrNull("TemperatureRegime"),
			trailerTemperatureRegime = data.getDoubleOrNull("TrailerTemperatureRegime"),
			declined = data["Declined"].asBoolean,
			canAutoStartNextBid = data["CanAutoStartNextBid"].asBoolean,
			currentDriverIsActiveInBid = data["CurrentDriverIsActiveInBid"].asBoolean,
		)
	}

	/**
	 * Delegates the "Data" object to Gson as DataForCreationRepairRequest.
	 */
	private fun parseDataForRepairRequest(o: JsonObject): DataForCreationRepairRequest {
		val data = o["Data"].asJsonObject
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, DataForRepairRequestType().type)
	}

	/**
	 * Builds the statistic by hand from "Data". Missing counts fall back to 0 through the ?:
	 * defaults, while ids, numbers, "LoadUnloadRaceInTime", "IsShortRace" and "Route" are
	 * required.
	 */
	private fun parseDetailedStatistic(o: JsonObject): DetailedStatistic {
		val data = o["Data"].asJsonObject
		// wifiEvents, declineWifiEvents, hoursDelayOnPoint and hoursWithoutBid are not read from
		// the payload; in this result they are always empty lists or 0.
		return DetailedStatistic(
			bidsData = data["BidsData"].asJsonArray.map {
				val item = it.asJsonObject
				BidDataStatistic(
					bidId = item["BidId"].asLong,
					bidNumber = item["BidNumber"].asInt,
					bidEndDate = item.getStringOrNull("BidEndDate")?.toDate(),
					sideUnloadsCount = item.getIntOrNull("SideUnloadsCount") ?: 0,
					additionalUnloadsCount = item.getIntOrNull("AdditionalUnloadsCount") ?: 0,
					firstDocumentDays = item.getIntOrNull("FirstDocumentDays") ?: 0,
					completeDocumentsDates = item["CompleteDocumentsDates"].toString().let {
						// The dates element is serialized as-is and parsed as a list of strings,
						// so these stay as text, unlike the Date fields around them.
						ApiClient.gson.fromJson<ArrayList<String>>(it, CompleteDocumentDatesType().type)
					},
					loadUnloadRaceInTime = item["LoadUnloadRaceInTime"].asBoolean,
					isShortRace = item["IsShortRace"].asBoolean,
					lateCount = item.getIntOrNull("LateCount") ?: 0,
					route = item["Route"].asString,
				)
			},
			inspectionActs = ArrayList<CarInspectionActModel>().apply {
				// Each inspection act needs a "CreateDateTime" string and a "Completeness" code;
				// the acts keep the array's order.
				val inspectionActs = data["InspectionActs"].asJsonArray
				inspectionActs.forEach {
					val item = it.asJsonObject
					val date = item["CreateDateTime"].asString
					add(
						CarInspectionActModel(
							date = date.toDate(),
							completeness = CompletenessType.fromCode(item["Completeness"].asInt),
						),
					)
				}
			},
			wifiEvents = ArrayList<DateRange>(),
			declineWifiEvents = ArrayList<DateRange>(),
			hoursDelayOnPoint = 0,
			hoursWithoutBid = 0,
			declineExecuteBidsEvents = ArrayList<DeclineExecuteBidEventModel>().apply {
				// "More30Minutes" is optional and defaults to false; "BidNumber" and "FixDate" are
				// required.
				val declineExecuteBidsEvents = data["DeclineExecuteBidsEvents"].asJsonArray
				declineExecuteBidsEvents.forEach {
					val item = it.asJsonObject
					val date = item["FixDate"].asString
					add(
						DeclineExecuteBidEventModel(
							bidNumber = item["BidNumber"].asInt,
							fixDate = date.toDate(),
							more30Minutes = item.getBooleanOrNull("More30Minutes") ?: false,
						),
					)
				}
			},
			violations = ArrayList<ViolationStatisticModel>().apply {
				// Each violation needs a creation time and a ViolationType code; a missing one
				// throws and aborts the whole statistic.
				val violations = data["Violations"].asJsonArray
				violations.forEach {
					val item = it.asJsonObject
					val date = item["CreateDateTime"].asString
					add(
						ViolationStatisticModel(
							createDateTime = date.toDate(),
							violationType = ViolationType.fromCode(item["ViolationType"].asInt),
						),
					)
				}
			},
		)
	}

	/**
	 * Reads "data" and then its inner "data" array, as parseDocumentBids does, but ignores
	 * "recordsTotal" and returns a plain list.
	 */
	private fun parseDocuments(o: JsonObject) = o["data"].asJsonObject["data"].asJsonArray.map {
		val item = it.asJsonObject
		Document(
			id = item["Id"].asLong,
			documentName = item.getStringOrNull("DocumentName"),
			documentId = item["DocumentId"].asLong,
			count = item["Count"].asInt,
			driverItemsCount = item["DriverItemsCount"].asInt,
			photos = item["Photos"].asJsonArray.map {
				// Same Photo mapping as in parseAcceptanceAct.
				val photo = it.asJsonObject
				Photo(
					id = photo["Id"].asLong,
					createDate = photo.getStringOrNull("CreateDate")?.toDate(),
					fileName = photo.getStringOrNull("FileName"),
					extension = photo.getStringOrNull("Extension"),
					fullNameInStore = photo.getStringOrNull("FullNameInStore"),
					size = photo["Size"].asInt,
				)
			},
			bidId = item["BidId"].asLong,
			approvedAt = item.getStringOrNull("ApprovedAt")?.toDate(),
		)
	}

	/**
	 * "BidId" and "BoundEntityId" may be null; the event type, "FixDate" and both coordinates are
	 * required.
	 */
	private fun parseDriverLoadUnloadEvents(o: JsonObject) = o["data"].asJsonArray.map {
		val item = it.asJsonObject
		DriverLoadUnloadEventModel(
			id = item["Id"].asLong,
			bidId = item.getLongOrNull("BidId"),
			boundEntityId = item.getLongOrNull("BoundEntityId"),
			eventType = EventType.fromCode(item["EventType"].asInt),
			date = item["FixDate"].asString.toDate(),
			latitude = item["Latitude"].asDouble,
			longitude = item["Longitude"].asDouble,
		)
	}

	/**
	 * Delegates the lowercase "data" object to Gson as MelveLinModel.
	 */
	private fun parseMelveLin(o: JsonObject): MelveLinModel {
		val data = o["data"].asJsonObject
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, MelveLinType().type)
	}

	/**
	 * Reads the lowercase "data" array as Array<String>.
	 */
	private fun parseStringArray(o: JsonObject): Array<String> {
		val data = o["data"].asJsonArray
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, StringArrayType().type)
	}

	/**
	 * A TypeToken subclass keeps its generic arguments at runtime despite erasure. These
	 * CommonResponse tokens supply the Type values that deserialize compares.
	 */
	internal class StringArrayResponseType : TypeToken<CommonResponse<Array<String>>>()
	internal class FuelBurnoutResponseType : TypeToken<CommonResponse<DtoFuelBurnoutInfo>>()
	internal class TechInspectionResponseType : TypeToken<CommonResponse<DtoTechInspection>>()
	internal class LastFuelVolumeResponseType : TypeToken<CommonResponse<LastFuelVolume>>()
	internal class CoordinatesResponseType : TypeToken<CommonResponse<ArrayList<ArrayList<Double>>>>()
	internal class LastHolidayRequestResponseType : TypeToken<CommonResponse<LastHolidayRequestModel>>()
	internal class UnApproveActsResponseType : TypeToken<CommonResponse<ArrayList<UnApproveActsModel>>>()
	internal class DetailedStatisticResponseType : TypeToken<CommonResponse<DetailedStatistic>>()
	internal class TiRepairListResponseType : TypeToken<CommonResponse<ArrayList<TiRepairModel>>>()
	internal class MelveLinResponseType : TypeToken<CommonResponse<MelveLinModel>>()
	internal class RepairRequestHistoryResponseType : TypeToken<CommonResponse<ArrayList<RepairRequestHistoryModel>>>()
	internal class RepairMapObjectsResponseType : TypeToken<CommonResponse<ArrayList<RepairMapObject>>>()
	internal class ContactsResponseType : TypeToken<CommonResponse<GetContactsResponse>>()
	internal class PlanningWorkRaceResponseType : TypeToken<CommonResponse<PlanningWorkRace>>()
	internal class AppSettingResponseType : TypeToken<CommonResponse<AppSetting>>()
	internal class DocumentBidPageResponseType : TypeToken<CommonResponse<PaginationList<DocumentBid>>>()
	internal class ColumnSettingResponseType : TypeToken<CommonResponse<ColumnSettingModel>>()
	internal class AcceptanceActResponseType : TypeToken<CommonResponse<AcceptanceAct>>()
	internal class BidRouteResponseType : TypeToken<CommonResponse<BidRoute>>()
	internal class NotificationsPageResponseType : TypeToken<CommonResponse<PaginationList<NotificationModel>>>()
	internal class DocumentsResponseType : TypeToken<CommonResponse<ArrayList<Document>>>()
	internal class DriverLoadUnloadEventsResponseType : TypeToken<CommonResponse<ArrayList<DriverLoadUnloadEventModel>>>()
	internal class DataForRepairRequestResponseType : TypeToken<CommonResponse<DataForCreationRepairRequest>>()
	internal class MapObjectsResponseType : TypeToken<CommonResponse<ArrayList<MapObject>>>()
	internal class BidModelResponseType : TypeToken<CommonResponse<BidModel>>()
	internal class BlockingEventsResponseType : TypeToken<CommonResponse<ArrayList<BlockingEvent>>>()
	internal class PlanRefuelingDataResponseType : TypeToken<CommonResponse<ArrayList<PlanRefuelingData>>>()

	/**
	 * These tokens describe the unwrapped payload rather than the envelope and are passed to
	 * ApiClient.gson by the parse methods.
	 */
	internal class RepairMapObjectListType : TypeToken<ArrayList<RepairMapObject>>()
	internal class RepairRequestHistoryListType : TypeToken<ArrayList<RepairRequestHistoryModel>>()
	internal class TireFixationListType : TypeToken<List<TireFixation>>()
	internal class DriverToUserType : TypeToken<User>()
	internal class DriverFromUserType : TypeToken<User>()
	internal class CarType : TypeToken<Car>()
	internal class TrailerType : TypeToken<Trailer>()
	internal class NotificationRolesType : TypeToken<ArrayList<String>>()
	internal class PlanRefuelingDataListType : TypeToken<ArrayList<PlanRefuelingData>>()
	internal class IntegerArrayType : TypeToken<Array<Int?>>()
	internal class DoubleListListType : TypeToken<List<List<Double>>>()

	internal class CompleteDocumentDatesType : TypeToken<ArrayList<String>>()

	internal class WaitingBidLoadingMethodListType : TypeToken<ArrayList<LoadingUnloadingMethod>>()
	internal class WaitingBidResponsiblePersonListType : TypeToken<ArrayList<ResponsiblePerson>>()
	internal class LoadingUnloadingMethodListType : TypeToken<ArrayList<LoadingUnloadingMethod>>()
	internal class ResponsiblePersonListType : TypeToken<ArrayList<ResponsiblePerson>>()
	internal class TechInspectionType : TypeToken<DtoTechInspection>()
	internal class ColumnSettingType : TypeToken<ColumnSettingModel>()
	internal class ContactsType : TypeToken<GetContactsResponse>()
	internal class MelveLinType : TypeToken<MelveLinModel>()
	internal class LastHolidayRequestType : TypeToken<LastHolidayRequestModel>()
	internal class PlanningWorkRaceType : TypeToken<PlanningWorkRace>()
	internal class DataForRepairRequestType : TypeToken<DataForCreationRepairRequest>()
	internal class LastFuelVolumeType : TypeToken<LastFuelVolume>()
	internal class FuelBurnoutType : TypeToken<DtoFuelBurnoutInfo>()
	internal class TiRepairListType : TypeToken<ArrayList<TiRepairModel>>()
	internal class StringArrayType : TypeToken<Array<String>>()

	/**
	 * Delegates the "Data" object to Gson as LastFuelVolume.
	 */
	private fun parseLastFuelVolume(o: JsonObject): LastFuelVolume {
		val data = o["Data"].asJsonObject
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, LastFuelVolumeType().type)
	}

	/**
	 * Delegates the "Data" object to Gson as DtoFuelBurnoutInfo.
	 */
	private fun parseFuelBurnout(o: JsonObject): DtoFuelBurnoutInfo {
		val data = o["Data"].asJsonObject
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, FuelBurnoutType().type)
	}

	/**
	 * Returns the "Data" array as nested Double lists; [[1.0,2.0],[3.0,4.0]] gives two inner lists
	 * of two values each.
	 */
	private fun parseCoordinates(o: JsonObject): List<List<Double>> {
		val data = o["Data"].asJsonArray
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, DoubleListListType().type)
	}

	/**
	 * Unlike most delegating parsers, a JSON null "Data" returns null here instead of throwing.
	 */
	private fun parseLastHolidayRequest(o: JsonObject): LastHolidayRequestModel? {
		val data = o["Data"]
		if (data.isJsonNull) return null
		val dataJson = data.asJsonObject.toString()
		return ApiClient.gson.fromJson(dataJson, LastHolidayRequestType().type)
	}

	/**
	 * Same null handling as parseLastHolidayRequest, for PlanningWorkRace.
	 */
	private fun parsePlanningWorkRace(o: JsonObject): PlanningWorkRace? {
		val data = o["Data"]
		if (data.isJsonNull) return null
		val dataJson = data.asJsonObject.toString()
		return ApiClient.gson.fromJson(dataJson, PlanningWorkRaceType().type)
	}

	/**
	 * Resolves each item's numeric "Type" with findById, then reads at most one subtype key chosen
	 * by that type. That key is "OptionalGasStationType" for gas stations, "ParkingType" for
	 * parking and "ReceptionType" for reception points; the other two stay null and their keys are
	 * never read. The position is the geozone's center.
	 */
	private fun parseMapObjects(o: JsonObject) = o["data"].asJsonArray.map {
		val item = it.asJsonObject
		val geofence = item["Geozone"].asJsonObject

		val typeId = item["Type"].asInt
		// An unknown type id makes findById throw, so one bad item aborts the whole list.
		val type = findById<MapObjectType>(typeId)

		val gasStationType = if (type == MapObjectType.GAS_STATION) {
			val gasStationTypeId = item["OptionalGasStationType"].asInt
			findById<GasStationType>(gasStationTypeId)
		} else null
		val parkingType = if (type == MapObjectType.PARKING) {
			val parkingTypeId = item["ParkingType"].asInt
			findById<ParkingType>(parkingTypeId)
		} else null

		val receptionType = if (type == MapObjectType.ReceptionDocuments) {
			val receptionTypeId = item["ReceptionType"].asInt
			findById<ReceptionDocumentsPointType>(receptionTypeId)
		} else null

		MapObject(
			objectId = item["Id"].asLong,
			name = item.getStringOrNull("Name"),
			routeName = item.getStringOrNull("RouteName"),
			description = item.getStringOrNull("Description"),
			latitude = geofence["CenterLatitude"].asDouble,
			longitude = geofence["CenterLongitude"].asDouble,
			type = type,
			parkingType = parkingType,
			optionalGasStationType = gasStationType,
			receptionType = receptionType
		)
	}

	// Finds the enum constant with the given id; logs and throws when none matches.
	private inline fun <reified T> findById(id: Int): T where T : Enum<T>, T : IdentifiedEnum<Int> {
		// values() is static, so it is looked up reflectively on the reified enum class and
		// invoked with a null receiver.
		val staticMethod = T::class.java.getMethod("values")
		val values = staticMethod.invoke(null) as Array<T>
		for (value in values) {
			// Linear scan in declaration order; with duplicate ids the earlier constant wins.
			if (value.id == id) return value
		}
		// The logged name is the return type of values(), that is, the enum's array class.
		DebugLog.logDebug("No enum constant", "ID '$id' not found in ${staticMethod.returnType.name}")
		// Thrown without a message, and nothing in this class catches it, so it propagates out of
		// deserialize.
		throw IllegalArgumentException()
	}

	/**
	 * Handles the bid shape marked by "FirstPoint": points come from "Points", number and start
	 * time are null, and status is fixed to Waiting. declined is always true and both flags are
	 * always false, whatever the payload says. BidPoint parameters not passed here, such as the
	 * auto enter and leave dates, take the constructor defaults.
	 */
	private fun parseBidModelFromPoints(o: JsonObject): BidModel? {
		if (o["data"].isJsonNull) return null
		val data = o["data"].asJsonObject
		return BidModel(
			bidId = data["Id"].asLong,
			bidType = BidTypeBack.fromCode(data["BidType"].asInt),
			number = null,
			intNumber = data["IntNumber"].asInt,
			status = BidStatus.Waiting,
			startExecutingTime = null,
			lostPoints = data["Points"].asJsonArray.map {
				val point = it.asJsonObject
				val subTypeValue = point.getIntOrNull("SubType")
				BidPoint(
					id = point["Id"].asLong,
					pointType = BidPointType.fromCode(point["BidPointType"].asInt),
					subtype = subTypeValue?.let { BidPointSubtype.fromCode(subTypeValue) },
					planVisitTime = point.getStringOrNull("PlanVisitTime")?.toDate(),
					enterDate = point.getStringOrNull("EnterDate")?.toDate(),
					comment = point.getStringOrNull("Comment"),
					organization = ApiClient.gson.fromJson(point["Organization"], Organization::class.java),
					cargotype = ApiClient.gson.fromJson(point["CargoType"], CargoType::class.java),
					packType = ApiClient.gson.fromJson(point["PackType"], PackType::class.java),
					geozone = ApiClient.gson.fromJson(point["Geozone"], Geozone::class.java),
					loadingUnloadingMethods = point["LoadingUnloadingMethods"].asJsonArray.toString().let {
						// The WaitingBid tokens describe the same ArrayList types as the tokens
						// used in parseBidModel.
						ApiClient.gson.fromJson<ArrayList<LoadingUnloadingMethod>>(it, WaitingBidLoadingMethodListType().type)
					},
					responsiblePersons = point["Responsibles"].asJsonArray.toString().let {
						ApiClient.gson.fromJson<ArrayList<ResponsiblePerson>>(it, WaitingBidResponsiblePersonListType().type)
					},
					cargoCount = point["CargoCount"].asDouble,
					userGeozoneName = point.getStringOrNull("UserGeozoneName"),
				)
			}.toList(),
			logist = null,
			temperatureRegime = null,
			trailerTemperatureRegime = null,
			declined = true,
			canAutoStartNextBid = false,
			currentDriverIsActiveInBid = false,
		)
	}

	/**
	 * Unwraps "Data", then its "data" array and "recordsTotal". read stays nullable through
	 * getBooleanOrNull, roles map to a string list, and the MessageType code is required.
	 */
	private fun parseNotifications(o: JsonObject): PaginationList<NotificationModel> {
		val data = o["Data"].asJsonObject
		val notifications = data["data"].asJsonArray
		return PaginationList(
			list = notifications.map {
				val item = it.asJsonObject
				NotificationModel(
					id = item["Id"].asLong,
					date = item.getStringOrNull("ReceiveDateTime")?.toDate(),
					sender = item.getStringOrNull("Sender"),
					theme = item.getStringOrNull("Theme"),
					description = item.getStringOrNull("Description"),
					read = item.getBooleanOrNull("IsRead"),
					roles = item["Roles"].asJsonArray.toString().let {
						ApiClient.gson.fromJson<ArrayList<String>>(it, NotificationRolesType().type)
					},
					senderId = item.getLongOrNull("SenderId"),
					type = MessageType.fromCode(item["MessageType"].asInt),
					boundEntityId = item.getLongOrNull("BoundEntityId"),
				)
			},
			totalCount = data["recordsTotal"].asInt,
		)
	}

	/**
	 * Delegates the "Data" array to Gson as ArrayList<PlanRefuelingData>.
	 */
	private fun parsePlanRefuelingData(o: JsonObject): ArrayList<PlanRefuelingData> {
		val data = o["Data"].asJsonArray
		val dataJson = data.toString()
		return ApiClient.gson.fromJson(dataJson, PlanRefuelingDataListType().type)
	}

	/**
	 * Entry point Gson calls. A failed default response is built first, so every early exit still
	 * returns a non-null CommonResponse.
	 */
	override fun deserialize(
		json: JsonElement?,
		typeOfT: Type?,
		context: JsonDeserializationContext?,
	): CommonResponse<Any> {
		// Result for missing input: status false, the fixed message and no data.
		val response = CommonResponse<Any>(status = false, message = "Нет соединения с сервером", data = null)
		if (json == null) return response
		if (typeOfT == null) return response
		// The root must be a JSON object; any other element throws here.
		val o = json.asJsonObject
		// The success flag comes either as "status" or as "Success"
		val status = (if (o.has("status")) o["status"].asBoolean else if (o.has("Success")) o["Success"].asBoolean else false)
		// With neither flag key, status is false and the else branch runs. That branch takes the
		// lowercase "message" string, which must then be present.
		if (status) {
			response.status = true
			// Each branch parses for one cached token. Any unmatched type gets the raw "Data"
			// element, which is null when the payload uses lowercase "data".
			response.data = when (typeOfT) {
				bidModelType -> parseBidModel(o)
				notificationPageType -> parseNotifications(o)
				documentBidPageType -> parseDocumentBids(o)
				bidRouteType -> parseBidRoute(o)
				acceptanceActType -> parseAcceptanceAct(o)
				unApproveActsType -> parseUnApproveActs(o)
				mapObjectsType -> parseMapObjects(o)
				contactsType -> parseContacts(o)
				blockingEventsType -> parseBlockingEvents(o)
				appSettingType -> parseAppSetting(o)
				documentsType -> parseDocuments(o)
				driverLoadUnloadEventsType -> parseDriverLoadUnloadEvents(o)
				detailedStatisticType -> parseDetailedStatistic(o)
				lastFuelVolumeType -> parseLastFuelVolume(o)
				planRefuelingDataType -> parsePlanRefuelingData(o)
				// These branches return at once with data set. status is already true, so the
				// result is the same as assigning data and falling through.
				stringArrayType -> return response.apply { data = parseStringArray(o) }
				melveLinType -> return response.apply { data = parseMelveLin(o) }
				fuelBurnoutType -> return response.apply { data = parseFuelBurnout(o) }
				techInspectionType -> return response.apply { data = parseTechInspection(o) }
				columnSettingType -> return response.apply { data = parseColumnSettings(o) }
				lastHolidayRequestType -> return response.apply { data = parseLastHolidayRequest(o) }
				planningWorkRaceType -> return response.apply { data = parsePlanningWorkRace(o) }
				repairRequestHistoryType -> return response.apply { data = parseRepairRequestHistory(o) }
				repairMapObjectsType -> return response.apply { data = parseRepairMapObjects(o) }
				dataForRepairRequestType -> return response.apply { data = parseDataForRepairRequest(o) }
				tiRepairsType -> return response.apply { data = parseTiRepairs(o) }
				coordinatesType -> return response.apply { data = parseCoordinates(o) }
				else -> o["Data"]
			}
		} else response.message = o["message"].asString
		// Reached after a successful when branch that assigned data, or with the failure message
		// set.
		return response
	}
}
