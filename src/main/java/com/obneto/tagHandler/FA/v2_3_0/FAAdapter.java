/*
 * Turns loosely typed tag parameters into calls on the FollowApps SDK. Each setter casts its
 * argument through FIFUtils and either applies it to the SDK at once (user id, age, background
 * time, debug flag) or stores it in a field for a later fire method. A failed cast sets status to
 * UNCASTABLE_PARAMETER_CODE. fireInit, fireTagEvent and fireTagError read the stored fields, call
 * the SDK and set status to the outcome. The static initialized flag is shared by every instance,
 * while all other fields belong to one instance, so a value stored for a fire method must be set
 * on the same instance that fires.
 */
package com.obneto.tagHandler.FA.v2_3_0;

import android.content.Context;

import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.FIFUtils;
import com.obneto.fiftaghandler.generic.FIFGenericAdapter;
import com.obneto.fiftaghandler.logger.FIFLogger;
import com.obneto.fiftaghandler.logger.FIFLoggerFactory;
import com.followapps.android.FollowApps;

import java.util.Map;

import static com.obneto.fiftaghandler.FIFConstants.MISSING_REQUIRED_PARAMETER_CODE;
import static com.obneto.fiftaghandler.FIFConstants.NOT_INITIALIZED_CODE;
import static com.obneto.fiftaghandler.FIFConstants.SUCCESS_CODE;
import static com.obneto.fiftaghandler.FIFConstants.UNCASTABLE_PARAMETER_CODE;

public class FAAdapter extends FIFGenericAdapter {

	private final FIFLogger log = FIFLoggerFactory.getLogger(FAAdapter.class.getSimpleName());

	private Object faId;

	private Object userMinAge;
	private Object userMaxAge;

	/**
	 * Static, so it outlives each short-lived adapter; the function-call handler sets it from the
	 * init outcome and checks it before set, tagEvent and tagError.
	 */
	private static Boolean initialized = false;

    private Object eventName;
	private Object eventDetails;
	/**
	 * Map and string forms of the event details; when both are filled, fireTagEvent uses the map
	 * and ignores the string.
	 */
	private Map<String, Object> eventDetailsMap;
	private String eventDetailsString;

	private Object errorName;
	private Object errorDetails;
	/**
	 * Same split as the event details, read by fireTagError with the map taking precedence.
	 */
	private Map<String, Object> errorDetailsMap;
	private String errorDetailsString;

	public FAAdapter() {
		super();

		// Starts at success; the setters never reset it, so one bad parameter among several leaves
		// the whole instance marked as failed.
		this.status = SUCCESS_CODE;
	}

	public static Boolean isInitialized() {
		return initialized;
	}

	public static void setInitialized(Boolean initialized) {
		FAAdapter.initialized = initialized;
	}

	public void setFaId(Object faId) {
		String faIdString = FIFUtils.castObjectToString(faId);

		// A null result means the cast failed; the value is kept as a String so fireInit can cast
		// it back without checking.
		if (faIdString != null ) {
			this.faId = faIdString;

			this.log.info("Param faId has been set to " + this.faId);
		} else {
			this.log.warn("Param faId cannot be casted to string, value is " + faId);

			status = UNCASTABLE_PARAMETER_CODE;
		}
	}

	public void setUserId(Object userId) {
		String userIdString = FIFUtils.castObjectToString(userId);

		if (userIdString != null ) {
			// Applied to the SDK immediately instead of being stored, so it takes effect even when
			// no fire method runs afterwards.
			FollowApps.setCurrentIdentifier(userIdString);

			this.log.info("Param userId has been set to " + userIdString);
		} else {
			this.log.warn("Param userId cannot be casted to string, value is " + userId);

			status = UNCASTABLE_PARAMETER_CODE;
		}
	}

	public void setUserAge(Object userAge) {
		Integer userAgeInteger = FIFUtils.castObjectToInteger(userAge);

		if (userAgeInteger != null ) {
			FollowApps.setUserAge(userAgeInteger);

			this.log.info("Param userAge has been set to " + userAgeInteger);
		} else {
			this.log.warn("Param userAge cannot be casted to integer, value is " + userAge);

			status = UNCASTABLE_PARAMETER_CODE;
		}
	}

	public void setUserMaxAge(Object userMaxAge) {
		Integer userMaxAgeInteger = FIFUtils.castObjectToInteger(userMaxAge);

		if (userMaxAgeInteger != null ) {
			this.userMaxAge = userMaxAgeInteger;

			// The range is sent only once both bounds are present on this instance, and the second
			// argument is the span, not the upper bound: min 20 and max 35 give
			// setUserAgeRange(20, 15).
			if (this.userMinAge != null) {
				FollowApps.setUserAgeRange(
						(Integer) this.userMinAge,
						(Integer) this.userMaxAge - (Integer) this.userMinAge);

				this.log.info("Param userMaxAge set to " + userMaxAgeInteger);
				this.log.info("Param userMinAge set to " + this.userMinAge);
			}
		} else {
			this.log.warn("Param userMaxAge cannot be casted to integer, value is " + userMaxAge);

			status = UNCASTABLE_PARAMETER_CODE;
		}
	}

	public void setUserMinAge(Object userMinAge) {
		Integer userMinAgeInteger = FIFUtils.castObjectToInteger(userMinAge);

		if (userMinAgeInteger != null ) {
			this.userMinAge = userMinAgeInteger;

			// Mirrors setUserMaxAge, so whichever bound is set second sends the range, and setting
			// each once sends it exactly once.
			if (this.userMaxAge != null) {
				FollowApps.setUserAgeRange(
						(Integer) this.userMinAge,
						(Integer) this.userMaxAge - (Integer) this.userMinAge);

				this.log.info("Param userMaxAge set to " + this.userMaxAge);
				this.log.info("Param userMinAge set to " + userMinAgeInteger);
			}
		} else {
			this.log.warn("Param userMinAge cannot be casted to integer, value is " + userMinAge);

			status = UNCASTABLE_PARAMETER_CODE;
		}
	}

	public void setMaxBackgroundTime(Object maxBackgroundTime) {
		Integer maxBackgroundTimeInteger = FIFUtils.castObjectToInteger(maxBackgroundTime);

		if (maxBackgroundTimeInteger != null ) {
			FollowApps.setMaximumBackgroundTimeWithinSession(maxBackgroundTimeInteger);

			this.log.info("Param maxBackgroundTime has been set to " + maxBackgroundTimeInteger);
		} else {
			this.log.warn("Param maxBackgroundTime cannot be casted to integer, value is " + maxBackgroundTime);

			status = UNCASTABLE_PARAMETER_CODE;
		}
	}

	public void setEnableDebug(Object enableDebug) {
		Boolean enableDebugBoolean = FIFUtils.castObjectToBoolean(enableDebug);

		if (enableDebugBoolean != null ) {
			FollowApps.setVerbose(enableDebugBoolean);

			this.log.info("Param enableDebug has been set to " + enableDebugBoolean);
		} else {
			this.log.warn("Param enableDebug cannot be casted to boolean, value is " + enableDebug);

			status = UNCASTABLE_PARAMETER_CODE;
		}
	}

    public void setEventName(Object eventName) {
		String eventNameString = FIFUtils.castObjectToString(eventName);

		if (eventNameString != null ) {
			this.eventName = eventNameString;
		} else {
			this.log.info("Param eventName cannot be casted to string, value is " + eventName);

			status = UNCASTABLE_PARAMETER_CODE;
		}
	}

	@SuppressWarnings("unchecked")
	public void setEventDetails(Object eventDetails) {
		// Any Map is accepted as is, without checking that its keys are strings; anything else
		// falls back to its string form.
		if (eventDetails instanceof Map) {
			this.eventDetailsMap = (Map<String, Object>) eventDetails;
		} else {
			String eventDetailsString = FIFUtils.castObjectToString(eventDetails);

			if (eventDetailsString != null ) {
				this.eventDetailsString = eventDetailsString;
			} else {
				this.log.info("Param eventDetails cannot be casted to map or string, value is " + eventDetails);

				status = UNCASTABLE_PARAMETER_CODE;
			}
		}
	}

	public void setErrorName(Object errorName) {
		String errorNameString = FIFUtils.castObjectToString(errorName);

		if (errorNameString != null ) {
			this.errorName = errorNameString;
		} else {
			this.log.info("Param errorName cannot be casted to string, value is " + errorName);

			status = UNCASTABLE_PARAMETER_CODE;
		}
	}

	@SuppressWarnings("unchecked")
	public void setErrorDetails(Object errorDetails) {
		if (errorDetails instanceof Map) {
			this.errorDetailsMap = (Map<String, Object>) errorDetails;
		} else {
			String errorDetailsString = FIFUtils.castObjectToString(errorDetails);

			if (errorDetailsString != null ) {
				this.errorDetailsString = errorDetailsString;
			} else {
				this.log.info("Param errorDetails cannot be casted to map or string, value is " + errorDetails);

				status = UNCASTABLE_PARAMETER_CODE;
			}
		}
	}


	/**
	 * Needs the application context held by the FIFTagHandler singleton; faId, if it was set on
	 * this instance, picks the two-argument init.
	 */
	public void fireInit() {
		Context context = FIFTagHandler.getInstance().getApplicationContext();
		// With no context nothing is initialized, and status -2 keeps the handler uninitialized.
		if (context == null) {
			this.log.error("You must provide context to FIFTagHandler");
			this.status = NOT_INITIALIZED_CODE;
		} else {
			if (this.faId == null) {
				FollowApps.init(context);
			} else {
				FollowApps.init(context, (String) this.faId);
			}
			this.log.info("Follow Apps initialized successfully");
			// Overwrites any earlier cast failure, so an uncastable optional parameter does not
			// stop the handler from marking FollowApps as initialized.
			this.status = SUCCESS_CODE;
		}
	}

	public void fireTagEvent() {
		// eventName is the only required field; without it nothing is sent.
		if (this.eventName == null) {
			this.log.info("Param eventName is required for tagEvent");
			this.status = MISSING_REQUIRED_PARAMETER_CODE;
		} else {
			// Details are chosen map first, then string, then none, so an event with neither is
			// still sent by name.
			if (this.eventDetailsMap != null) {
				FollowApps.logEvent((String) this.eventName, this.eventDetailsMap);
				this.status = SUCCESS_CODE;
				this.log.info("Event has been sent with name '" + this.eventName + "' " +
						"and details '" + this.eventDetailsMap.toString() + "'");
			} else if (this.eventDetailsString != null) {
				FollowApps.logEvent((String) this.eventName, this.eventDetailsString);
				this.status = SUCCESS_CODE;
				this.log.info("Event has been sent with name '" + this.eventName + "' " +
						"and details '" + this.eventDetailsString + "'");
			} else {
				FollowApps.logEvent((String) this.eventName);
				this.status = SUCCESS_CODE;
				this.log.info("Event has been sent with name '" + this.eventName + "'");
			}
		}
	}

	public void fireTagError() {
		// Same rules as fireTagEvent: the name is required and details fall back from map to
		// string to none.
		if (this.errorName == null) {
			this.log.info("Param errorName is required for tagError");
			this.status = MISSING_REQUIRED_PARAMETER_CODE;
		} else {
			if (this.errorDetailsMap != null) {
				FollowApps.logError((String) this.errorName, this.errorDetailsMap);
				this.status = SUCCESS_CODE;
				this.log.info("Error has been sent with name '" + this.errorName + "' " +
						"and details '" + this.errorDetailsMap.toString() + "'");
			} else if (this.errorDetailsString != null) {
				FollowApps.logError((String) this.errorName, this.errorDetailsString);
				this.status = SUCCESS_CODE;
				this.log.info("Error has been sent with name '" + this.errorName + "' " +
						"and details '" + this.errorDetailsString + "'");
			} else {
				FollowApps.logError((String) this.errorName);
				this.status = SUCCESS_CODE;
				this.log.info("Error has been sent with name '" + this.errorName + "'");
			}
		}
	}
}
