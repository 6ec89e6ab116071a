/*
 * Holds the table and column names that CommonDao uses to build its SQLite queries and
 * ContentValues, with one interface of constants per table.
 */
package com.galtaria.common.data.database;

public class CommonDBContract {
  /**
   * These table names are passed as the first argument of every query, insert, update and delete
   * in CommonDao.
   */
  public interface CommonTables {
    String USERS = "users";
    String COMMUNITIES = "communities";
    String ACCOUNTS = "accounts";
    String MESSAGES = "messages";
    String SHOPS = "shops";

    /**
     * Empty nested interface that declares no names.
     */
    interface DeprecatedTables {
    }
  }

  /**
   * Several names repeat across interfaces, such as community_id, name, avatar and longitude. Each
   * refers to a column of its own table, chosen by the table constant passed alongside it.
   */
  public interface UserColumns {
    String USER_ID = "user_id";
    String MOBILE_PHONE = "mobile_phone";
    String NAME = "name";
    String GENDER = "GENDER";
    String SIGNATURE = "signature";
    String AVATAR = "avatar";
    String BACKGROUND = "background";
    String COMMUNITY_ID = "community_id";
    String COMMUNITY_CONFIRMED = "community_confirmed";
    String MERCHANT_ID = "merchant_id"; // 商家编号
    String USER_TYPE = "user_type"; // 用户类型
  }
  
  public interface CommunityColumns {
    String COMMUNITY_ID = "community_id";
    String NAME = "name";
    String LONGITUDE = "longitude";
    String LATITUDE = "latitude";
    String PM_COMPANY_ID = "pm_company_id";
    String CITY = "city";
    String ADDRESS = "address";
    String LOGO = "logo";
    String REPAIR_PHONE = "repair_phone";
    String COMPLAINT_PHONE = "complaint_phone";
  }

  public interface ShopColumns {
    String SHOP_ID = "shop_id";
    String NAME = "name";
    String AVATAR = "avatar";
    String ADDRESS = "address";
    String PHONE = "phone";

    String LONGITUDE = "longitude";
    String LATITUDE = "latitude";
    String CITY = "CITY";
    String DISTANCE = "DISTANCE";
    String DELIVERY_FEE = "delivery_fee";

    String START_TIME = "start_time";
    String END_TIME = "end_time";
    String THRESHOLD_PRICE = "threshold_price";
    String FREE_DELIVERY_PRICE = "free_delivery_price";
  }

  /**
   * There is no id constant here; CommonDao reads and sorts messages by BaseColumns._ID instead.
   */
  public interface MessageColumns {
    String TITLE = "title";
    String TYPE = "type";
    String DATE = "date";
    String CONTENT = "content";
    String ENTIRE = "entire";
    String READ = "read";
  }
}
