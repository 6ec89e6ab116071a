/*
 * Models the JSON envelope that a server reply is parsed into with Gson: a success flag, a status
 * code, a message text and a payload of the caller's type T. The nested Code enum turns the
 * reply's code into a constant. Every positive constant is matched through its @SerializedName
 * text. The four negative constants carry no serialized name, so a numeric code never resolves to
 * them. The int held by each constant is used only by toString.
 */
package com.galtaria.common.data.api;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are public and mutable so that Gson can set them directly. The type given for T
 * decides what data holds; for example, YResponse<User> puts a parsed User into data.
 */
public class YResponse<T> {
  public boolean result;
  /**
   * This is null when the reply carries a code that no constant lists, because Gson finds no
   * constant with a matching name.
   */
  public Code code;
  public String msg;
  public T data;

  /**
   * Gson uses this no-argument constructor when it builds an instance from JSON. Fields keep their
   * defaults (false and null) until parsed values are assigned.
   */
  public YResponse() {
  }

  /**
   * Builds a reply directly in code without parsing, for example new YResponse<>(false,
   * Code.ERR_NETWORK_ERROR, msg, null).
   */
  public YResponse(boolean result, Code code, String msg, T data) {
    this.result = result;
    this.code = code;
    this.msg = msg;
    this.data = data;
  }

  public enum Code {
    ERR_HTTP_ERROR(-1),
    ERR_CONVERTER_ERROR(-2),
    ERR_NETWORK_ERROR(-3),
    ERR_UNEXPECTED_ERROR(-4),
    @SerializedName("4010")
    ERR_MOBILE_PHONE_REQUIRED(4010),
    @SerializedName("4011")
    ERR_MOBILE_PHONE_WRONG(4011),
    @SerializedName("4012")
    ERR_MOBILE_PHONE_EXISTED(4012),
    @SerializedName("4013")
    ERR_MOBILE_PHONE_UNAUTH(4013),
    @SerializedName("4020")
    ERR_SMS_SENDING_FAILED(4020),
    @SerializedName("4021")
    ERR_SMS_SENDING_COLDDOWN(4021),
    @SerializedName("4022")
    ERR_SMS_SENDING_UNKNOWN(4022),
    @SerializedName("4030")
    ERR_SMS_CODE_REQUIRED(4030),
    @SerializedName("4031")
    ERR_SMS_CODE_AUTH_FAILED(4031),
    @SerializedName("4040")
    ERR_PASSWORD_REQUIRED(4040),
    @SerializedName("4041")
    ERR_PASSWORD_MIN(4041),
    @SerializedName("4042")
    ERR_PASSWORD_WRONG(4042),
    @SerializedName("4045")
    ERR_PASSWORD_NEW_REQUIRED(4045),
    @SerializedName("4046")
    ERR_PASSWORD_NEW_MIN(4046),
    @SerializedName("4047")
    ERR_PASSWORD_CONFIRMATION_REQUIRED(4047),
    @SerializedName("4048")
    ERR_PASSWORD_CONFIRMATION_MIN(4048),
    @SerializedName("4050")
    ERR_NAME_REQUIRED(4050),
    @SerializedName("4051")
    ERR_NAME_BETWEEN(4051),
    @SerializedName("4052")
    ERR_NAME_EXISTED(4052),
    @SerializedName("4060")
    ERR_LOGIN_FAILED(4060),
    @SerializedName("4061")
    ERR_LOGIN_NEEDED(4061),
    @SerializedName("4062")
    ERR_LOGIN_ONLY_COMPANY(4062),
    @SerializedName("4070")
    ERR_COMMUNITY_NAME_REQUIRED(4070),
    @SerializedName("4071")
    ERR_COMMUNITY_CITY_REQUIRED(4071),
    @SerializedName("4072")
    ERR_COMMUNITY_LONGITUDE_REQUIRED(4072),
    @SerializedName("4073")
    ERR_COMMUNITY_LATITUDE_REQUIRED(4073),
    @SerializedName("4074")
    ERR_COMMUNITY_QUERY_MIN(4074),
    @SerializedName("4075")
    ERR_COMMUNITY_ADDRESS_REQUIRED(4075),
    @SerializedName("4076")
    ERR_COMMUNITY_PERMISSION_DENIED(4076),
    @SerializedName("4077")
    ERR_COMMUNITY_REPAIRE_PHONE_REQUIRED(4077),
    @SerializedName("4078")
    ERR_COMMUNITY_COMPLAINT_PHONE_REQUIRED(4078),
    @SerializedName("4080")
    ERR_PROFILE_OWNER_NAME_REQUIRED(4080),
    @SerializedName("4081")
    ERR_PROFILE_OWNER_IDCARD_REQUIRED(4081),
    @SerializedName("4082")
    ERR_PROFILE_PROOF_IMAGE_MIME(4082),
    @SerializedName("4083")
    ERR_PROFILE_PROOF_IMAGE_MAX(4083),
    @SerializedName("4084")
    ERR_PROFILE_COMMUNITY_ID_REQUIRED(4084),
    @SerializedName("4090")
    ERR_USER_AVATAR_MIME(4090),
    @SerializedName("4091")
    ERR_USER_AVATAR_MAX(4091),
    @SerializedName("4092")
    ERR_USER_GENDER_WRONG(4092),
    @SerializedName("4093")
    ERR_USER_PERMISSION_FAIL(4093),
    @SerializedName("4094")
    ERR_USER_PERMISSION_COMMUNITY_FAIL(4094),
    @SerializedName("4095")
    ERR_USER_SIGNATURE_MAX(4095),
    @SerializedName("4096")
    ERR_USER_BACKGROUND_MIME(4096),
    @SerializedName("4097")
    ERR_USER_BACKGROUND_MAX(4097),
    @SerializedName("4100")
    ERR_POST_COMMUNITY_ID_REQUIRED(4100),
    @SerializedName("4101")
    ERR_POST_PARENT_ID_REQUIRED(4101),
    @SerializedName("4102")
    ERR_POST_PERMISSION_FAIL(4102),
    @SerializedName("4103")
    ERR_POST_CONTENT_REQUIRED(4103),
    @SerializedName("4104")
    ERR_POST_IMAGE_MIME(4104),
    @SerializedName("4105")
    ERR_POST_IMAGE_MAX(4105),
    @SerializedName("4110")
    ERR_LIKE_OBJECT_MISSING(4110),
    @SerializedName("4111")
    ERR_LIKE_HAS_BEEN_LIKED(4111),
    @SerializedName("4112")
    ERR_LIKE_HASNT_BEEN_LIKED(4112),
    @SerializedName("4120")
    ERR_REGISTER_ALREADY_REGISTERED(4120),
    @SerializedName("4123")
    ERR_REGISTER_BUSINESS_LICENSE_REQUIRED(4123),
    @SerializedName("4124")
    ERR_REGISTER_BUSINESS_LICENSE_MIME(4124),
    @SerializedName("4125")
    ERR_REGISTER_BUSINESS_LICENSE_MAX(4125),
    @SerializedName("4126")
    ERR_REGISTER_MANAGEMENT_CONTRACT_REQUIRED(4126),
    @SerializedName("4127")
    ERR_REGISTER_MANAGEMENT_CONTRACT_MIME(4127),
    @SerializedName("4128")
    ERR_REGISTER_MANAGEMENT_CONTRACT_MAX(4128),
    @SerializedName("4129")
    ERR_REGISTER_OC_CERTIFICATE_REQUIRED(4129),
    @SerializedName("4130")
    ERR_REGISTER_OC_CERTIFICATE_MIME(4130),
    @SerializedName("4131")
    ERR_REGISTER_OC_CERTIFICATE_MAX(4131),
    @SerializedName("4140")
    ERR_EMAIL_REQUIRED(4140),
    @SerializedName("4141")
    ERR_EMAIL_WRONG(4141),
    @SerializedName("4142")
    ERR_EMAIL_EXISTED(4142),
    @SerializedName("4150")
    ERR_INVITATION_CODE_NOT_EXISTS(4150),
    @SerializedName("4151")
    ERR_INVITATION_CODE_REQUIRED(4151),
    @SerializedName("4152")
    ERR_INVITATION_CODE_REMARK_REQUIRED(4152),
    @SerializedName("4153")
    ERR_INVITATION_CODE_REMARK_EXISTS(4153),
    @SerializedName("4160")
    ERR_IDCARD_REQUIRED(4160),
    @SerializedName("4161")
    ERR_IDCARD_INVALID(4161),
    @SerializedName("4170")
    ERR_STAFF_JOIN_DATE_REQUIRED(4170),
    @SerializedName("4171")
    ERR_STAFF_JOIN_DATE_WRONG(4171),
    @SerializedName("4172")
    ERR_STAFF_FIRE_DATE_REQUIRED(4172),
    @SerializedName("4173")
    ERR_STAFF_FIRE_DATE_WRONG(4173),

    // Report
    @SerializedName("4311")
    ERR_REPORT_POST_DUPLICATE(4311),

    // Messages
    @SerializedName("8000")
    MSG_PROFILE_SAVED(8000),
    @SerializedName("8001")
    MSG_PROFILE_APPROVED(8001);

    /**
     * The numeric value of the constant; it is package-private and read here only by toString.
     */
    int code;

    Code(int code) {
      this.code = code;
    }

    /**
     * Prints the number instead of the constant name; for example, ERR_LOGIN_FAILED gives
     * "code:4060". Gson still uses the constant name or its annotation, not this text.
     */
    @Override
    public String toString() {
      return "code:" + this.code;
    }
  }
}
