/*
 * String names used as request and form parameter keys, grouped by purpose. Any class implementing
 * the interface can use them unqualified. Some constants share a value: PARAM_CATEGORY and
 * CATEGORY are both "category_id", and COMMUNICATOR and GG are both "gg". Code comparing a key
 * against either constant of a pair therefore matches the same parameter.
 */
package pl.velvolin.data.fields;

public interface ParameterFieldKeys {
	
	// General
	public static final String ID = "id";
	public static final String QUERY = "q";
	
	// Ordering
	public static final String PARAM_CATEGORY = "category_id";
	/**
	 * Same value as PARAM_CATEGORY, so either name refers to one parameter.
	 */
	public static final String CATEGORY = "category_id";
	public static final String ORDER = "order";

	// Adding
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String PRICE = "price";
	public static final String CURRENCY = "currency";
	
	// Location
	public static final String SUBCATEGORY = "subcategory_id";
	public static final String REGION = "region_id";
	public static final String CITY = "city_id";
	public static final String DISTRICT = "district_id";
	/**
	 * The latitude and longitude names go over the wire as "map_lat" and "map_lon", next to
	 * "dist", "map_radius" and "map_zoom".
	 */
	public static final String LATITUDE = "map_lat";
	public static final String LONGITUDE = "map_lon";
	public static final String DISTANCE = "dist";
	public static final String MAP_RADIUS = "map_radius";
	public static final String MAP_ZOOM = "map_zoom";
	
	// Observing
	public static final String MIN_ID = "min_id";
	public static final String OBSERVED = "observed";
	public static final String VIEW = "view";
	
	// Promotion
	public static final String PROMOTION = "payment_code";
	public static final String PROMOTION_SMS_NUMBER = "sms_number";
	
	// User
	public static final String USER_ID = "user_id";
	public static final String PERSON = "person";
	
	// Phone
	public static final String PHONE = "phone";
	public static final String SMS_PHONE = "sms_phone";
	
	public static final String MAIL = "email";
	/**
	 * Same value as GG below.
	 */
	public static final String COMMUNICATOR = "gg";
	public static final String SKYPE = "skype";
	
	public static final String REJECT_MAIL = "contactform";
	public static final String REJECT_PHONE = "reject_email";
	
	// Options
	public static final String OFFER_SEEK = "offer_seek";
	public static final String PASSWORD = "password";
	public static final String ACCEPT = "accept";
	public static final String ACCURATE_LOCATION = "accurate_location";
	public static final String GG = "gg";
	public static final String NEWSLETTER = "newsletter";
	public static final String PRIVATE_BUSINESS = "private_business";
	
	// Riak
	public static final String RIAK_KEY = "riak_key";
	
	// Parameters
	public static final String PARAM_YEAR = "param_year";
	/**
	 * Each of these values starts with "param_", including SALARY_PARAM despite its different name
	 * order.
	 */
	public static final String PARAM_KM = "param_kilometers";
	public static final String PARAM_MODEL = "param_model";
	public static final String PARAM_PRICE = "param_price";
	public static final String SALARY_PARAM = "param_salary";
	public static final String PARAM_TRANSMISSION = "param_transmission_type";
}
